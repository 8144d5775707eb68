/*
 * Lists products, each with an id, title, description, image and price kept as strings, plus an
 * isChecked flag a caller can set. Callers go through getData() and then getProducts().
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartupProductsBean extends BaseBean {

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

            private String pId;
            private String title;
            private String desc;
            private String image;
            private String price;
            /**
             * Defaults to false and is the only writable field here, so selection state lives on
             * each Products object itself.
             */
            private boolean isChecked;

            public boolean isChecked() {
                return isChecked;
            }
            public void setChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public String getDesc() {
                return desc;
            }

            public String getpId() {
                return pId;
            }

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
