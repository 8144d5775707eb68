package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for an Alipay order; data carries the signed order string passed to the SDK.
 */
public class AlipayOrderBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Null when the server sent no signed string; the payment is then not started.
         */
        private String signed;

        /**
         * Passed unchanged to the SDK, because altering a signed string would break its signature.
         */
        public String getSigned() {
            return signed;
        }
    }
}
