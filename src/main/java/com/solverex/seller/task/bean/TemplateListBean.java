/*
 * Lists price templates along with a minimum trade price, a retail price and a help link. Each
 * Template has a tId, a name, a float no-store price and PriceLevel bands. Each band has min, max,
 * a float price and an isUnLimit flag. All fields are read-only through getters.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateListBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String minTradePrice;
        private String retailPrice;
        private String helpUrl;
        private ArrayList<Template> templates;

        public ArrayList<Template> getTemplates() {
            return templates;
        }

        public String getMinTradePrice() {
            return minTradePrice;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public String getHelpUrl() {
            return helpUrl;
        }
    }

    public static class Template implements Serializable {

        private int tId;
        private String name;
        private float noStorePrice;
        private ArrayList<PriceLevel> priceLevel;

        public float getNoStorePrice() {
            return noStorePrice;
        }

        public String getName() {
            return name;
        }

        public int gettId() {
            return tId;
        }

        public ArrayList<PriceLevel> getPriceLevel() {
            return priceLevel;
        }

    }

    public static class PriceLevel implements Serializable {

        private int min;
        private int max;
        /**
         * Read through isUnLimit(). Its value is independent of max, which keeps whatever number
         * was set.
         */
        private boolean isUnLimit;
        /**
         * A float, while the Data prices above are strings, so mixing them needs a parse on one
         * side.
         */
        private float price;

        public int getMin() {
            return min;
        }

        public boolean isUnLimit() {
            return isUnLimit;
        }

        public float getPrice() {
            return price;
        }

        public int getMax() {
            return max;
        }
    }

}
