/*
 * Tests login through the real login screen: a successful login that opens the main screen, a
 * wrong password that shows the server's message, and empty fields refused before any request is
 * sent. A final test restarts the backend so the stored token becomes unknown, and checks that the
 * next screen needing a session returns to login.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.activity.my.wallet.MyWalletActivity;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.manager.AccountManager;

import org.junit.Test;

/** Job 2: log in, a refused login, and an expired login sent back to the login screen. */
public class LoginTest extends AppTestCase {

    @Test
    public void loginOpensTheMainScreen() throws Exception {
        // A successful login leaves a signed-in account, a non-empty token and the main screen
        // with its footer bar.
        UiLogicActivity main = login();
        assertNotNull(AngApplication.loginAccount);
        assertFalse(AccountManager.getInstance().getToken().isEmpty());
        assertNotNull(main.findViewById(R.id.frame_bottom_bar_container));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Activity login = launch(launcher());
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        // The waiting toast appears first, so the test waits for a toast with other text, which is
        // the server's reply.
        waitUntil("reply", () -> toast() != null && !toast().equals(login.getString(R.string.waiting)));
        // The login screen stays open and no account is kept after the refusal.
        assertFalse(login.isFinishing());
        assertTrue(toast(), toast().contains("密码"));
        assertNull(AngApplication.loginAccount);
    }

    @Test
    public void emptyFieldsSendNothing() throws Exception {
        Activity login = launch(launcher());
        // The mobile number is checked before the password, so each press shows one message in
        // that order.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.activity_login_empty_mobile), toast());
        type(login, R.id.et_mobile, MOBILE);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.activity_login_empty_password), toast());
    }

    @Test
    public void expiredLoginReturnsToLogin() throws Exception {
        login();
        // The server forgets every session, as when a token expires.
        server.stop();
        server = stubserver.BackendServer.start(18080);
        Activity wallet = launch(MyWalletActivity.class);
        // The wallet screen's request with the stale token closes it, opens login and clears the
        // stored token.
        waitUntil("redirect", wallet::isFinishing);
        next(LoginActivity.class);
        assertTrue(AccountManager.getInstance().getToken().isEmpty());
    }
}
