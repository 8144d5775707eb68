package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solverex.seller.activity.main.store.OpenStoreActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.util.PreferenceUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Job 5: a seller without a store (role 0) opens one from the My tab's prompt, submits a starter
 * package and reaches payment, where the payment stand-ins answer unpaid. The seeded account has
 * a store (role 1), for which the app offers no way to this screen, so each test first sets the
 * stand-in's role to 0 as for a new seller.
 */
public class OpenStoreTest extends AppTestCase {

    @Test
    public void submitReachesPaymentAndStaysUnpaid() throws Exception {
        UiLogicActivity main = loginWithRole();
        Activity pay = toPayment(main);
        String orderNo = text(pay, R.id.tv_tid);
        // The second of the two packages picked in toPayment is the only one kept, and both
        // screens show its price.
        assertEquals("¥3980.00", text(pay, R.id.count));
        // Alipay answers "cancelled" (6001), WeChat errCode -2: both show the failure and stay.
        pay(pay, R.id.ll_pay_zhifubao, "支付失败");
        pay(pay, R.id.ll_pay_weixin, "支付失败");
        // A failed payment leaves the screen open, so the other way to pay can still be tried.
        assertFalse(pay.isFinishing());

        // The order is still unpaid: the My tab now offers to pay it, and payment shows it again.
        Activity again = openFromMyTab(main, 2, R.string.no_pay_tips, PaymentActivity.class);
        // This is the same order number as before: the unpaid order is offered again, not a new
        // one.
        waitUntil("confirm again", () -> text(again, R.id.tv_tid).equals(orderNo));
    }

    @Test
    public void leavingPaymentCancelsTheStartupOrder() throws Exception {
        UiLogicActivity main = loginWithRole();
        Activity pay = toPayment(main);
        // 2 is the role the My tab treats as an unpaid order. Waiting for it means the order is
        // stored before the cancel, so the later check for 0 shows the cancel undid it.
        waitUntil("unpaid order known", () -> storedRole() == 2);
        click(pay, R.id.titlebar_left_button);
        confirm(pay.getString(R.string.order_tips_title));
        assertTrue(pay.isFinishing());
        // startup/cancel gives the store up again: the My tab asks to open one.
        openFromMyTab(main, 0, R.string.no_goods_tips, OpenStoreActivity.class);
    }

    @Test
    public void alipaySuccessReturnsToTheMainScreen() throws Exception {
        Activity pay = toPayment(loginWithRole());
        // This static on the payment class is seen by every test. It is restored in finally so a
        // failed assert cannot leave later tests paying.
        PayTask.resultStatus = "9000";
        try {
            pay(pay, R.id.ll_pay_zhifubao, "支付成功");
        } finally {
            PayTask.resultStatus = "6001";
        }
        assertTrue(pay.isFinishing());
        next(UiLogicActivity.class);
    }

    @Test
    public void onlyTheAppsOwnWechatResultCounts() throws Exception {
        Activity pay = toPayment(loginWithRole());
        // Another installed app claims a WeChat success: the screen stays and shows nothing.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(pay.getPackageManager()).installPackage(other);
        ShadowToast.reset();
        // The broadcast is sent through a context made for the other package, as that app would
        // send it.
        pay.createPackageContext(other.packageName, 0).sendBroadcast(
                new Intent("ACTION_REVEIVE_PAY_WX_RESULT").putExtra("errCode", 0));
        // Broadcasts are delivered on the main looper; idling it lets any receiver run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toast());
        assertFalse(pay.isFinishing());
        // Keys other than Back are left to the system.
        assertFalse(pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // WeChat's own answer through the app still pays.
        WXAPIFactory.errCode = 0;
        try {
            pay(pay, R.id.ll_pay_weixin, "支付成功");
        } finally {
            WXAPIFactory.errCode = -2;
        }
        assertTrue(pay.isFinishing());
        next(UiLogicActivity.class);
    }

    /**
     * From the My tab's open-store prompt: nothing picked is refused, two packages are picked in
     * turn (the choice moves to the second), and submitting opens payment for it.
     */
    private static Activity toPayment(UiLogicActivity main) throws Exception {
        Activity store = openFromMyTab(main, 0, R.string.no_goods_tips, OpenStoreActivity.class);
        ListView list = store.findViewById(R.id.lv_item);
        waitUntil("packages", () -> list.getAdapter().getCount() == 3);
        // The button is disabled only in look: the tap below still reaches the screen, which
        // refuses with a toast.
        assertFalse(store.findViewById(R.id.bt_pay).isEnabled());
        click(store, R.id.bt_pay);
        assertEquals("请选择套餐", toast());
        pick(list, 0);
        // Picking a second row moves the choice, so the total is one package's price, not a sum.
        pick(list, 1);
        assertTrue(store.findViewById(R.id.bt_pay).isEnabled());
        assertEquals("¥3980.00", text(store, R.id.tv_count));
        click(store, R.id.bt_pay);
        waitUntil("submit", store::isFinishing);
        Activity pay = next(PaymentActivity.class);
        // The number is filled in when the confirm reply arrives; startup order numbers contain S.
        waitUntil("confirm", () -> text(pay, R.id.tv_tid).contains("S"));
        return pay;
    }

    private static int storedRole() {
        // The role is read from preferences under the last login account. Nothing stored reads as
        // 0, the same as a seller without a store.
        return PreferenceUtils.getInt(PreferenceUtils.getString("key_privious_login_account", ""), "KEY_STORE_NAME", 0);
    }


    /** Logs in as a seller without a store yet. */
    private UiLogicActivity loginWithRole() throws Exception {
        setRole(0);
        return login();
    }

    /** Taps an entry of the My tab once it knows the role, and confirms the prompt shown instead. */
    private static Activity openFromMyTab(UiLogicActivity main, int role, int prompt, Class<? extends Activity> screen) {
        // The name check keeps a stored default of 0 from passing before the account has loaded.
        // The prompt shown depends on the role.
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0 && storedRole() == role);
        click(main, R.id.make_order);
        confirm(main.getString(prompt));
        return next(screen);
    }

    /** Checks the latest dialog's message and taps its positive button. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(R.id.contact_dialog_middle_content);
        assertEquals(message, ((TextView) content.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
    }

    /** Taps the check area of a row of the list. */
    private static void pick(ListView list, int position) {
        waitUntil("row " + position, () -> list.getChildCount() > position);
        // The pick is taken by the row's check area, not by the row itself.
        list.getChildAt(position).findViewById(R.id.rl_check).performClick();
        // This runs the updates the pick posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the payment button with one way to pay and waits for the outcome's toast. */
    private static void pay(Activity pay, int way, String outcome) {
        click(pay, way);
        // Toasts are reset after choosing the way, so only a toast from this payment can match.
        ShadowToast.reset();
        click(pay, R.id.btn_sure);
        waitUntil(outcome, () -> outcome.equals(toast()));
    }
}
