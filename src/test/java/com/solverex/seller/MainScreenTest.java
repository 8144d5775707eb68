/*
 * Tests the main screen: footer tabs and their fragments, every entry that starts a screen,
 * entries that lead to ordering when the user has no store, clearing the image cache, logging out,
 * and leaving by pressing back twice. Each test logs in first; the helpers then click inside the
 * fragment currently shown or inside the footer. open and walk check that each tap starts the
 * expected activity. confirm reads and accepts the app's two-button dialog.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.activity.healthy.TabSocialFragment;
import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.activity.main.GoodsManageActivity;
import com.solverex.seller.activity.main.TabMainFragment;
import com.solverex.seller.activity.main.TabPraiseFragment;
import com.solverex.seller.activity.main.consignment.ConsignmentOrderActivity;
import com.solverex.seller.activity.main.delivery.DeliveryActivity;
import com.solverex.seller.activity.main.purchase.MakeOrerActivity;
import com.solverex.seller.activity.main.store.OpenStoreActivity;
import com.solverex.seller.activity.main.store.OrderActivity;
import com.solverex.seller.activity.main.store.StoreActivity;
import com.solverex.seller.activity.my.DistributionCustomersActivity;
import com.solverex.seller.activity.my.HtmlActivity;
import com.solverex.seller.activity.my.TabMyFragment;
import com.solverex.seller.activity.my.address.AddressManageActivity;
import com.solverex.seller.activity.my.info.AboutActivity;
import com.solverex.seller.activity.my.info.PersonalInfoActivity;
import com.solverex.seller.activity.my.info.SettingActivity;
import com.solverex.seller.activity.my.invitedealer.DealerListActivity;
import com.solverex.seller.activity.my.invitedealer.InviteDealerActivity;
import com.solverex.seller.activity.my.mystock.StockActivity;
import com.solverex.seller.activity.my.order.dealer.DealerOrderActivity;
import com.solverex.seller.activity.my.order.distribute.DistributeOrderActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateManageActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateProListActivity;
import com.solverex.seller.activity.my.wallet.AddCashAccountActivity;
import com.solverex.seller.activity.my.wallet.IncomeExpenditureActivity;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Jobs 1 and 19: the main screen's footer tabs and entries, settings, about and the web page. */
public class MainScreenTest extends AppTestCase {
    /**
     * The backend's address; the web page must load from it and the login cookie must be set for
     * it.
     */
    private static final String BASE = "http://127.0.0.1:18080/";

    @Test
    public void footerSwitchesTabs() throws Exception {
        UiLogicActivity main = login();
        // After login the My tab is shown first; its fragment is kept to check that returning to
        // that tab reuses it.
        Fragment my = shown(main);
        assertTrue(my instanceof TabMyFragment);
        waitUntil("nickname", () -> "王小明".equals(text(main, R.id.tv_name)));

        tab(main, R.id.tab_main);
        assertTrue(shown(main) instanceof TabMainFragment);
        // Product 2 is in the store with no stock.
        String stock = main.getString(R.string.tab_main_no_stock).replace("XXXX", "1");
        waitUntil("stock", () -> stock.equals(((TextView) shown(main).getView().findViewById(R.id.tv_stock)).getText().toString()));

        tab(main, R.id.tab_market);
        assertTrue(shown(main) instanceof TabPraiseFragment);
        // The selected tab's label takes the main color, while the others keep the other color.
        assertEquals(main.getColor(R.color.common_main), ((TextView) main.findViewById(R.id.ang_market_text)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.common_b69cbc), ((TextView) main.findViewById(R.id.ang_main_text)).getCurrentTextColor());

        tab(main, R.id.tab_healthy_circle);
        assertTrue(shown(main) instanceof TabSocialFragment);

        tab(main, R.id.tab_my);
        // Returning to the My tab shows the same fragment instance rather than a new one.
        assertSame(my, shown(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.frame_bottom_bar_container).getVisibility());
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        UiLogicActivity main = login();
        waitUntil("nickname", () -> text(main, R.id.tv_name).length() > 0);
        // Pairs of entry id and the activity it must start, all on the My tab.
        Object[] myEntries = {R.id.make_order, MakeOrerActivity.class, R.id.order_item_2, DealerOrderActivity.class,
                R.id.order_item_3, StockActivity.class, R.id.seller_item_2, DistributeOrderActivity.class,
                R.id.send_item_1, StoreActivity.class, R.id.send_item_2, ConsignmentOrderActivity.class,
                R.id.wallet_item_1, IncomeExpenditureActivity.class,
                // No cash password yet: the wallet entry opens the account setup.
                R.id.wallet_item_2, AddCashAccountActivity.class};
        walk(main, myEntries);

        // The personal info screen leads on to the address and settings screens, and settings
        // leads to about.
        Activity info = open(main, R.id.iv_head, PersonalInfoActivity.class);
        click(info, R.id.ll_address);
        next(AddressManageActivity.class);
        click(info, R.id.ll_setting);
        Activity setting = next(SettingActivity.class);
        click(setting, R.id.ll_about_shop);
        Activity about = next(AboutActivity.class);
        assertEquals("v 1.0", text(about, R.id.tv_version));

        Activity invite = open(main, R.id.seller_item_1, InviteDealerActivity.class);
        // The invite screen is started with its IS_KA flag set to true.
        assertTrue(invite.getIntent().getBooleanExtra("IS_KA", false));
        click(invite, R.id.tv_dealer_setting);
        next(DealerListActivity.class);

        Activity templates = open(main, R.id.seller_item_3, TemplateProListActivity.class);
        ListView products = templates.findViewById(R.id.lv_product);
        waitUntil("template products", () -> products.getAdapter().getCount() > 0);
        // Clicking position 0 passes the first product's id on as DP_ID.
        products.performItemClick(null, 0, 0);
        assertEquals("1", next(TemplateManageActivity.class).getIntent().getStringExtra("DP_ID"));

        // The customers screen has no entry on the main screen; it only has to start.
        launch(DistributionCustomersActivity.class);

        View get = shown(main).getView().findViewById(R.id.iv_get);
        assertEquals(View.VISIBLE, get.getVisibility());
        HtmlActivity html = (HtmlActivity) open(main, R.id.iv_get, HtmlActivity.class);
        WebView web = html.findViewById(R.id.wv_content);
        // The web page loads the startup path under the backend address, and the login token is
        // given to it as a cookie.
        assertEquals(BASE + "h5/startup", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(BASE).startsWith("token="));
        // Keys other than back leave the page open.
        html.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(html.isFinishing());
        html.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(html.isFinishing());

        // The home tab's entries are walked after its stock line has loaded.
        tab(main, R.id.tab_main);
        waitUntil("stock", () -> text(main, R.id.tv_stock).length() > 0);
        walk(main, new Object[]{R.id.ll_top, StoreActivity.class, R.id.bt_money, StoreActivity.class,
                R.id.ll_make_order, MakeOrerActivity.class, R.id.ll_shipments, DeliveryActivity.class,
                R.id.ll_shop, OrderActivity.class, R.id.ll_manage, GoodsManageActivity.class});
    }

