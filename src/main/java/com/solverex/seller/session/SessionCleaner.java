package com.solverex.seller.session;

import com.solverex.seller.db.dao.JsonDataDao;
import com.solverex.seller.util.PreferenceUtils;

/**
 * Clears what the logged-out user left behind: cached replies and the per-user flags the screens
 * store in preferences.
 */
public class SessionCleaner {
    private static SessionCleaner instance;

    private SessionCleaner() {
    }

    public static synchronized SessionCleaner getInstance() {
        if (instance == null) {
            instance = new SessionCleaner();
        }
        return instance;
    }

    /**
     * Key strings must match those the screens write; a key not listed here survives logout. The
     * flags are reset to false rather than removed.
     */
    public void clearSession() {
        JsonDataDao.getInstance().clear();
        PreferenceUtils.putBoolean("key_has_cash_psw", false);
        PreferenceUtils.putBoolean("key_has_dealer_permission", false);
        PreferenceUtils.putBoolean("KEY_USER_ISKA", false);
        PreferenceUtils.putBoolean("KEY_CAN_EDIT_STORE_NAME", false);
        // The store name is reset to "" rather than removed.
        PreferenceUtils.putString("KEY_STORE_NAME", "");
    }
}
