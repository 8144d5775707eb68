/*
 * Pairs a StockOverview of totals with a list of StockDetail purchase records. The overview
 * carries system, offLine, available, freeze and avgPrice figures. Each detail carries image,
 * title, purchase count, price and time. All values are strings read through getters, so any
 * arithmetic needs parsing first.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StockDetailsBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Has no initial value, so getStockOverview returns null until assigned; callers reading
         * getAvailable() must check it first.
         */
        private StockOverview stockOverview;

        /**
         * Likewise null until assigned, so an empty history and a missing one look different to
         * callers: one gives an empty list, the other null.
         */
        private ArrayList<StockDetail> stockDetail;

        public static class StockOverview {
            private String system;
            private String offLine;
            private String available; // 可用库存
            private String freeze;   // 冻结库存
            private String avgPrice;  // 平均进货价

            public String getSystem() {
                return system;
            }

            public String getOffLine() {
                return offLine;
            }

            public String getAvailable() {
                return available;
            }

            public String getAvgPrice() {
                return avgPrice;
            }

            public String getFreeze() {
                return freeze;
            }

        }

        public static class StockDetail {
            private String productImage;
            private String productTitle;
            private String purchaseCount; // 进货量
            private String purchasePrice; // 进货价
            private String purchaseTime;  // 进货时间

            public String getProductImage() {
                return productImage;
            }

            public String getProductTitle() {
                return productTitle;
            }

            public String getPurchaseCount() {
                return purchaseCount;
            }

            public String getPurchasePrice() {
                return purchasePrice;
            }

            public String getPurchaseTime() {
                return purchaseTime;
            }
        }

        public ArrayList<StockDetail> getStockDetail() {
            return stockDetail;
        }

        public StockOverview getStockOverview() {
            return stockOverview;
        }

    }
}
