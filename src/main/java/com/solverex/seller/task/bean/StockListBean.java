/*
 * Lists stock products with an int available count, dpId, title and image, plus two caller-set
 * values: a chosen count and a selected flag. Callers go through getData() and then change count
 * and isSelected on each Product.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StockListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private ArrayList<Product> products;

        public ArrayList<Product> getProducts() {
            return products;
        }

    }

    public static class Product {

        private int available; // 可用库存
        private int dpId;
        private String productTitle;
        private String productImage;

        /**
         * Starts at 1, so a product never touched by setCount reports a count of 1.
         */
        private int count = 1;

        private boolean isSelected;

        public int getDpId() {
            return dpId;
        }

        public int getAvailable() {
            return available;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public int getCount() {
            return count;
        }

        /**
         * Stores any int as given; nothing here keeps it between 1 and available, so that check
         * must happen before the call.
         */
        public void setCount(int count) {
            this.count = count;
        }

    }

}
