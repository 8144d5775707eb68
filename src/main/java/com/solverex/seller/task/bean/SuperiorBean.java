/*
 * Carries the superior customer's name and mobile, both kept as plain strings with getters only.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for the superior customer's name and mobile (User/Superior).
 */
public class SuperiorBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable, so the Data can be passed along as one object.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
