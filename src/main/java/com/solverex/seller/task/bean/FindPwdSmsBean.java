package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean shaped like FindCashPwdSmsBean: data holds one smsToken string, read through
 * getSmsToken.
 */
public class FindPwdSmsBean extends BaseBean {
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
