/*
 * Drives the price-template and distribution screens through their views under Robolectric,
 * checking them against the backend's fixed data. Each test logs in, opens a screen by clicking
 * the way a user would, waits for the asynchronous list loads, and then checks rows, field values
 * and toasts. The private helpers chain together: templateProducts opens the product list, manage
 * opens one product's templates, and setting opens the add or edit form. Then fill and type enter
 * values, and save or saveRefused submit them. Robolectric does not deliver activity results by
 * itself, so save passes the form's result back to the templates screen by hand.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.activity.my.DistributionCustomersActivity;
import com.solverex.seller.activity.my.order.OrderDetailsActivity;
import com.solverex.seller.activity.my.order.distribute.DistributeOrderActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateManageActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateProListActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateSettingActivity;
import com.solverex.seller.framework.UiLogicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 17 and 18: price templates (list, add, edit, delete, the form's checks); distribution customers and orders. */
public class DistributionTest extends AppTestCase {

    /**
     * Runs one template through its whole life on product 0: add it with two price tiers, check it
     * in the list, reopen it to check every stored value, rename it, then delete it.
     */
    @Test
    public void savedTemplateIsListedEditedAndDeleted() throws Exception {
        Activity products = templateProducts();
        ListView pl = products.findViewById(R.id.lv_product);
        assertEquals("红茶礼盒", text(row(pl, 0), R.id.tv_pro_name));
        // Product 0 already has templates and product 1 has none, so the two rows show the set and
        // unset labels.
        assertEquals("已设置", text(row(pl, 0), R.id.tv_is_set));
        assertEquals("未设置", text(row(pl, 1), R.id.tv_is_set));
        // Product 0 starts with two templates, so a saved one is expected as the third row.
        Activity manage = manage(pl, 0, 2);
        ListView tl = manage.findViewById(R.id.lv_template);

        // A null row opens the empty add form, whose retail and minimum retail prices come from
        // the chosen product.
        Activity setting = setting(manage, null);
        assertEquals("¥128.00", text(setting, R.id.tv_retail_price));
        assertEquals("¥80.00", text(setting, R.id.tv_min_retail_price));
        // Name, first tier ceiling 50, first tier price 110, and 100 as the price without stock.
        fill(setting, "新客户模板", "50", "110", "100");
        // fill leaves the without-stock option selected, so the with-stock option is chosen again
        // before a tier is added.
        click(setting, R.id.rb_price_with_goods);
        click(setting, R.id.ll_add_level);
        // Lets the list lay out the added row before getChildAt reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View tier = ((ListView) setting.findViewById(R.id.nlv_level)).getChildAt(1);
        // A new tier starts one above the previous ceiling: 50 + 1 = 51.
        assertEquals("51", text(tier, R.id.et_floor));
        type(tier, R.id.et_ceil, "100");
        type(tier, R.id.et_trade_price, "105");
        save(setting, manage);
        // The add form closes before the list reloads, so the new row is awaited rather than read
        // at once.
        waitUntil("list", () -> items(tl).getCount() == 3);
        assertEquals("新客户模板", text(row(tl, 2), R.id.tv_name));

        // The edit form loads the template's details asynchronously, so its name field stays empty
        // until they arrive.
        Activity edit = setting(manage, row(tl, 2));
        waitUntil("detail", () -> text(edit, R.id.et_template_name).length() > 0);
        assertEquals("新客户模板", text(edit, R.id.et_template_name));
        // The stored 100 comes back formatted to two decimals, read from the without-stock row
        // because the tiers use the same field id.
        assertEquals("100.00", text(edit.findViewById(R.id.rl_trade_price), R.id.et_trade_price));
        ListView levels = edit.findViewById(R.id.nlv_level);
        // Both tiers come back: the first keeps its ceiling of 50 and the second its price of 105.
        assertEquals(2, levels.getAdapter().getCount());
        assertEquals("50", text(levels.getChildAt(0), R.id.et_ceil));
        assertEquals("105.00", text(levels.getChildAt(1), R.id.et_trade_price));
        type(edit, R.id.et_template_name, "新客户模板二");
        save(edit, manage);
        // A renamed template stays in the same row, so row 2 is polled until its name changes.
        waitUntil("list", () -> text(row(tl, 2), R.id.tv_name).equals("新客户模板二"));

        // Deleting asks for confirmation first; the dialog's OK button makes the request.
        row(tl, 2).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitUntil("delete", () -> items(tl).getCount() == 2);
        // After the delete, the second seeded template is the last row again.
        assertEquals("大客户模板", text(row(tl, 1), R.id.tv_name));
    }

