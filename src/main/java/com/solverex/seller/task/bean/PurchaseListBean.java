/*
 * Describes a purchase: a price message, an order total, an Address and a list of Products. Each
 * product carries prices, stock figures from both sides, extra price lines and a count. Callers go
 * through getData(). The only state they can change is each product's isexpansion flag; everything
 * else is read through getters.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String priceMsg;
        /**
         * Kept as a string, so no rounding happens here and formatting is left to the caller.
         */
        private String orderTotal;
        private Address address;
        private ArrayList<Products> products;

        public Address getAddress() {
            return address;
        }

        public String getPriceMsg() {
            return priceMsg;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

        public String getOrderTotal() {
            return orderTotal;
        }

        public static class Products {

            /**
             * The one writable field in this file, defaulting to false; setIsexpansion and
             * isexpansion() let a caller toggle and read it per product.
             */
            private boolean isexpansion;//展开
            private String pid;
            private String dpId;
            private String productImage;
            private String productTitle;
            private String productUnitPirce;
            private String productOriginalUnitPrice;
            private String levelMsg;
            private String enterpriseStock;//进货方库存
            private String superiorStock;//上级方库存
            /**
             * Has no initial value, so getMorePrice returns null until the field is assigned.
             */
            private ArrayList<String> morePrice;
            /**
             * An int, while the prices and stock values in this class are strings that callers
             * must parse before doing arithmetic.
             */
            private int productCount;

            public ArrayList<String> getMorePrice() {
                return morePrice;
            }
            public String getDpId() {
                return dpId;
            }
            public void setIsexpansion(boolean isexpansion) {
                this.isexpansion = isexpansion;
            }
            /**
             * getPid and getpid below both return the same pid field, so either name gives the
             * same value.
             */
            public String getPid() { return pid; }

            public boolean isexpansion() {
                return isexpansion;
            }

            public String getpid() {
                return pid;
            }


            public String getEnterpriseStock() {
                return enterpriseStock;
            }

            public String getLevelMsg() {
                return levelMsg;
            }

            public int getProductCount() {
                return productCount;
            }

            public String getProductImage() {
                return productImage;
            }

            public String getProductOriginalUnitPrice() {
                return productOriginalUnitPrice;
            }

            public String getProductTitle() {
                return productTitle;
            }

            public String getProductUnitPirce() {
                return productUnitPirce;
            }
            public String getSuperiorStock() {
                return superiorStock;
            }
        }


        /**
         * Address adds an aid to name, mobile and detail, each read through its own getter.
         */
        public static class Address {
            private String aid;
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
            public String getAid() {
                return aid;
            }
        }

    }

}
