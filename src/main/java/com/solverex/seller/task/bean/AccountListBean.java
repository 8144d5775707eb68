package com.solverex.seller.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response bean for the withdrawal account list (wallets/accountList); each entry has the same
 * shape as the wallet's default account.
 */
public class AccountListBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable, like the outer bean, so the list can travel in an Intent or Bundle.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<WalletsIndexBean.Data.DefaultAccount> accounts;

        public ArrayList<WalletsIndexBean.Data.DefaultAccount> getAccounts() {
            return accounts;
        }
    }
}
