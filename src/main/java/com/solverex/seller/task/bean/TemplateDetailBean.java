/*
 * Describes one price template: a name, a default flag, a no-store price and a list of PriceLevel
 * bands. Each band holds min, max and price plus three validity flags. Callers edit a band through
 * its setters and mark each part valid or not.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateDetailBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private boolean isDefault;
        private String noStorePrice;
        private String templateName;
        private ArrayList<PriceLevel> priceLevel;

        public String getNoStorePrice() {
            return noStorePrice;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public String getTemplateName() {
            return templateName;
        }

        public ArrayList<PriceLevel> getPriceLevel() {
            return priceLevel;
        }
    }

    public static class PriceLevel implements Serializable {

        private int max;
        private int min;
        private String price;

        /**
         * All three flags start true, so a new band counts as valid until a caller clears a flag.
         */
        private boolean isMinValid = true;
        private boolean isMaxValid = true;
        private boolean isPriceValid = true;

        public int getMin() {
            return min;
        }
        /**
         * Stores the value as given. Nothing here compares it with max or updates isMinValid, so
         * those stay as the caller leaves them.
         */
        public void setMin(int min) {
            this.min = min;
        }
        public int getMax() {
            return max;
        }
        public void setMax(int max) {
            this.max = max;
        }
        public String getPrice() {
            return price;
        }
        /**
         * The price stays a string, and setting it does not touch isPriceValid.
         */
        public void setPrice(String price) {
            this.price = price;
        }
        public boolean isMinValid() {
            return isMinValid;
        }
        public void setMinValid(boolean isMinValid) {
            this.isMinValid = isMinValid;
        }
        public boolean isMaxValid() {
            return isMaxValid;
        }
        public void setMaxValid(boolean isMaxValid) {
            this.isMaxValid = isMaxValid;
        }
        public boolean isPriceValid() {
            return isPriceValid;
        }
        public void setPriceValid(boolean isPriceValid) {
            this.isPriceValid = isPriceValid;
        }

    }

}
