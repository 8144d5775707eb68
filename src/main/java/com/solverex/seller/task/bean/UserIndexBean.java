/*
 * Carries a User with a nickname and avatar, reached through getData() and then getUser(). Any
 * step in that chain may be null until assigned, so callers check each level.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class UserIndexBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private User user;

        public User getUser() {
            return user;
        }

        public static class User {

            private String nickname;
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
