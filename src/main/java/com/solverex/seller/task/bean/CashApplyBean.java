package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for a withdrawal request (wallets/cashApply).
 */
public class CashApplyBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * False when the cash password was wrong; the screen then offers retry or reset.
         */
        private boolean verifyCashPassword;

        /**
         * Read it only on success; an unset value stays false and reads as a wrong password.
         */
        public boolean isVerifyCashPassword() {
            return verifyCashPassword;
        }
    }
}
