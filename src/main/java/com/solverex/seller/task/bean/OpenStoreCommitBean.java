/*
 * Holds a Data object with an order number, a price and a recive value. All three are kept as
 * strings and exposed only through getters, so callers must parse the price before using it as a
 * number.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class OpenStoreCommitBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;
        private String orderNo;
        private String recive;
        private String price;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPrice() {
            return price;
        }

        public String getRecive() {
            return recive;
        }
    }
}
