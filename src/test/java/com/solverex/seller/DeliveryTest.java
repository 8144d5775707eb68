/*
 * Exercises the take-back flow and the stock screens against the seeded server. Products and
 * counts are chosen on the take-back list and confirmed on a preview with an address and an
 * express. A fee may be paid, and the tests then check the order lists by state, the order details
 * and the stock figures the server reports afterwards. Row lookups search only laid-out children,
 * so loaded and idle run the main looper first. started waits for a launch triggered by a
 * background reply, while next alone suits launches a click makes at once.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverex.seller.activity.main.delivery.CommitSuccessActivity;
import com.solverex.seller.activity.main.delivery.DeliveryActivity;
import com.solverex.seller.activity.main.delivery.DeliveryOrderActivity;
import com.solverex.seller.activity.main.delivery.OrderDetailsActivity;
import com.solverex.seller.activity.main.delivery.SureDeliveryActivity;
import com.solverex.seller.activity.my.mystock.StockActivity;
import com.solverex.seller.activity.my.mystock.StockDetailsActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.BaseActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9: taking stock back (pick, confirm, pay a fee), the take-back orders, and my stock with its history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryTest extends AppTestCase {

    @Test
    public void takingBackTwoLowersStockAndAddsAnOrder() throws Exception {
        Activity delivery = openDelivery();
        // One tap on plus raises the count from 1 to 2; tap returns the redrawn row so the new
        // count can be read.
        assertEquals("2", text(tap(delivery, "红茶礼盒", R.id.iv_plus), R.id.tv_goods_count));
        // Counting and selecting are separate; only selected products go on to the confirmation.
        tap(delivery, "红茶礼盒", R.id.iv_select);
        Activity sure = confirm(delivery);
        assertEquals("王小明", text(sure, R.id.tv_name));
        assertEquals("X2", text(row(list(sure, R.id.nlv_product), "红茶礼盒"), R.id.tv_count));
        click(sure, R.id.tv_sure_delivery);
        // The commit reply arrives in the background, so started waits for the launch before
        // taking it.
        Activity done = started(CommitSuccessActivity.class);

        click(done, R.id.tv_back_home);
        UiLogicActivity home = (UiLogicActivity) next(UiLogicActivity.class);
        // Idling lets the main screen finish its own loading before its item is clicked.
        idle();
        click(home, R.id.order_item_3);
        Activity stock = next(StockActivity.class);
        ListView stocks = loaded(list(stock, R.id.lv_item), 4);
        // The product had 20 in stock; taking back 2 leaves 18.
        assertEquals("库存：18", text(row(stocks, "红茶礼盒"), R.id.tv_stock));

        // Back on the take-back screen, its title's order link lists the new order first.
        click(delivery, R.id.common_title_operate_text);
        Activity orders = next(DeliveryOrderActivity.class);
        ListView all = loaded(list(orders, R.id.lv_order_1), 6);
        View order = all.getChildAt(1);
        assertEquals("待发货", text(order, R.id.tv_order_state));
        assertEquals("共2件商品", text(order, R.id.tv_cont_num));
        // No express was picked, so the first one, priced at 0.0, leaves the total at zero.
        assertEquals("合计：¥0.00", text(order, R.id.tv_count_price));
        String orderNo = text(order, R.id.tv_order_id);
        order.findViewById(R.id.btn_right).performClick();
        Activity detail = next(OrderDetailsActivity.class);
        ListView items = loaded(list(detail, R.id.list_order), 1);
        // The detail's first row carries the same order number the list showed.
        assertEquals(orderNo, text(items.getChildAt(0), R.id.tv_bill_info));
        assertEquals(detail.getString(R.string.order_details_state_7), text(items.getChildAt(0), R.id.tv_state));
        assertEquals("收货人：王小明", text(items.getChildAt(0), R.id.tv_my_order_shippingname));
        assertEquals("×2", text(row(items, "红茶礼盒"), R.id.tv_count));
    }

    @Test
    public void nothingChosenIsRefusedAndCountsStayWithinStock() throws Exception {
        Activity delivery = openDelivery();
        click(delivery, R.id.tv_go_delivery);
        assertEquals(delivery.getString(R.string.delivery_none_toast), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // 桂花乌龙 has 8 in stock: the count stays between 1 and 8.
        assertEquals("1", text(tap(delivery, "桂花乌龙", R.id.iv_minus), R.id.tv_goods_count));
        // Eight taps starting from 1 would reach 9; the last tap is refused with the can_not_more
        // toast and the count stays at 8.
        for (int i = 0; i < 8; i++) {
            tap(delivery, "桂花乌龙", R.id.iv_plus);
        }
        assertEquals("8", text(row(list(delivery, R.id.lv_product), "桂花乌龙"), R.id.tv_goods_count));
        assertEquals(delivery.getString(R.string.can_not_more), toast());

        // Select all, then one product off unchecks "all"; on again checks it.
        CheckBox all = delivery.findViewById(R.id.cb_select_all);
        // Select all also takes the product with no stock, which the server refuses further down.
        all.performClick();
        tap(delivery, "红茶礼盒", R.id.iv_select);
        assertFalse(all.isChecked());
        tap(delivery, "红茶礼盒", R.id.iv_select);
        assertTrue(all.isChecked());

        // 有机绿茶 has no stock: the server refuses the take-back and the screen shows why.
        click(delivery, R.id.tv_go_delivery);
        Activity sure = next(SureDeliveryActivity.class);
        // The extra lists each selected product with its count; the third carries the 8 set above.
        assertEquals("1-1@item2-1@item3-8@item6-1", sure.getIntent().getStringExtra("PRODUCT_INFO"));
        waitUntil("refusal", () -> "有机绿茶库存不足".equals(toast()));
        // After the refusal the preview list stays empty.
        assertEquals(0, list(sure, R.id.nlv_product).getAdapter().getCount());
    }

    @Test
    public void aFeeIsPaidForAndAnUnpaidOrderCanBePaidOrCancelled() throws Exception {
        Activity delivery = openDelivery();
        tap(delivery, "茉莉花茶", R.id.iv_select);
        Activity sure = confirm(delivery);

        // Another address from the popup, and the paid express from the wheel.
        otherAddress(sure);
        paidExpress(sure);
        // The paid express costs 15.0, which becomes the ¥15.00 on the payment screen.
        assertEquals("顺丰速运15.0", text(sure, R.id.tv_express));
        click(sure, R.id.tv_sure_delivery);
        Activity pay = started(PaymentActivity.class);
        // Spaces are stripped so the check does not depend on how the amount is spaced.
        assertEquals("¥15.00", text(pay, R.id.count).replace(" ", ""));
        // The payment is cancelled, so the take-back order is left unpaid.
        payAndFail(pay, R.id.rb_zhifubao);

        // The order waits for payment; paying from the list goes through the take-back payment too.
        click(delivery, R.id.common_title_operate_text);
        Activity orders = next(DeliveryOrderActivity.class);
        loaded(list(orders, R.id.lv_order_1), 6);
        click(orders, R.id.rb_order_2);
        // The unpaid tab holds the seeded unpaid order and the new one.
        ListView unpaid = loaded(list(orders, R.id.lv_order_2), 2);
        View order = unpaid.getChildAt(1);
        assertEquals("合计：¥15.00", text(order, R.id.tv_count_price));
        String orderNo = text(order, R.id.tv_order_id);
        order.findViewById(R.id.btn_right).performClick();
        Activity pay2 = next(PaymentActivity.class);
        // Only the part of the order number from its first 'T' is compared with the end of the
        // payment screen's trade id.
        assertTrue(text(pay2, R.id.tv_tid).endsWith(orderNo.substring(orderNo.indexOf('T'))));
        payAndFail(pay2, R.id.rb_weixin);

        // Cancelling asks first, then the order leaves the unpaid tab and its stock comes back.
        order.findViewById(R.id.btn_center).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // The adapter count includes the header and footer: before this, 2 orders gave 4; now 3
        // means one order is left, and 2 means none, as the empty view shows below.
        waitUntil("reload", () -> unpaid.getAdapter().getCount() == 3);
        idle();
        // The order that remains is not the one just cancelled.
        assertFalse(orderNo.equals(text(unpaid.getChildAt(1), R.id.tv_order_id)));
        // Cancelling the seeded one too empties the tab and gives back only the goods it froze.
        unpaid.getChildAt(1).findViewById(R.id.btn_center).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitUntil("emptied", () -> unpaid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rl_order_empty).getVisibility());
        ListView stocks = loaded(list(launch(StockActivity.class), R.id.lv_item), 4);
        // The product stood at 15 before the take-back, so cancelling returned what it had frozen.
        assertEquals("库存：15", text(row(stocks, "茉莉花茶"), R.id.tv_stock));
        stocks.performItemClick(row(stocks, "红茶礼盒"), 0, 0);
        Activity details = next(StockDetailsActivity.class);
        loaded(list(details, R.id.lv_item), 2);
        // Compared with the untouched figures 20, 4 and 24, two units moved from the second figure
        // back to the first, and the third stays 24.
        assertEquals("22 2 24", text(details, R.id.tv_count_1) + " " + text(details, R.id.tv_count_2) + " "
                + text(details, R.id.tv_count_3));
    }

    @Test
    public void ordersAreListedByStateAndOpenTheirDetail() throws Exception {
        Activity delivery = openDelivery();
        click(delivery, R.id.common_title_operate_text);
        Activity orders = next(DeliveryOrderActivity.class);
        // At least five order rows plus the header and footer give an adapter count of 7.
        assertEquals(7, loaded(list(orders, R.id.lv_order_1), 5).getAdapter().getCount());
        int[] tabs = {R.id.rb_order_2, R.id.rb_order_3, R.id.rb_order_4, R.id.rb_order_5};
        int[] lists = {R.id.lv_order_2, R.id.lv_order_3, R.id.lv_order_4, R.id.lv_order_5};
        String[] states = {"待付款", "待发货", "已发货", "已完成"};
        for (int i = 0; i < tabs.length; i++) {
            click(orders, tabs[i]);
            ListView tab = loaded(list(orders, lists[i]), 1);
            // Each state tab holds exactly one order: 1 row plus the header and footer make 3.
            assertEquals(3, tab.getAdapter().getCount());
            assertEquals(states[i], text(tab.getChildAt(1), R.id.tv_order_state));
        }
        // The shipped order's detail, opened from its product row.
        ListView shipped = list(orders, R.id.lv_order_4);
        // Each order row nests its own product list; clicking its first product also opens the
        // order detail.
        ListView products = shipped.getChildAt(1).findViewById(R.id.my_order_nested_item);
        products.performItemClick(products.getChildAt(0), 0, 0);
        Activity detail = next(OrderDetailsActivity.class);
        ListView items = loaded(list(detail, R.id.list_order), 1);
        assertEquals(detail.getString(R.string.order_details_state_6), text(items.getChildAt(0), R.id.tv_state));
        // The last child of the detail list is the summary row with the item count.
        assertEquals("共2件商品", text(items.getChildAt(items.getChildCount() - 1), R.id.tv_cont_num));
    }

    @Test
    public void myStockShowsEachProductAndItsHistory() throws Exception {
        UiLogicActivity main = login();
        click(main, R.id.order_item_3);
        Activity stock = next(StockActivity.class);
        ListView stocks = loaded(list(stock, R.id.lv_item), 4);
        // Rows are found by title, so the order of this table does not need to match the screen.
        String[][] expected = {{"红茶礼盒", "20"}, {"有机绿茶", "0"}, {"桂花乌龙", "8"}, {"茉莉花茶", "15"}};
        for (String[] product : expected) {
            assertEquals("库存：" + product[1], text(row(stocks, product[0]), R.id.tv_stock));
        }
        assertEquals(View.GONE, stock.findViewById(R.id.rl_order_empty).getVisibility());

        stocks.performItemClick(row(stocks, "红茶礼盒"), 0, 0);
        Activity details = next(StockDetailsActivity.class);
        ListView history = loaded(list(details, R.id.lv_item), 2);
        assertEquals("20 4 24 0 平均进价：¥88.00", text(details, R.id.tv_count_1) + " " + text(details, R.id.tv_count_2) + " "
                + text(details, R.id.tv_count_3) + " " + text(details, R.id.tv_count_4) + " " + text(details, R.id.tv_price));
        // The history entries 25 and -5 add up to the 20 in the first overview figure.
        assertEquals("进货数量：25", text(history.getChildAt(1), R.id.tv_count));
        assertEquals("进货数量：-5", text(history.getChildAt(2), R.id.tv_count));
        assertEquals("进货价：¥88.00", text(history.getChildAt(1), R.id.tv_stock));
        // The detail's button leads back to the take-back screen.
        click(details, R.id.bt_toshipments);
        next(DeliveryActivity.class);

        // A product never bought has an overview and no history.
        stocks.performItemClick(row(stocks, "有机绿茶"), 1, 1);
        Activity none = next(StockDetailsActivity.class);
        ListView empty = list(none, R.id.lv_item);
        // This product has no history, so the test waits for the adapter rather than for a row
        // count, and expects only one entry.
        waitUntil("overview", () -> empty.getAdapter() != null);
        assertEquals(1, empty.getAdapter().getCount());
        assertEquals("0 平均进价：¥56.00", text(none, R.id.tv_count_1) + " " + text(none, R.id.tv_price));
    }

    @Test
    public void anotherAddressGoesBackToTheFirstExpressAndSubmittingWaits() throws Exception {
        Activity delivery = openDelivery();
        tap(delivery, "茉莉花茶", R.id.iv_select);
        Activity sure = confirm(delivery);
        paidExpress(sure);
        assertEquals("顺丰速运15.0", text(sure, R.id.tv_express));

        // Another address reloads the preview, which shows the free express again: that one is sent.
        otherAddress(sure);
        assertEquals("快递包邮0.0", text(sure, R.id.tv_express));
        click(sure, R.id.tv_sure_delivery);
        // The progress dialog keeps a second tap from sending the order twice.
        assertTrue(((BaseActivity) sure).isProgressDialogShowing());
        started(CommitSuccessActivity.class);
    }

    @Test
    public void aTabShowsItsFirstPageAgainAndComesBackAfterAFailedReply() throws Exception {
        // Twenty more take-back orders push the all-orders tab past one page.
        addOrders("T", 2, 0, null, null, 20);
        Activity delivery = openDelivery();
        click(delivery, R.id.common_title_operate_text);
        Activity orders = next(DeliveryOrderActivity.class);
        ListView all = loaded(list(orders, R.id.lv_order_1), 20);
        // The last adapter item is the load-more footer; clicking it fetches the next page. Twenty
        // plus the five seeded orders give 25.
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        loaded(all, 25);

        // Back from another tab, the tab starts again from its first page.
        click(orders, R.id.rb_order_2);
        ListView unpaid = loaded(list(orders, R.id.lv_order_2), 1);
        click(orders, R.id.rb_order_1);
        // Waits for the row count to leave 25, then expects exactly the first page of 20.
        waitUntil("reload", () -> rows(all) != 25);
        assertEquals(20, rows(all));

        // A refused load hides the tab's list only until its next load.
        refusedLoadHidesOnlyUntilNext(orders, "dealer/tackbackOrder", R.id.rb_order_2, R.id.rb_order_1, unpaid);
    }

    /** Picks the second address from the popup and waits for the preview to reload for it. */
    private static void otherAddress(Activity sure) {
        click(sure, R.id.ll_address);
        // The addresses arrive by request, so the popup shows only after a reply.
        waitUntil("addresses", () -> popup() != null && popup().isShowing());
        ListView addresses = popup().getContentView().findViewById(R.id.lv_popup_address);
        // Idling lays out the popup's list so that child 1 exists before it is clicked.
        idle();
        addresses.performItemClick(addresses.getChildAt(1), 1, 1);
        // The preview has reloaded once the receiver's name changes to the second address's.
        waitUntil("preview", () -> "李四".equals(text(sure, R.id.tv_name)));
    }

    /** Picks the paid express, the second on the wheel. */
    private static void paidExpress(Activity sure) {
        click(sure, R.id.ll_express);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel)).setCurrentItem(1);
        wheel.findViewById(R.id.dialog_button_ok).performClick();
    }

    /** Logs in, switches to the home tab and opens the take-back screen from it. */
    private static Activity openDelivery() throws Exception {
        UiLogicActivity main = login();
        click(main, R.id.tab_main);
        // Lets the home tab show its views before its item is clicked.
        idle();
        click(main, R.id.ll_shipments);
        Activity delivery = next(DeliveryActivity.class);
        // Waits until all four products are laid out, since row looks only at laid-out children.
        loaded(list(delivery, R.id.lv_product), 4);
        return delivery;
    }

    /** Goes on to the confirmation screen and waits for its preview. */
    private static Activity confirm(Activity delivery) {
        click(delivery, R.id.tv_go_delivery);
        Activity sure = next(SureDeliveryActivity.class);
        // The preview rows come from a request, so at least one must arrive before the screen is
        // used.
        loaded(list(sure, R.id.nlv_product), 1);
        return sure;
    }

    /** Taps a view in that product's row of the take-back list and returns the row as redrawn. */
    private static View tap(Activity delivery, String title, int id) {
        // The row is looked up again after idling, because the list may rebuild its children after
        // a change and leave the old row detached.
        row(list(delivery, R.id.lv_product), title).findViewById(id).performClick();
        idle();
        return row(list(delivery, R.id.lv_product), title);
    }

    private static Activity started(Class<? extends Activity> expected) {
        // peek leaves the intent in place so next can take it.
        waitUntil(expected.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    /** Pays with that method; the payment stand-ins answer that the user cancelled. */
    private static void payAndFail(Activity pay, int method) {
        // The count is recorded first, so the wait needs a new toast rather than one shown
        // earlier.
        int toasts = ShadowToast.shownToastCount();
        click(pay, method);
        click(pay, R.id.btn_sure);
        waitUntil("payment", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("支付失败", toast());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits until the list holds at least that many rows and has laid them out. */
    private static ListView loaded(ListView list, int rows) {
        // Rows are counted without the header and footer, the same way as AppTestCase.rows.
        waitUntil("rows", () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= rows);
        // Idling lays the rows out so that getChildAt and row can find them.
        idle();
        return list;
    }

    private static View row(ListView list, String title) {
        // Only laid-out children are searched, so a product scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && title.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // fail throws, so the return below is never reached.
        fail("no row " + title);
        return null;
    }


    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
