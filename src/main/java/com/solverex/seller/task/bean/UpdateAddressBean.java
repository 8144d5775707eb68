/*
 * Holds a single aid string in a Data object, read only through getAid(); it is null until
 * something assigns it.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class UpdateAddressBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private String aid; // 地址ID

        public String getAid() {
            return aid;
        }
    }
}
