package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean whose data carries an inviteUrl, a qrCode string and a nickname, all read-only.
 */
public class DistributeInviteBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String inviteUrl;
        private String qrCode;
        private String nickname;

        public String getInviteUrl() {
            return inviteUrl;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
