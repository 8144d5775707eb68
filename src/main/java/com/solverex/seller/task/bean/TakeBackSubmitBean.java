/*
 * Holds an order number and a total fee in a Data object. Both are kept as strings and read only
 * through getters, so the fee must be parsed before any arithmetic.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class TakeBackSubmitBean extends BaseBean {

    private Data data;
    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String orderNo;
        private String totalFee;

        public String getOrderNo() {
            return orderNo;
        }

        public String getTotalFee() {
            return totalFee;
        }
    }
}
