package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean whose data lists Distribute entries with name, mobile and dId, plus a helpUrl.
 */
public class DealerListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Distribute implements Serializable {
        private String name;
        private String mobile;
        private String dId;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getdId() {
            return dId;
        }
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<Distribute> distributes;
        private String helpUrl;

        /**
         * Despite its name, this getter returns the distributes field, the same list object.
         */
        public ArrayList<Distribute> getDistributors() {
            return distributes;
        }

        public String getHelpUrl() {
            return helpUrl;
        }
    }
}
