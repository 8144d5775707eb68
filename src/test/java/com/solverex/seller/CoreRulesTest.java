/*
 * Checks rules that cut across the app, using its real classes. An EventBus post must reach only
 * live subscribed screens. Preference strings such as the token must be stored without their plain
 * value but read back intact. HttpTask replies must keep the server's status and message, and
 * failed requests must come back as status -3 carrying the task key. A non-cancelable progress
 * dialog must not inherit the earlier dialog's cancelability. Every test starts from AppTestCase's
 * fresh server and cleared login.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.BaseActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.http.HTTPConstant;
import com.solverex.seller.http.HttpTask;
import com.solverex.seller.http.NetworkTypeUtil;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.task.bean.AccountLoginBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;

/** Issue 2: event dispatch, encrypted preferences, HTTP reply parsing and its error statuses. */
public class CoreRulesTest extends AppTestCase {

    @Test
    public void postedEventReachesRegisteredScreensOnly() throws Exception {
        UiLogicActivity live = login();
        // A second main screen is set up and then destroyed; its name view shows whether an event
        // still reaches a screen that is gone.
        ActivityController<UiLogicActivity> closed = Robolectric.buildActivity(UiLogicActivity.class).setup();
        TextView liveName = live.findViewById(R.id.tv_name);
        TextView closedName = closed.get().findViewById(R.id.tv_name);
        // Both screens must finish their first load before the names are cleared, or a late load
        // would refill them and look like the event's effect.
        waitUntil("names", () -> liveName.length() > 0 && closedName.length() > 0);
        closed.destroy();
        liveName.setText("");
        closedName.setText("");

        // An event of another type reaches no String subscriber (a wrong call would throw).
        EventBus.getDefault().post(Integer.valueOf(1));
        EventBus.getDefault().post("UPDATE_AVATAR_SUCCESS");
        waitUntil("reload", () -> liveName.length() > 0);
        assertEquals("王小明", liveName.getText().toString());
        // The closed screen gets half a second of looper idling, in which a wrongly delivered
        // event would have refilled its name.
        long end = System.currentTimeMillis() + 500;
        waitUntil("quiet", () -> System.currentTimeMillis() > end);
        assertEquals("", closedName.getText().toString());
    }

    @Test
    public void preferenceStringsAreStoredEncrypted() throws Exception {
        login();
        String token = AngApplication.loginAccount.getToken();
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("ang_common", Context.MODE_PRIVATE)
                .getString("key_token", null);
        assertNotNull(stored);
        // Only checks that the stored value does not contain the token; the encoding itself is not
        // asserted.
        assertFalse(stored.contains(token));
        AccountManager.getInstance().restoreAccount();
        assertEquals(MOBILE, AngApplication.loginAccount.getAccount().getMobile());
        // As after a restart: the token comes back from the encrypted store.
        AngApplication.loginAccount = null;
        // With the static login cleared, getToken has to read the token back from preferences and
        // decode it.
        assertEquals(token, AccountManager.getInstance().getToken());

        PreferenceUtils.putString("KEY_STORE_NAME", "小明的茶叶店");
        assertEquals("小明的茶叶店", PreferenceUtils.getString("KEY_STORE_NAME", ""));
        assertEquals("none", PreferenceUtils.getString("never_stored", "none"));
    }

    @Test
    public void repliesKeepTheServersMessageAndFailuresGiveStatusMinus3() {
        // A wrong password still gets a normal reply: status -1 with the server's own message, not
        // the -3 failure path.
        BaseBean refused = request("user/denglu", AccountLoginBean.class, "mobile", MOBILE, "password", "wrong");
        assertEquals(-1, refused.getStatus());
        assertEquals("账号或密码错误", refused.getMsg());

        Activity any = Robolectric.buildActivity(Activity.class).get();
        // These two paths are expected to fail with different resource strings, both with status
        // -3.
        assertFailure(any.getString(R.string.exception), request("h5/about", BaseBean.class));
        assertFailure(any.getString(R.string.http_request_exception), request("no/such/path", BaseBean.class));
        // Failed replies give their connection back, so later requests still get through.
        assertFailure(any.getString(R.string.http_request_exception), request("no/such/path", BaseBean.class));
        assertEquals(-1, request("user/denglu", AccountLoginBean.class, "mobile", MOBILE, "password", "wrong").getStatus());
        // With the server stopped the request cannot connect; a new server is started on the same
        // port so the @After stop has one to stop.
        server.stop();
        assertFailure(any.getString(R.string.http_request_exception), request("home/index", BaseBean.class));
        server = stubserver.BackendServer.start(18080);
    }

    @Test
    public void blockingProgressDialogStaysAfterACancelableOne() throws Exception {
        BaseActivity screen = (BaseActivity) launch(launcher());
        screen.showProgressDialog(R.string.waiting);
        screen.dismissProgressDialog();
        screen.showCannotCancelProgressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A touch outside the dialog would cancel a cancelable one, so the dialog staying open
        // shows the earlier setting did not carry over.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void lteCountsAsFastMobile() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(3, NetworkTypeUtil.getNetworkType(app));
    }

    private static BaseBean request(String url, Class<? extends BaseBean> bean, String... params) {
        // execute() returns the parsed bean directly, so the request runs on the test thread. Key
        // 77 is only a marker that assertFailure expects to find on the bean.
        return new HttpTask(77, url, HTTPConstant.METHOD_POST, bean, false, params).execute();
    }

    private static void assertFailure(String msg, BaseBean bean) {
        assertEquals(-3, bean.getStatus());
        assertEquals(msg, bean.getMsg());
        assertEquals(77, bean.getTaskKey());
    }
}
