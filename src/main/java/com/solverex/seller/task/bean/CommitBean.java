package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean whose data gives orderNo and totalFee, both as strings, so the fee is neither
 * parsed nor checked here.
 */
public class CommitBean extends BaseBean {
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
