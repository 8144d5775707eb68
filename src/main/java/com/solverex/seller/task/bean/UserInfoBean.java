/*
 * Holds the personal info reply as read-only data. Every field has a getter but no setter, so a
 * screen can show the values but cannot change them on this object.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for the personal info screen: avatar, name, mobile and the store name settings.
 */
public class UserInfoBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String avatar;
        private String name;
        private String mobile;
        /**
         * A plain boolean, so it reads false whenever it is not set.
         */
        private boolean canEditStoreName;
        /**
         * The current store name, shown beside the editing flag.
         */
        private String storeName;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isCanEditStoreName() {
            return canEditStoreName;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
