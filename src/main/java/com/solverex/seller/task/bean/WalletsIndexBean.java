/*
 * Holds a float balance and one DefaultAccount with an id, account number, mobile, name and
 * platform, plus an isSelect flag the caller may set. Callers go through getData(), and only
 * isSelect is writable.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class WalletsIndexBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A float, so amounts with cents such as 0.1 are kept as the nearest float and may show
         * extra digits when printed.
         */
        private float balance;
        private DefaultAccount defaultAccount;

        public static class DefaultAccount implements Serializable {
            private String aId;
            private String accountNo;
            private String mobile;
            private String name;
            private String platform;
            /**
             * Defaults to false; setSelect changes it on this account object only.
             */
            private boolean isSelect;

            public String getaId() {
                return aId;
            }
            public String getAccountNo() {
                return accountNo;
            }

            public String getMobile() {
                return mobile;
            }
            public String getName() {
                return name;
            }
            public String getPlatform() {
                return platform;
            }

            public boolean isSelect() {
                return isSelect;
            }
            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }

        public float getBalance() {
            return balance;
        }

        public DefaultAccount getDefaultAccount() {
            return defaultAccount;
        }
    }
}
