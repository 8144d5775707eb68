/*
 * Holds the login reply's data: the token, the user id and an account with the mobile number.
 * Unlike the other reply beans, its Data has setters. This lets the object be filled in by hand as
 * well as from a reply.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean for login (user/denglu). Its Data is also kept as AngApplication.loginAccount,
 * rebuilt from preferences when a stored token is found at start-up.
 */
public class AccountLoginBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * LoginActivity treats any non-empty stored token as already logged in and skips the form.
         */
        private String token;
        private String userId;
        /**
         * Nested object so the reply can carry account details; only the mobile is modelled.
         */
        private Account account;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Account getAccount() {
            return account;
        }

        public void setAccount(Account account) {
            this.account = account;
        }

        /**
         * Serializable like its parent, so the whole Data can be stored or passed in one piece.
         */
        public static class Account implements Serializable {
            private static final long serialVersionUID = 1L;
            private String mobile;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
