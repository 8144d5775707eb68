package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean describing a product with its image, name, an integer settlement and a price
 * template. The template reuses TemplateListBean.Template, and every value is read through getters
 * on data.
 */
public class DealerDetailBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String productImage;
        private String productName;
        private int settlement;
        private TemplateListBean.Template priceTemplate;

        public String getProductImage() {
            return productImage;
        }

        public String getProductName() {
            return productName;
        }

        public int getSettlement() {
            return settlement;
        }

        public TemplateListBean.Template getPriceTemplate() {
            return priceTemplate;
        }
    }
}
