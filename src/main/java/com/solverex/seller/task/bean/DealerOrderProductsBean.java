package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean that splits products into two StorePro groups, storePro and noStorePro. Each group
 * holds a purchase count, a tips string and a list of Products. Each product carries its ids,
 * image and title, plus unitPrice, retailPrice, stock and profit as strings, an int status and an
 * isAdded flag.
 */
public class DealerOrderProductsBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private StorePro storePro;
        private StorePro noStorePro;

        public StorePro getStorePro() {
            return storePro;
        }

        public StorePro getNoStorePro() {
            return noStorePro;
        }

        public static class StorePro {
            private int purchaseProCount;
            private String tips;
            /**
             * The stored list is returned, so toggling setAdded on its items changes this bean.
             */
            private ArrayList<Products> products;

            public ArrayList<Products> getProducts() {
                return products;
            }

            public int getPurchaseProCount() {
                return purchaseProCount;
            }

            public String getTips() {
                return tips;
            }
        }

        public static class Products {
            private String dpId;
            private String productId;
            private String image;
            private String title;
            private String unitPrice;
            private String retailPrice;
            /**
             * Stock, prices and profit are strings, so any numeric comparison needs parsing by the
             * caller.
             */
            private String stock;
            private String profit;
            private int status;
            /**
             * Starts false and is the only writable product field, changed through setAdded.
             */
            private boolean isAdded;

            public String getRetailPrice() {
                return retailPrice;
            }

            public int getStatus() {
                return status;
            }

            public String getProfit() {
                return profit;
            }

            public void setAdded(boolean added) {
                isAdded = added;
            }

            public String getDpId() {
                return dpId;
            }

            public boolean isAdded() {
                return isAdded;
            }

            public String getProductId() {
                return productId;
            }

            public String getImage() {
                return image;
            }

            public String getStock() {
                return stock;
            }

            public String getTitle() {
                return title;
            }

            public String getUnitPrice() {
                return unitPrice;
            }
        }
    }
}
