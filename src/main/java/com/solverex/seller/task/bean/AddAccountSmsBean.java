/*
 * Response bean exposing one smsToken string from its data object; it has no setters, so callers
 * can only read it.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class AddAccountSmsBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String smsToken;

        public String getSmsToken() {
            return smsToken;
        }

    }
}