    /**
     * Checks each refusal of the template form: deleting a product's only template, a default
     * template that cannot be unset, and three invalid inputs to the add form.
     */
    @Test
    public void templateFormChecksShowTheirToasts() throws Exception {
        Activity products = templateProducts();
        ListView pl = products.findViewById(R.id.lv_product);
        // Product 3 has exactly one template.
        Activity manage = manage(pl, 3, 1);
        // the only template of a product cannot be deleted
        row(manage.findViewById(R.id.lv_template), 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("至少要保留一个价格模板", toast());
        // The refusal is only a toast; no confirmation dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // the default template is saved as it is, and cannot be made non-default
        Activity edit = setting(manage, row(manage.findViewById(R.id.lv_template), 0));
        waitUntil("detail", () -> text(edit, R.id.et_template_name).length() > 0);
        // For the default template the default switch is hidden, so it cannot be turned off.
        assertEquals(View.GONE, edit.findViewById(R.id.rl_is_default).getVisibility());
        // Saving the default template unchanged must close the form like any valid save.
        save(edit, manage);

        Activity setting = setting(manage, null); // product 6: trade price 28 to retail 49
        assertEquals(View.VISIBLE, setting.findViewById(R.id.rl_is_default).getVisibility());
        // Each fill repairs the previous error and introduces the next: first the name is empty.
        fill(setting, "", "20", "30", "30");
        assertEquals("请设置模板名称", saveRefused(setting));
        // A tier price of 60 is above the product's retail price of 49, which is refused.
        fill(setting, "试用", "20", "60", "30");
        assertEquals("购销价格批发价存在异常", saveRefused(setting));
        // An empty price without stock is checked after the tier prices.
        fill(setting, "试用", "20", "30", "");
        assertEquals("代销价格批发价存在异常", saveRefused(setting));
    }

    /**
     * Lists the distribution customers, then the distribution orders under each status tab. It
     * also checks the reload after a refused load and opens a finished order's details.
     */
    @Test
    public void customersAndTheirOrdersList() throws Exception {
        UiLogicActivity main = login();
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        // no screen of the app opens the customers list; it is started directly
        Activity customers = launch(DistributionCustomersActivity.class);
        ListView cl = customers.findViewById(R.id.lv_distribution_customers);
        // The adapter is null until the first load finishes, so that is checked before the count.
        waitUntil("customers", () -> cl.getAdapter() != null && cl.getAdapter().getCount() == 1);
        assertEquals("赵六", text(row(cl, 0), R.id.tv_name));
        assertEquals("二级经销商", text(row(cl, 0), R.id.tv_level));
        assertEquals("13600136000", text(row(cl, 0), R.id.tv_mobile));

        // This entry on the My tab opens the distribution orders.
        click(main, R.id.seller_item_2);
        Activity orders = next(DistributeOrderActivity.class);
        ListView all = orders.findViewById(R.id.lv_order_1);
        // The all-orders tab holds all five seeded orders.
        waitUntil("orders", () -> items(all).getCount() == 5);
        // These three arrays run in parallel: pressing tabs[i] shows the list lists[i], whose
        // single order has the state states[i].
        String[] states = {"待付款", "待发货", "已发货", "已完成"};
        int[] lists = {R.id.lv_order_2, R.id.lv_order_3, R.id.lv_order_4, R.id.lv_order_5};
        int[] tabs = {R.id.rb_order_2, R.id.rb_order_3, R.id.rb_order_4, R.id.rb_order_5};
        for (int i = 0; i < 4; i++) {
            click(orders, tabs[i]);
            ListView lv = orders.findViewById(lists[i]);
            // Each status tab shows exactly one of the five orders.
            waitUntil("tab " + i, () -> items(lv).getCount() == 1);
            assertEquals(states[i], text(row(lv, 0), R.id.tv_order_state));
            assertEquals(View.VISIBLE, lv.getVisibility());
        }
        // A refused load hides the tab's list only until its next load.
        refusedLoadHidesOnlyUntilNext(orders, "distribute/orderList", R.id.rb_order_1, R.id.rb_order_2, all);
        // a finished order opens in the order details
        View done = row(orders.findViewById(R.id.lv_order_5), 0);
        // The right-hand button on a finished order opens its details.
        done.findViewById(R.id.btn_right).performClick();
        Activity detail = next(OrderDetailsActivity.class);
        // The details screen may not have inflated the bill field yet, so the view is checked for
        // null before the order id is compared.
        waitUntil("detail", () -> detail.findViewById(R.id.tv_bill_info) != null
                && text(detail, R.id.tv_bill_info).equals(text(done, R.id.tv_order_id)));
    }

    /**
     * Checks that paging adds to the all-orders list and that leaving the tab and returning to it
     * reloads only the first page.
     */
    @Test
    public void distributionOrdersReloadTheFirstPageOnReturn() throws Exception {
        UiLogicActivity main = login();
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        // 16 more cancelled orders make 21 in all: a full page of 20 and one more.
        addOrders("F", 5, 9, "赵六", "13600136000", 16);
        click(main, R.id.seller_item_2);
        Activity orders = next(DistributeOrderActivity.class);
        ListView all = orders.findViewById(R.id.lv_order_1);
        // The first load stops at a full page of 20 out of 21.
        waitUntil("first page", () -> items(all).getCount() == 20);
        // The last position of the full adapter is past the 20 items; that row is clicked to load
        // the next page.
        all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all).performClick();
        waitUntil("next page", () -> items(all).getCount() == 21);
        // Moving to another tab and back makes the all tab load again from its first page.
        click(orders, R.id.rb_order_2);
        click(orders, R.id.rb_order_1);
        // Polls until the extra item is gone, then requires exactly one full page.
        waitUntil("first page again", () -> items(all).getCount() < 21);
        assertEquals(20, items(all).getCount());
    }

