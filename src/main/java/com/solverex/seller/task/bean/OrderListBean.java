package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean for the order lists (dealer, delivery, store, consignment and distribute screens);
 * data holds one page of orders, each with its products.
 */
public class OrderListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Holds one page only; callers append pages themselves.
         */
        private ArrayList<Orders> orders;

        public ArrayList<Orders> getOrders() {
            return orders;
        }
    }

    public static class Orders implements Serializable {
        private static final long serialVersionUID = 1L;
        private String orderNo;
        /**
         * Status text for display; status is the code the buttons depend on (0 is awaiting
         * payment).
         */
        private String cnStatus;
        /**
         * An int, unlike cnStatus, so a missing value reads 0, which means awaiting payment.
         */
        private int status;
        /**
         * Kept as the server's strings, like the order detail's count and price.
         */
        private String productCount;
        /**
         * A String, while Products.productCount below is an int, so do not mix the two.
         */
        private String price;
        private ArrayList<Products> products;
        /**
         * Not from the server: the action a row button chose, set before the order is posted on
         * the EventBus (for example 1 pay, 6 cancel, 8 details).
         */
        private int type;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCnStatus() {
            return cnStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getProductCount() {
            return productCount;
        }

        public String getPrice() {
            return price;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Distinct from OrderDetailBean.Data.Products, which the detail adapters use.
     */
    public static class Products implements Serializable {
        private static final long serialVersionUID = 1L;
        private String productTitle;
        private String productImage;
        /**
         * A String kept as the server sent it, so convert it before doing arithmetic.
         */
        private String productUnitPrice;
        private int productCount;

        public String getProductTitle() {
            return productTitle;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductUnitPrice() {
            return productUnitPrice;
        }

        public int getProductCount() {
            return productCount;
        }
    }
}
