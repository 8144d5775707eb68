package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Response bean whose data carries the aid string of an address, readable only through getAid.
 */
public class AddAddressBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String aid;

        public String getAid() {
            return aid;
        }
    }
}
