/*
 * Keeps the login state. The in-memory account lives in AngApplication.loginAccount, while the
 * token, the last user id and an encrypted mobile number are stored in preferences, so a later
 * launch can rebuild the login from the stored token. saveLogin writes these values and sets the
 * in-memory account, logout clears the token, the cookies and the in-memory account, and
 * restoreAccount reattaches the stored mobile after AngApplication recreates the account from the
 * token.
 */
package com.solverex.seller.manager;

import com.solverex.seller.session.SessionCleaner;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.task.bean.AccountLoginBean;
import com.solverex.seller.util.AppDataCleaner;
import com.solverex.seller.util.PreferenceUtils;

public class AccountManager {
    private boolean loggedIn = false;
    private static AccountManager instance = null;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * 登陆后保存信息
     */
    public void saveLogin(AccountLoginBean account) {
        // The user id is stored first because saveAccount below encrypts the mobile under
        // getPreviousLoginAccount, which must already return this user.
        PreferenceUtils.putString("key_privious_login_account", account.getData().getUserId());
        saveToken(account.getData().getToken());
        saveAccount(account);
        AppDataCleaner.clearAll();
        PreferenceUtils.putBoolean("key_scan_without_login", false);
    }

    /**
     * Needs AngApplication.httpClient, which exists only after main-process init.
     */
    public void logout() {
        clearCookies();
        clearToken();
        AngApplication.loginAccount = null;
        AngApplication.httpClient.setCookies(null);
        SessionCleaner.getInstance().clearSession();
    }

    /**
     * 保存登陆后返回account
     */
    private void saveAccount(AccountLoginBean account) {
        AngApplication.loginAccount = account.getData();
        saveAccountMobile(account.getData().getAccount());
    }

    /**
     * Depends only on AngApplication.loginAccount, not on the stored preferences.
     */
    public boolean isLoggedIn() {
        return AngApplication.loginAccount != null;
    }

    /**
     * 清除Cookies
     */
    private void clearCookies() {
        PreferenceUtils.putString("cookie_keys", "");
    }

    /**
     * 保存token
     */
    private void saveToken(String token) {
        PreferenceUtils.putString("key_token", token);

    }

    /**
     * 清空Token
     */
    private void clearToken() {
        PreferenceUtils.putString("key_token", "");
    }

    /**
     * The in-memory token takes priority; otherwise the stored one is used, which is empty after
     * logout or before any login.
     */
    public String getToken() {
        if (AngApplication.loginAccount != null) {
            return AngApplication.loginAccount.getToken();
        }
        return PreferenceUtils.getString("key_token", "");

    }

    public String getPreviousLoginAccount() {
        return PreferenceUtils.getString("key_privious_login_account", "");
    }

    public String getPreviousJPushId() {
        return PreferenceUtils.getString("KEY_PRIVIOUS_JPUSH", "");
    }

    public void saveAccountMobile(AccountLoginBean.Data.Account account) {
        if (account != null) {
            PreferenceUtils.putEncryptedString(getPreviousLoginAccount(), "key_user_mobile", account.getMobile());
        }
    }

    public void restoreAccount() {
        if (AngApplication.loginAccount != null) {
            AccountLoginBean.Data.Account account = new AccountLoginBean.Data.Account();
            // Reads with the user id as the key, the same one saveAccountMobile wrote under when
            // it matches the last login; it yields an empty string when nothing was stored.
            account.setMobile(PreferenceUtils.getEncryptedString(AngApplication.loginAccount.getUserId(),
                    "key_user_mobile", ""));
            AngApplication.loginAccount.setAccount(account);
        }
    }
}
