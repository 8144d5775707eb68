/*
 * Lists products with an image, a title, an available figure and a dpId, all kept as strings.
 * Callers reach them through getData() and then getProducts(), and nothing here can change them
 * after the fields are set.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StockBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Has no initial value, so getProducts returns null until assigned.
         */
        private ArrayList<Products> products;

        public ArrayList<Products> getProducts() {
            return products;
        }

        public static class Products {

            private String productImage;
            private String productTitle;
            /**
             * A string here, so callers must parse it before comparing amounts.
             */
            private String available;     // 可用库存
            private String dpId;

            public String getAvailable() {
                return available;
            }

            public String getDpId() {
                return dpId;
            }

            public String getProductImage() {
                return productImage;
            }

            public String getProductTitle() {
                return productTitle;
            }
        }
    }
}
