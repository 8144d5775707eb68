package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean listing Distributor entries, each with aid, name, mobile and an integer status,
 * inside its data object.
 */
public class AuditListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Distributor implements Serializable {
        private String aid;
        private String name;
        private String mobile;
        /**
         * A plain int, so it reads 0 when never set.
         */
        private int status;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAid() {
            return aid;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<Distributor> distributors;

        /**
         * Returns the list itself, not a copy, or null when data carried none.
         */
        public ArrayList<Distributor> getDistributors() {
            return distributors;
        }
    }
}
