/*
 * Lists products with a title, image, dpId and a hasTemplate flag. Unlike most beans here, Data
 * has a setter, so a caller can replace the whole products list.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateProListBean extends BaseBean {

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

        public void setProducts(ArrayList<Product> products) {
            // Keeps the given list by reference, so later changes to it show through
            // getProducts().
            this.products = products;
        }

    }

    public static class Product implements Serializable {

        private String title;
        private String image;
        /**
         * Defaults to false when never assigned.
         */
        private boolean hasTemplate;
        private String dpId;

        public String getDpId() {
            return dpId;
        }

        public boolean isHasTemplate() {
            return hasTemplate;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }


    }
}
