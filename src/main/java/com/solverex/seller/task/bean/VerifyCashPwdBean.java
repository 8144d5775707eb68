/*
 * Holds one verifySuccessToken string in a Data object, read only through its getter and null
 * until something assigns it.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class VerifyCashPwdBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String verifySuccessToken;

        public String getVerifySuccessToken() {
            return verifySuccessToken;
        }
    }
}
