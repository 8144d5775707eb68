/*
 * Drives the store, order and goods screens with clicks after a login, against the local backend,
 * and waits for each reply before checking what the lists show. Rows are found by their visible
 * text: texts walks visible TextViews, and it reads a ListView through rows that its adapter
 * builds anew, so rows that are off screen count too. row uses the same texts to pick the adapter
 * row that holds a given text, and clicks on that row run the adapter's listeners. Dialogs are
 * reached through ShadowDialog.getLatestDialog, and an unchanged latest dialog after a click shows
 * that no progress dialog opened, so nothing was sent.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.activity.main.GoodsDetailsActivity;
import com.solverex.seller.activity.main.GoodsManageActivity;
import com.solverex.seller.activity.main.consignment.ConsignmentOrderActivity;
import com.solverex.seller.activity.main.store.OrderActivity;
import com.solverex.seller.activity.main.store.OrderDetailsActivity;
import com.solverex.seller.activity.main.store.StoreActivity;
import com.solverex.seller.framework.UiLogicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Jobs 10, 11 and 12: the store's prices, retail and consignment orders and their shipping, goods
 * on and off the shelves.
 */
public class StoreTest extends AppTestCase {

    /** Screens left open by earlier tests stay subscribed and would take events meant for these. */
    @Test
    public void newPriceShowsInStoreList() throws Exception {
        Activity store = store();
        ListView list = store.findViewById(R.id.lv_item);
        // A price dialog closed with back is not reused for another product.
        priceDialog(list, "茉莉花茶", "").onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The product now sells at 118.00; 130 is above that, so it is sent.
        Dialog dialog = priceDialog(list, "红茶礼盒", "130");
        // The dialog title shows the current price.
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().contains("118.00"));
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        waitUntil("new price", () -> texts(list).contains("售价：¥130.00"));
        assertEquals("修改成功", toast());
        // The row shows only the new price once the reply has been applied.
        assertFalse(texts(list).contains("售价：¥118.00"));
    }

    @Test
    public void storeIsSharedWithTheLogoAsImageAndTheTitleAsText() throws Exception {
        Activity store = store();
        // lastShared is static, so it is cleared first to keep a value from another test from
        // passing.
        Platform.lastShared = null;
        click(store, R.id.common_title_operate_text);
        // Item 1 of the share chooser is the WechatMoments platform.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(WechatMoments.NAME, Platform.lastShared.platform);
        // The store logo is shared by its file path.
        assertTrue(((String) Platform.lastShared.get("imagePath")).endsWith("/logo_90.png"));
        assertEquals(store.getString(R.string.my_store), Platform.lastShared.get("text"));
    }

    @Test
    public void priceNotAboveTheCurrentOneIsNotSent() throws Exception {
        Activity store = store();
        ListView list = store.findViewById(R.id.lv_item);
        // Against a current price of 118, each entry is refused: an empty one, one under a cent, a
        // lone dot, a lower price and the same price.
        for (String entry : new String[] {"", "0.004", ".", "100", "118"}) {
            Dialog dialog = priceDialog(list, "红茶礼盒", entry);
            dialog.findViewById(R.id.dialog_button_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Sending would show the progress dialog and, on its reply, a toast.
            assertSame(entry, dialog, ShadowDialog.getLatestDialog());
            // The price dialog closes even though nothing is sent.
            assertFalse(dialog.isShowing());
            assertNull(toast());
        }
        // The list keeps the old price.
        assertTrue(texts(list).contains("售价：¥118.00"));
    }

    @Test
    public void shippedRetailOrderMovesToShipped() throws Exception {
        UiLogicActivity main = login();
        main.getFooterBarFragment().getView().findViewById(R.id.tab_main).performClick();
        // Idled so the home tab is in place before its shop entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ll_shop);
        Activity orders = next(OrderActivity.class);

        // An order not paid yet offers no shipping.
        Activity unpaid = openOrder(orders, R.id.rb_order_2, R.id.lv_order_2, "待付款", OrderDetailsActivity.class);
        assertEquals(unpaid.getString(R.string.order_details_state_1), text(unpaid, R.id.tv_state));
        assertEquals(View.GONE, unpaid.findViewById(R.id.bt_bottom).getVisibility());
        // No product of the unpaid order has a send button.
        assertFalse(sendShown(unpaid.findViewById(R.id.list_order), "红茶礼盒"));

        Activity details = openOrder(orders, R.id.rb_order_3, R.id.lv_order_3, "待发货", OrderDetailsActivity.class);
        assertEquals(details.getString(R.string.order_details_state_2), text(details, R.id.tv_state));
        String orderNo = ship(details);

        ListView shipped = orders.findViewById(R.id.lv_order_4);
        click(orders, R.id.rb_order_4);
        // The number returned by ship identifies the order's row in the shipped tab.
        waitUntil("shipped orders", () -> texts(shipped).contains(orderNo));
        assertTrue(texts(row(shipped, orderNo)).contains("已发货"));
        click(orders, R.id.rb_order_3);
        // With the order shipped, the awaiting-shipment tab shows its empty view.
        waitUntil("no order awaiting shipment", () -> orders.findViewById(R.id.rl_order_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shippedConsignmentOrderMovesToShipped() throws Exception {
        click(home(), R.id.send_item_2);
        Activity orders = next(ConsignmentOrderActivity.class);
        Activity details = openOrder(orders, R.id.rb_order_2, R.id.lv_order_2, "共4件商品",
                com.solverex.seller.activity.main.consignment.OrderDetailsActivity.class);
        String orderNo = ship(details);

        ListView shipped = orders.findViewById(R.id.lv_order_3);
        click(orders, R.id.rb_order_3);
        waitUntil("shipped orders", () -> texts(shipped).contains(orderNo));
        assertTrue(texts(row(shipped, orderNo)).contains("已发货"));
        // The reload after shipping shows the order's new time entry too.
        assertTrue(texts(details.findViewById(R.id.list_order)).contains("发货时间："));
    }

    @Test
    public void consignmentTabShowsItsFirstPageAgainAndComesBackAfterAFailedReply() throws Exception {
        addOrders("C", 1, 0, null, null, 20);
        click(home(), R.id.send_item_2);
        Activity orders = next(ConsignmentOrderActivity.class);
        ListView all = orders.findViewById(R.id.lv_order_1);
        // The tab opens with a page of 20 rows.
        waitUntil("first page", () -> rows(all) == 20);
        // A click on the last row, built by the adapter, loads the next page: 3 more orders, so 20
        // + 3 = 23 rows.
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        waitUntil("second page", () -> rows(all) == 23);

        // Back from another tab, the tab starts again from its first page.
        ListView awaiting = orders.findViewById(R.id.lv_order_2);
        click(orders, R.id.rb_order_2);
        waitUntil("awaiting shipment", () -> rows(awaiting) == 20);
        click(orders, R.id.rb_order_1);
        // Waits for the reload to replace the 23 rows, then checks that it stopped at the first
        // page.
        waitUntil("reload", () -> rows(all) != 23);
        assertEquals(20, rows(all));

        ListView shipped = orders.findViewById(R.id.lv_order_3);
        // A refused load hides the tab's list only until its next load.
        refusedLoadHidesOnlyUntilNext(orders, "store/ConsignmentOrder", R.id.rb_order_3, R.id.rb_order_1, shipped);
        // The shipped tab is back after the refused load, showing its one order.
        assertEquals(1, rows(shipped));
    }

    @Test
    public void retailOrderListsKeepTheirOrdersAfterAFailureOrATabSwitch() throws Exception {
        addOrders("R", 0, 0, "陈女士", "13612345678", 20); // 25 in all: a full first page and a second one
        Activity orders = retailOrders();
        ListView all = orders.findViewById(R.id.lv_order_1);
        click(orders, R.id.rb_order_1);
        waitUntil("first page", () -> rows(all) == 20);
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        // The second page brings the total to 25 rows.
        waitUntil("second page", () -> rows(all) == 25);
        // A refused load hides its tab's list; the next good load shows it again.
        ListView unpaid = orders.findViewById(R.id.lv_order_2);
        // The next request to the retail order list fails once.
        server.refuseOnce("store/retailOrderList");
        click(orders, R.id.rb_order_2);
        waitUntil("refused", () -> unpaid.getVisibility() == View.GONE);
        // Coming back to a tab shows its first page again, not only its last loaded one.
        click(orders, R.id.rb_order_1);
        // Coming back to the first tab reloads its first page only, so it drops from 25 rows to
        // 20.
        waitUntil("first page again", () -> rows(all) == 20);
        click(orders, R.id.rb_order_2);
        // The unpaid list is shown again and filled once its load succeeds.
        waitUntil("unpaid orders", () -> unpaid.getVisibility() == View.VISIBLE && rows(unpaid) == 20);
    }

    @Test
    public void retailOrderDetailsSurviveATurnAndStopTheirCountdownWhenLeft() throws Exception {
        Activity orders = retailOrders();
        ListView unpaid = orders.findViewById(R.id.lv_order_2);
        click(orders, R.id.rb_order_2);
        waitUntil("orders", () -> texts(unpaid).contains("待付款"));
        row(unpaid, "待付款").findViewById(R.id.btn_right).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built through a controller so the test can recreate and destroy the screen itself.
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        waitUntil("details", () -> texts(details.get().findViewById(R.id.list_order)).contains("订单号"));
        // Turning the device builds the screen again from the same intent.
        details.recreate();
        waitUntil("details again", () -> texts(details.get().findViewById(R.id.list_order)).contains("订单号"));
        TextView time = details.get().findViewById(R.id.tv_time);
        // A time with a colon shows that the countdown is running.
        assertTrue(time.getText().toString(), time.getText().toString().contains(":"));
        details.pause().stop().destroy();
        // Read after destroy; 5 seconds of main-looper time later the text must be unchanged, so
        // no countdown tick still runs.
        String left = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, time.getText().toString());
    }

    @Test
    public void goodsDetailsTellWhetherTheGoodsAreInTheOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class)
                .putExtra("WEBVIEW_URL", "http://127.0.0.1:18080/h5/product?id=1");
        Activity details = launch(GoodsDetailsActivity.class, intent);
        // Without isCheck, the button is enabled and offers to add the goods.
        assertTrue(details.findViewById(R.id.bt_bottom).isEnabled());
        assertEquals("加入订货单", text(details, R.id.bt_bottom));
        // Only back leaves the screen.
        details.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(details.isFinishing());
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
        // putExtra changes the same intent, so this launch differs only by isCheck.
        Activity added = launch(GoodsDetailsActivity.class, intent.putExtra("isCheck", true));
        assertFalse(added.findViewById(R.id.bt_bottom).isEnabled());
        assertEquals("已加入订货单", text(added, R.id.bt_bottom));
    }

    @Test
    public void productTakenOffTheShelvesShowsSoInTheLists() throws Exception {
        Activity store = store();
        ListView storeList = store.findViewById(R.id.lv_item);
        click(store, R.id.tv_manage_goods);
        Activity goods = next(GoodsManageActivity.class);
        ListView on = goods.findViewById(R.id.lv_on_shelves);
        ListView off = goods.findViewById(R.id.lv_off_shelves);
        waitUntil("goods", () -> texts(on).contains("红茶礼盒") && texts(off).contains("桂花乌龙"));

        // Taking goods off asks first; cancelling sends nothing.
        row(on, "红茶礼盒").findViewById(R.id.tv_state).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel opened no progress dialog and sent nothing.
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertFalse(confirm.isShowing());

        row(on, "红茶礼盒").findViewById(R.id.tv_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitUntil("off the shelves", () -> texts(off).contains("红茶礼盒") && !texts(on).contains("红茶礼盒"));
        // The store screen, still open behind, drops the product from its list as well.
        waitUntil("store list", () -> !texts(storeList).contains("红茶礼盒"));

        // Putting goods on the shelves is sent straight away.
        click(goods, R.id.rb_off_shelves);
        // The off-shelves list becomes visible after its tab is clicked.
        assertEquals(View.VISIBLE, off.getVisibility());
        // No confirmation dialog here; the click alone sends the request.
        row(off, "桂花乌龙").findViewById(R.id.tv_state).performClick();
        waitUntil("on the shelves", () -> texts(on).contains("桂花乌龙") && !texts(off).contains("桂花乌龙"));
        waitUntil("store list", () -> texts(storeList).contains("桂花乌龙"));
    }

    /** Logs in and opens the retail orders from the home tab. */
    private static Activity retailOrders() throws Exception {
        UiLogicActivity main = login();
        // Idled so the home tab's views exist before ll_shop is clicked.
        main.getFooterBarFragment().getView().findViewById(R.id.tab_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ll_shop);
        return next(OrderActivity.class);
    }

    /** Logs in and waits for the My tab's data, which its entries need. */
    private static UiLogicActivity home() throws Exception {
        UiLogicActivity main = login();
        // The My tab's data is in once the name text is filled.
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        return main;
    }

    private static Activity store() throws Exception {
        // The store opens from the My tab's first entry and is returned once it lists a known
        // product.
        click(home(), R.id.send_item_1);
        Activity store = next(StoreActivity.class);
        ListView list = store.findViewById(R.id.lv_item);
        waitUntil("store", () -> texts(list).contains("红茶礼盒"));
        return store;
    }

    /** Taps the price of a product and enters a new one in the dialog that opens. */
    private static Dialog priceDialog(ListView list, String product, String price) {
        row(list, product).findViewById(R.id.tv_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tap on the price must open a dialog straight away.
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.dialog_edittext)).setText(price);
        return dialog;
    }

    /** Opens the details of the first order under a tab that shows text. */
    private static Activity openOrder(Activity orders, int tab, int list, String text,
            Class<? extends Activity> details) {
        ListView lv = orders.findViewById(list);
        click(orders, tab);
        waitUntil("orders", () -> texts(lv).contains(text));
        row(lv, text).findViewById(R.id.btn_right).performClick();
        Activity screen = next(details);
        ListView products = screen.findViewById(R.id.list_order);
        waitUntil("details", () -> texts(products).contains("订单号"));
        // Idled once more so posted work after the details load has run before the caller acts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Ships one product, then the rest of an order awaiting shipment; returns its number. */
    private static String ship(Activity details) {
        ListView products = details.findViewById(R.id.list_order);
        // Ships a single product through its row's own send button.
        row(products, "红茶礼盒").findViewById(R.id.bt_send).performClick();
        waitUntil("first product shipped", () -> !sendShown(products, "红茶礼盒"));
        assertEquals(details.getString(R.string.order_send_tips), toast());
        // The order still waits for its other product.
        assertTrue(sendShown(products, "茉莉花茶"));
        // The bottom button stays while products are still waiting to ship.
        assertEquals(View.VISIBLE, details.findViewById(R.id.bt_bottom).getVisibility());

        click(details, R.id.bt_bottom);
        // The bottom button hides once the whole order is shipped.
        waitUntil("order shipped", () -> details.findViewById(R.id.bt_bottom).getVisibility() == View.GONE);
        assertFalse(sendShown(products, "茉莉花茶"));
        // The order number is the bill text in the row that shows the order-number label.
        return ((TextView) row(products, "订单号").findViewById(R.id.tv_bill_info)).getText().toString();
    }

    private static boolean sendShown(ListView list, String product) {
        // row fails if no row shows the product.
        return row(list, product).findViewById(R.id.bt_send).getVisibility() == View.VISIBLE;
    }

    /** The row of a list, as its adapter makes it, that shows text. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row on each call, so this row is
            // not the one on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // Raised when no row shows the text, so a missing row fails the test with its text in the
        // message.
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of a list's rows, or of a view, that a person sees. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A ListView with an adapter is read through its adapter's rows rather than its child
        // views.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Each text ends with a newline, so a row with a visible "a" and a gone "b" gives
                // "a\n".
                out.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
