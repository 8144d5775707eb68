package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for an avatar upload (User/UpdateAvatar); data carries the new avatar URL.
 */
public class UpdateAvatarBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String avatar;

        /**
         * URL the server gives for the uploaded image; there is no setter, so it is only read.
         */
        public String getAvatar() {
            return avatar;
        }
    }
}
