package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean whose data reports whether a cash password exists, gives a verifyToken and holds
 * the default account. The default account reuses the DefaultAccount type nested in
 * WalletsIndexBean. Callers only read these values through getters.
 */
public class AddAccountVerifyBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean hasCashPassword;
        private String verifyToken;
        private WalletsIndexBean.Data.DefaultAccount defaultAccount;

        public boolean isHasCashPassword() {
            return hasCashPassword;
        }

        public String getVerifyToken() {
            return verifyToken;
        }

        public WalletsIndexBean.Data.DefaultAccount getDefaultAccount() {
            return defaultAccount;
        }
    }
}
