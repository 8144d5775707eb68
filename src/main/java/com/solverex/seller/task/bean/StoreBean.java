/*
 * Describes a store: its name, avatar and share link, plus a list of Products. Each product has a
 * dpId, title, image, its own share link, stock and two prices, all kept as strings. Callers go
 * through getData(), and every field is read-only.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String storeName;
        private String avatar;
        /**
         * This is the store-wide share link. Each Products entry has a separate shareUrl of its
         * own, so the two getters return different fields.
         */
        private String shareUrl;
        private ArrayList<Products> products;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStoreName() {
            return storeName;
        }

        public ArrayList<Products> getProducts() {
            return products;
        }

        public static class Products {

            private String dpId;
            private String title;
            private String image;
            private String shareUrl;
            private String stock;    // 库存
            private String salePrice;
            /**
             * Kept apart from salePrice and, like it, held as a string, so comparing the two means
             * parsing both first.
             */
            private String minSalePrice;

            public String getMinSalePrice() {
                return minSalePrice;
            }

            public String getDpId() {
                return dpId;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getStock() {
                return stock;
            }

            public String getSalePrice() {
                return salePrice;
            }
        }
    }
}
