/*
 * Splits products into two lists, onSale and offSale. Both hold Sale entries with an id, image,
 * title, dpId and unit price. Callers go through getData() and pick a list, and each getter
 * returns the stored list itself.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProMgrListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private ArrayList<Sale> onSale;
        private ArrayList<Sale> offSale;

        public ArrayList<Sale> getOnSale() {
            return onSale;
        }

        public ArrayList<Sale> getOffSale() {
            return offSale;
        }
    }


    public static class Sale {

        private int productId;
        private String productImage;
        private String productTitle;
        private int dpId;
        /**
         * Held as a float, so a price such as 0.1 is kept as the nearest float value and may print
         * with extra digits.
         */
        private float unitPrice;

        public int getDpId() {
            return dpId;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public float getUnitPrice() {
            return unitPrice;
        }

    }

}
