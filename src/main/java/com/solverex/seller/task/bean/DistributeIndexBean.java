package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean whose data lists Distributor entries with avatar, name, mobile and a level kept as
 * a string. There are only getters, and getDistributors returns the stored list itself.
 */
public class DistributeIndexBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Distributor {
        private String avatar;
        private String name;
        private String mobile;
        private String level;

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<Distributor> distributors;

        public ArrayList<Distributor> getDistributors() {
            return distributors;
        }
    }
}
