/*
 * Describes one order: who placed it, its number, creation time, price, product count, status,
 * time frames, an Address and a list of Products. Callers reach every value through getData(), and
 * setData swaps the whole payload. Nested objects expose getters only, apart from the
 * package-visible countDown field.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Stores the given Data by reference, so later changes to that object show through getData().
     */
    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String indentor;
        private String indentorMobile;
        private String orderNo;
        private boolean canShipAll;
        private String orderCreatedOn;
        private String price;
        /**
         * Kept as a string here, while each Products entry holds its own count as an int.
         */
        private String productCount;
        private int status;
        /**
         * Starts as an empty list, so getTimeFrame returns an empty list, not null, unless the
         * field is later replaced.
         */
        private ArrayList<String> timeFrame = new ArrayList<String>();
        private Address address;
        /**
         * Has no initial value, so getProducts returns null until something assigns it.
         */
        private ArrayList<Products> products;

        /**
         * Has no access modifier, so code in this package can write it directly even though only a
         * getter is declared.
         */
        int countDown;

        public static class Products {

            /**
             * Defaults to -1 instead of 0, so a product whose status was never assigned reads as
             * -1.
             */
            private int status = -1;
            private String productId;
            private String productTitle;
            private String productUnitPrice;
            private String productImage;
            private int productCount;

            public String getProductId() {
                return productId;
            }

            public int getStatus() {
                return status;
            }

            public int getProductCount() {
                return productCount;
            }

            public String getProductImage() {
                return productImage;
            }

            public String getProductTitle() {
                return productTitle;
            }

            public String getProductUnitPrice() {
                return productUnitPrice;
            }
        }


        public static class Address {

            private String name;
            private String mobile;
            private String detail;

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


        public boolean isCanShipAll() {
            return canShipAll;
        }

        public Address getAddress() {
            return address;
        }

        public int getCountDown() {
            return countDown;
        }

        public String getPrice() {
            return price;
        }

        public String getProductCount() {
            return productCount;
        }

        public ArrayList<String> getTimeFrame() {
            return timeFrame;
        }

        public int getStatus() {
            return status;
        }

        public String getIndentor() {
            return indentor;
        }

        public String getIndentorMobile() {
            return indentorMobile;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderCreatedOn() {
            return orderCreatedOn;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

    }


}
