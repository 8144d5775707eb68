/*
 * Previews an order: an Address, the Product lines with image, title and count, and a list of
 * Express options, each with a name and a float price. Callers go through getData(), and all
 * nested types expose getters only.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailerOrderPreviewBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private Address address;
        private ArrayList<Product> products;

        /**
         * Has no initial value, so getExpress returns null until assigned; callers must check
         * before iterating.
         */
        private ArrayList<Express> express;

        public Address getAddress() {
            return address;
        }

        public ArrayList<Product> getProducts() {
            return products;
        }

        public ArrayList<Express> getExpress() {
            return express;
        }
    }

    public static class Product {

        private String productImage;
        private String productTitle;
        /**
         * An int count, so it reads 0 when never assigned.
         */
        private int productCount;

        public int getProductCount() {
            return productCount;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductTitle() {
            return productTitle;
        }

    }

    public static class Address {

        private String aid;
        private String name;
        private String mobile;
        private String detail;

        public String getAid() {
            return aid;
        }

        public String getDetail() {
            return detail;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }
    }

    public static class Express {

        /**
         * A float, unlike the string prices used elsewhere, so a value like 0.1 is held as its
         * nearest float.
         */
        private float price;
        private String name;

        public float getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

    }

}
