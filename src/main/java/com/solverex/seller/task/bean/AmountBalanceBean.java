package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for a balance query. Its data holds the amount as a double, the hasPassword and
 * hasToAccount flags, and a CashAccount with aid, platform and toAccount strings. All of these are
 * read-only through getters.
 */
public class AmountBalanceBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Account entry nested in Data; its three strings have no setters.
     */
    public static class CashAccount implements Serializable {
        private String aid;
        private String platform;
        private String toAccount;

        public String getAid() {
            return aid;
        }

        public String getPlatform() {
            return platform;
        }

        public String getToAccount() {
            return toAccount;
        }
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private double amount;
        private boolean hasPassword;
        private boolean hasToAccount;
        private CashAccount account;

        public CashAccount getAccount() {
            return account;
        }

        public double getAmount() {
            return amount;
        }

        public boolean isHasPassword() {
            return hasPassword;
        }

        public boolean isHasToAccount() {
            return hasToAccount;
        }
    }
}
