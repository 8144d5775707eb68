/*
 * Holds a single int count in a Data object; it reads 0 until assigned and has only a getter.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;

public class UpdateBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private int count;

        public int getCount() {
            return count;
        }

    }


}
