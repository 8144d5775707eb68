package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean whose data carries avatar, nickname, an integer role, noStockCount, the
 * allowSetPriceTemplate and hasCashPassword flags, and tackback startup settings with a URL and a
 * TackBackCookie. It also carries an isKa flag. setData can replace data, and hasCashPassword can
 * be updated in place, so a held HomeBean can reflect a change without a new response.
 */
public class HomeBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String avatar;
        private String nickname;
        private int role; //角色
        private int noStockCount;
        private boolean allowSetPriceTemplate;
        private boolean hasCashPassword;
        private boolean tackbackStartup;
        private String tackbackStartupUrl;
        private TackBackCookie tackBackCookie;
        /**
         * Has package access instead of private, so code in this package can assign it directly.
         */
        boolean isKa;

        public String getTackbackStartupUrl() {
            return tackbackStartupUrl;
        }

        public TackBackCookie getTackBackCookie() {
            return tackBackCookie;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isTackbackStartup() {
            return tackbackStartup;
        }

        public boolean isKa() {
            return isKa;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getNoStockCount() {
            return noStockCount;
        }

        public int getRole() {
            return role;
        }

        public boolean isAllowSetPriceTemplate() {
            return allowSetPriceTemplate;
        }

        public boolean isHasCashPassword() {
            return hasCashPassword;
        }

        /**
         * The only setter on Data, letting a known change to the cash-password flag be stored on
         * an existing bean.
         */
        public void setHasCashPassword(boolean hasCashPassword) {
            this.hasCashPassword = hasCashPassword;
        }

        /**
         * Groups a baseUrl with one key and one value string; all three are read-only.
         */
        public static class TackBackCookie {
            private String baseUrl;
            private String key;
            private String value;

            public String getBaseUrl() {
                return baseUrl;
            }

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
