/*
 * Holds a set of string parameters: app id, nonce, package value, partner id, prepay id, sign and
 * timestamp, each read through a getter. setData can replace the whole payload.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class WxResult extends BaseBean {

    private Data data;




    public Data getData() {
        return data;
    }

    /**
     * Stores the given Data by reference.
     */
    public void setData(Data data) {
        this.data = data;
    }





    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String appId;
        private String nonceStr;
        private String packageValue;
        private String partnerId;
        private String prepayId;
        private String sign;
        private String timestamp;
        /**
         * Public and preset to "0", so any code can read or overwrite it directly; unlike the
         * other fields, it has no getter.
         */
        public String code="0";

        public String getAppId() {
            return appId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

    }



}