    @Test
    public void withoutAStoreEntriesLeadToOrdering() throws Exception {
        // Role 0 is a user without a store, so store entries show a tip dialog that leads to
        // opening a store or to ordering.
        setRole(0);
        UiLogicActivity main = login();
        waitUntil("nickname", () -> text(main, R.id.tv_name).length() > 0);
        // On the My tab, the stock entry shows the no-goods tip, and accepting it opens the store
        // setup.
        tap(main, R.id.order_item_3);
        assertEquals(main.getString(R.string.no_goods_tips), confirm());
        next(OpenStoreActivity.class);

        tab(main, R.id.tab_main);
        waitUntil("stock", () -> text(main, R.id.tv_stock).length() > 0);
        // On the home tab, the same tip leads to ordering instead.
        tap(main, R.id.bt_money);
        assertEquals(main.getString(R.string.no_goods_tips), confirm());
        next(MakeOrerActivity.class);
    }

    @Test
    public void settingsClearCacheAndLogout() throws Exception {
        UiLogicActivity main = login();
        waitUntil("nickname", () -> text(main, R.id.tv_name).length() > 0);
        Activity info = open(main, R.id.iv_head, PersonalInfoActivity.class);
        click(info, R.id.ll_setting);
        Activity setting = next(SettingActivity.class);

        // A file placed in the image folder shows whether clearing deletes it.
        File cached = new File(DeviceUtils.getImageFolder(), "cached.png");
        assertTrue(cached.createNewFile());
        click(setting, R.id.ll_clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and keeps the file; only a confirmed clear deletes it.
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());
        click(setting, R.id.ll_clear_cache);
        assertEquals(setting.getString(R.string.is_clean_image_cache), confirm());
        assertFalse(cached.exists());
        assertEquals("缓存清除成功", toast());

        click(setting, R.id.tv_logout);
        // Logging out also asks first, then clears the account and token and shows the login
        // screen.
        assertEquals(setting.getString(R.string.logout_hint), confirm());
        Activity login = next(LoginActivity.class);
        assertNull(AngApplication.loginAccount);
        assertTrue(AccountManager.getInstance().getToken().isEmpty());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        UiLogicActivity main = login();
        // The first back only warns with a toast.
        back(main);
        assertEquals(main.getString(R.string.double_back_logout), toast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // A second back more than a second later only warns again.
        Thread.sleep(1100);
        back(main);
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // A back soon after the second one moves the task to the background without finishing the
        // activity.
        back(main);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    private static Fragment shown(UiLogicActivity main) {
        return main.getCurrentVisibleFragment();
    }

    private static void tab(UiLogicActivity main, int id) {
        main.getFooterBarFragment().getView().findViewById(id).performClick();
        // Runs the posted tab switch so the next read of the shown fragment sees the new tab.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(UiLogicActivity main, int id) {
        // Looks up the id in the fragment currently shown, so entries of other tabs cannot be
        // found.
        shown(main).getView().findViewById(id).performClick();
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent, as the back and exit checks use it alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static Activity open(UiLogicActivity main, int id, Class<? extends Activity> expected) {
        tap(main, id);
        Activity activity = next(expected);
        // Runs the new screen's posted work before the caller reads its views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps each entry id of the shown tab and checks the screen it starts (pairs of id, activity). */
    @SuppressWarnings("unchecked")
    private static void walk(UiLogicActivity main, Object[] entries) {
        // Steps by two through the id and class pairs, so the array needs an even length with an
        // Integer before each class.
        for (int i = 0; i < entries.length; i += 2) {
            open(main, (Integer) entries[i], (Class<? extends Activity>) entries[i + 1]);
        }
    }

    /** Presses the positive button of the dialog shown and returns its text. */
    private static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is the first child of the dialog's content area; it is read before OK is
        // pressed, because that press may dismiss the dialog.
        String text = ((TextView) ((android.view.ViewGroup) dialog.findViewById(R.id.contact_dialog_middle_content))
                .getChildAt(0)).getText().toString();
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        return text;
    }
}
