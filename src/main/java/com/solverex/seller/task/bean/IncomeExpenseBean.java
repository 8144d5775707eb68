/*
 * Wraps a list of Handle entries inside a Data object. A caller reads getData(), then
 * getDetails(), then each entry's amount, time, number and integer type. No setters exist, so
 * these classes only expose what was put into their fields.
 */
package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeExpenseBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        private ArrayList<Handle> handleList;

        /**
         * Returns the handleList field itself, not a copy.
         */
        public ArrayList<Handle> getDetails() {
            return handleList;
        }

    }

    public static class Handle {

        private String handleAmount;
        private String handleTime;
        private String handleNo;
        private int handleType;

        public String getHandleAmount() {
            return handleAmount;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public String getHandleNo() {
            return handleNo;
        }

        public int getHandleType() {
            return handleType;
        }

    }


}