    /** Logs in and opens the price-template products from the My tab. */
    private static Activity templateProducts() throws Exception {
        UiLogicActivity main = login();
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        click(main, R.id.seller_item_3);
        Activity products = next(TemplateProListActivity.class);
        ListView pl = products.findViewById(R.id.lv_product);
        // The backend holds four products that can take templates.
        waitUntil("products", () -> pl.getAdapter().getCount() == 4);
        return products;
    }

    /**
     * Opens the templates of product row i and waits until count templates are listed, so the
     * caller knows the starting number.
     */
    private static Activity manage(ListView products, int i, int count) {
        // The same index is passed as the clicked view's position and as its id.
        products.performItemClick(row(products, i), i, i);
        Activity manage = next(TemplateManageActivity.class);
        ListView tl = manage.findViewById(R.id.lv_template);
        waitUntil("templates", () -> items(tl).getCount() == count);
        return manage;
    }

    /** Opens the form to add a template, or to edit the one in row. */
    private static Activity setting(Activity manage, View row) {
        if (row == null) {
            manage.findViewById(R.id.ll_add_template).performClick();
        } else {
            row.findViewById(R.id.tv_edit).performClick();
        }
        // Either click starts the same form; the edit form is only told apart by the details it
        // loads.
        return next(TemplateSettingActivity.class);
    }

    /** Types the name, the first tier's ceiling and price, and the price without stock, as a person does field by field. */
    private static void fill(Activity setting, String name, String ceil, String price, String noStock) {
        type(setting, R.id.et_template_name, name);
        // Runs posted work after the name so the tier list is laid out before its first row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View tier = ((ListView) setting.findViewById(R.id.nlv_level)).getChildAt(0);
        type(tier, R.id.et_ceil, ceil);
        type(tier, R.id.et_trade_price, price);
        // The price without stock is entered after choosing that option.
        click(setting, R.id.rb_price_without_goods);
        // the tiers' price fields share this id, so the one without stock is looked up in its own row
        type(setting.findViewById(R.id.rl_trade_price), R.id.et_trade_price, noStock);
    }

    /**
     * Saves the form and hands its result to the templates screen so that screen's list updates.
     */
    private static void save(Activity setting, Activity manage) {
        click(setting, R.id.common_title_operate_text);
        // Runs the save's posted work for 200 ms before waiting for the form to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil("save", setting::isFinishing);
        // Delivers the form's result code to the templates screen with the form's intent, in place
        // of the result Robolectric does not deliver itself.
        shadowOf(manage).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), null);
    }

    /**
     * Submits a form that must be refused: it asserts the form stays open and returns the toast
     * that gives the reason.
     */
    private static String saveRefused(Activity setting) {
        click(setting, R.id.common_title_operate_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(setting.isFinishing());
        return toast();
    }

    /** The list's own adapter, without the header and footer rows. */
    private static Adapter items(ListView list) {
        Adapter a = list.getAdapter();
        // Unwrapping makes counts and positions refer to data items only, so a load-more footer is
        // never counted as an order or template.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Types into a field of a list row as a person does: focus it, type, and leave it to the next one. */
    private static void type(View row, int id, String text) {
        TextView field = row.findViewById(id);
        // Moving focus here takes it from the field typed before.
        field.requestFocus();
        field.setText(text);
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter instead of taking a child of the list, so a row
        // exists even if the list has not laid it out.
        return items(list).getView(i, null, list);
    }

}
