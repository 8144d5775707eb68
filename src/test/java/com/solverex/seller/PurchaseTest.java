package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverex.seller.activity.main.purchase.MakeOrerActivity;
import com.solverex.seller.activity.main.purchase.PurchaseActivity;
import com.solverex.seller.activity.my.order.OrderDetailsActivity;
import com.solverex.seller.activity.my.order.dealer.DealerOrderActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Jobs 6 and 7: products picked on the make-order screen fill the cart, the cart is changed and
 * committed to an address and paid (the payment stand-ins answer unpaid); the new order then shows
 * under its state in the dealer orders, with its detail, and cancelling moves it.
 */
public class PurchaseTest extends AppTestCase {

    @Test
    public void cartIsChangedCommittedAndPaid() throws Exception {
        // The sum is 88 + 56 + 32 = 176.
        Activity cart = openCart(login(), 0, 1, 3); // 红茶礼盒 88, 有机绿茶 56, 茉莉花茶 32
        ListView list = cart.findViewById(R.id.lv_item);
        // The total is read beside the pay button, since tv_count also appears in the rows and the
        // footer.
        assertEquals("合计：¥176.00", in(cart, R.id.bt_pay, R.id.tv_count));
        // One more of the first product.
        row(list, 0).findViewById(R.id.tv_plus).performClick();
        // 176 + 88 = 264.
        waitUntil("count", () -> in(cart, R.id.bt_pay, R.id.tv_count).equals("合计：¥264.00"));
        // A count dialog closed with back is not reused for another product.
        row(list, 0).findViewById(R.id.tv_goods_count).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        // This runs what the dismissal posts before the second row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // A count typed for the second; the keyboard comes up for it shortly after the dialog opens.
        long timers = timerThreads();
        row(list, 1).findViewById(R.id.tv_goods_count).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The keyboard is shown after a delay; 200 ms of main-looper time covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf((InputMethodManager) cart.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The delay runs on the main looper; a java.util.Timer would add a Timer-N thread to this
        // count.
        assertEquals(timers, timerThreads());
        ((TextView) edit.findViewById(R.id.dialog_edittext)).setText("3");
        // This runs anything the typed text posts before OK is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.dialog_button_ok).performClick();
        // The second's 56 becomes 3 × 56 = 168, so 264 − 56 + 168 = 376.
        waitUntil("typed count", () -> in(cart, R.id.bt_pay, R.id.tv_count).equals("合计：¥376.00"));
        // Deleting the third asks first.
        row(list, 2).findViewById(R.id.rl_del).performClick();
        confirm(cart.getString(R.string.make_order_del_tips));
        // What remains is two products and the address footer.
        waitUntil("delete", () -> list.getAdapter().getCount() == 3);
        assertEquals(cart.getString(R.string.make_order_del_ok), toast());
        // 376 − 32 = 344.
        assertEquals("合计：¥344.00", in(cart, R.id.bt_pay, R.id.tv_count));
        // The default address shows; another one is picked from the popup.
        assertEquals("王小明", in(cart, R.id.cb_my_storage, R.id.tv_name));
        click(cart, R.id.ll_address);
        waitUntil("addresses", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView addresses = popup.getContentView().findViewById(R.id.lv_popup_address);
        // The default address comes first and is ticked.
        assertTrue(((CheckBox) row(addresses, 0).findViewById(R.id.cb_popup_address_selected)).isChecked());
        addresses.performItemClick(row(addresses, 1), 1, 1);
        // Picking an address closes the popup.
        assertFalse(popup.isShowing());
        waitUntil("address", () -> in(cart, R.id.cb_my_storage, R.id.tv_name).equals("李四"));
        // row() scrolls the footer on screen if needed, ready for the tick box that commit taps.
        row(list, 2); // the address footer
        // Without "send to the address above" ticked, commit is refused.
        click(cart, R.id.bt_pay);
        // The commit is refused on the screen itself, before any request.
        assertEquals("请选择地址！", toast());
        assertFalse(cart.isFinishing());

        Activity pay = commit(cart);
        // Dealer order numbers contain D.
        assertTrue(text(pay, R.id.tv_tid), text(pay, R.id.tv_tid).contains("D"));
        // Payment shows the cart's final total.
        assertEquals("¥344.00", text(pay, R.id.count));
        pay(pay, R.id.ll_pay_zhifubao);
        pay(pay, R.id.ll_pay_weixin);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void commitWithoutAnyAddressShowsTheServersMessage() throws Exception {
        // A seller who has deleted every address.
        Object store = backendStore();
        Field addresses = store.getClass().getDeclaredField("addresses");
        addresses.setAccessible(true);
        // The list is cleared under the store's monitor, so code that locks on the store never
        // sees it mid-change.
        synchronized (store) {
            ((List<?>) addresses.get(store)).clear();
        }
        Activity cart = openCart(login(), 0);
        // With no address, tv_address_complete shows and the address block is hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_address_complete).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_address_all).getVisibility());
        cart.findViewById(R.id.cb_my_storage).performClick();
        click(cart, R.id.bt_pay);
        // The app lets the commit through; the refusal shown is the server's message.
        waitUntil("refusal", () -> "请选择收货地址".equals(toast()));
        assertFalse(cart.isFinishing());
    }

    @Test
    public void newOrderShowsUnderItsStateAndCancels() throws Exception {
        UiLogicActivity main = login();
        Activity pay = commit(openCart(main, 0, 1));
        // This keeps the trailing D and digits, e.g. a text ending in D1024 gives D1024; the lazy
        // prefix drops the label.
        String no = text(pay, R.id.tv_tid).replaceAll(".*?(D\\d+)$", "$1");
        // Leaving payment asks first; the order stays unpaid.
        click(pay, R.id.titlebar_left_button);
        confirm(pay.getString(R.string.order_tips_title));
        assertTrue(pay.isFinishing());

        click(main, R.id.order_item_2);
        Activity orders = next(DealerOrderActivity.class);
        ListView all = orders.findViewById(R.id.lv_order_1);
        // A first page holds 5 of the 8 dealer orders, newest first.
        waitUntil("all orders", () -> rows(all) == 5);
        assertOrder(row(all, 0), no, "待付款");
        click(orders, R.id.rb_order_2);
        ListView unpaid = orders.findViewById(R.id.lv_order_2);
        waitUntil("unpaid orders", () -> rows(unpaid) == 3);
        assertOrder(row(unpaid, 0), no, "待付款");

        // One order of both products; its detail shows them and the default address.
        ListView items = row(unpaid, 0).findViewById(R.id.my_order_nested_item);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(row(items, 0), 0, 0);
        // The tap only records the start. The detail screen is built from that intent and taken
        // through create, start and resume.
        ActivityController<OrderDetailsActivity> opened = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity detail = opened.get();
        ListView lines = detail.findViewById(R.id.list_order);
        // The lines are filled by the detail request; the adapter is null until then.
        waitUntil("detail", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 4);
        assertEquals(detail.getString(R.string.order_details_state_1), text(detail, R.id.tv_state));
        assertEquals("收货人：王小明", text(detail, R.id.tv_my_order_shippingname));
        assertEquals("收货地址：北京市北京市朝阳区建国路88号", text(detail, R.id.tv_my_order_addressid));
        assertEquals("红茶礼盒", ((TextView) row(lines, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("有机绿茶", ((TextView) row(lines, 1).findViewById(R.id.tv_name)).getText().toString());
        // Leaving the detail stops its payment countdown.
        TextView time = detail.findViewById(R.id.tv_time);
        // The screen is destroyed, then two seconds run; a countdown still ticking would change
        // the text.
        opened.pause().stop().destroy();
        String left = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, time.getText().toString());

        // Cancelling asks first, then the order leaves the unpaid tab and shows as cancelled.
        row(unpaid, 0).findViewById(R.id.btn_center).performClick();
        confirm(orders.getString(R.string.pay_my_order_cancel));
        // 3 unpaid orders − 1 cancelled = 2.
        waitUntil("cancelled", () -> rows(unpaid) == 2);
        assertFalse(((TextView) row(unpaid, 0).findViewById(R.id.tv_order_id)).getText().toString().contains(no));
        click(orders, R.id.rb_order_1);
        waitUntil("all again", () -> ((TextView) row(all, 0).findViewById(R.id.tv_order_state)).getText().toString().equals("已取消"));
        assertOrder(row(all, 0), no, "已取消");
        // The footer of a full page loads the next one (8 dealer orders in all).
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        // 5 + 3 = 8.
        waitUntil("next page", () -> rows(all) == 8);
        // Another tab and back reloads the first page, newest order first.
        click(orders, R.id.rb_order_2);
        click(orders, R.id.rb_order_1);
        // The test waits for the reload to replace the 8 rows, then expects one page.
        waitUntil("first page again", () -> rows(all) < 8);
        assertEquals(5, rows(all));
        assertOrder(row(all, 0), no, "已取消");
        // A refused load hides the tab's list only until its next load.
        refusedLoadHidesOnlyUntilNext(orders, "dealer/orderList", R.id.rb_order_2, R.id.rb_order_1, unpaid);
    }

    // ---- helpers ----

    /** Orders in a list, without its header and footer. */
    private static void assertOrder(View row, String no, String state) {
        assertEquals("订单号：" + no, ((TextView) row.findViewById(R.id.tv_order_id)).getText().toString());
        assertEquals(state, ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());
    }

    /** From the My tab's make-order entry, picks the rows of the in-store list and opens the cart. */
    private static Activity openCart(UiLogicActivity main, int... rows) throws Exception {
        // The test waits for the flag the login reply stores before using the My tab.
        waitUntil("home", () -> PreferenceUtils.getBoolean("KEY_USER_ISKA", false));
        click(main, R.id.make_order);
        Activity make = next(MakeOrerActivity.class);
        ListView list = make.findViewById(R.id.lv_item);
        waitUntil("products", () -> list.getAdapter().getCount() == 4);
        assertFalse(make.findViewById(R.id.bt_bottom).isEnabled());
        // The button looks disabled, yet a tap still reaches the screen, which refuses with a
        // toast.
        click(make, R.id.bt_bottom);
        assertEquals("请选择商品", toast());
        for (int i : rows) {
            row(list, i).findViewById(R.id.cb_isCheck).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("去进货(" + rows.length + ")", text(make, R.id.bt_bottom));
        click(make, R.id.bt_bottom);
        Activity cart = next(PurchaseActivity.class);
        ListView cartList = cart.findViewById(R.id.lv_item);
        // The cart holds the picked rows plus the address footer.
        waitUntil("cart", () -> cartList.getAdapter() != null && cartList.getAdapter().getCount() == rows.length + 1);
        return cart;
    }

    /** Ticks "send to the address above", commits and returns the payment screen. */
    private static Activity commit(Activity cart) {
        cart.findViewById(R.id.cb_my_storage).performClick();
        click(cart, R.id.bt_pay);
        waitUntil("commit", cart::isFinishing);
        return next(PaymentActivity.class);
    }

    /** Taps the payment button with one way to pay and waits for its failure toast. */
    private static void pay(Activity pay, int way) {
        click(pay, way);
        ShadowToast.reset();
        click(pay, R.id.btn_sure);
        waitUntil("pay result", () -> "支付失败".equals(toast()));
    }

    /** The on-screen row of a list at an adapter position, scrolled to when off screen. */
    private static View row(ListView list, int position) {
        // Adapter positions exclude headers; ListView positions and children include them.
        int p = position + list.getHeaderViewsCount();
        // The list scrolls only when the row is not among the laid-out children.
        if (p < list.getFirstVisiblePosition() || p >= list.getFirstVisiblePosition() + list.getChildCount()) {
            list.setSelection(p);
        }
        // setSelection takes effect at the next layout, so the test waits for the row to be among
        // the children.
        waitUntil("row " + position, () -> p >= list.getFirstVisiblePosition()
                && p < list.getFirstVisiblePosition() + list.getChildCount());
        // Children are indexed from the first visible position, e.g. position 7 with first visible
        // 5 is child 2.
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    /** Text of a view beside another one (ids repeat between the cart's rows, footer and bottom bar). */
    private static String in(Activity activity, int beside, int id) {
        View parent = (View) activity.findViewById(beside).getParent();
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Checks the latest dialog's message and taps its positive button. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(R.id.contact_dialog_middle_content);
        assertEquals(message, ((TextView) content.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
    }

    /** Live threads of java.util.Timer, which are named Timer-N. */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
