package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean whose data holds an allowSetPrice flag, a list of Product entries and one
 * Distribute with name, avatarUrl and mobile. Each Product carries dpId, title, image, an integer
 * settlement and a templateName.
 */
public class DealerSettingBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * A Product names its template only by templateName, whereas DealerDetailBean carries a full
     * TemplateListBean.Template.
     */
    public static class Product implements Serializable {
        private String dpId;
        private String title;
        private String image;
        private int settlement;
        private String templateName;

        public String getDpId() {
            return dpId;
        }

        public String getImage() {
            return image;
        }

        public int getSettlement() {
            return settlement;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Distribute implements Serializable {
        private String name;
        private String avatarUrl;
        private String mobile;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean allowSetPrice;
        private ArrayList<Product> products;
        private Distribute distribute;

        public ArrayList<Product> getProducts() {
            return products;
        }

        public Distribute getDistribute() {
            return distribute;
        }

        /**
         * A read-only flag with no setter on this bean.
         */
        public boolean isAllowSetPrice() {
            return allowSetPrice;
        }
    }
}
