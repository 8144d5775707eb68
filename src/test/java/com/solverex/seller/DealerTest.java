/*
 * Walks the dealer-invitation screens opened from the My tab: sharing the invite link, auditing
 * applicants, the dealer list, a dealer's settings and one product's detail. Each test logs in
 * through inviteMenu, then moves between screens with next, which takes the activity the app last
 * asked to start. Waits are keyed to list counts fixed by the server's seeded data. Results
 * between screens are handed over with receiveResult, because the test drives each activity on its
 * own. Rows are built through the adapter, so their texts come from the current data.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.activity.my.invitedealer.DealerDetailActivity;
import com.solverex.seller.activity.my.invitedealer.DealerListActivity;
import com.solverex.seller.activity.my.invitedealer.DealerSettingActivity;
import com.solverex.seller.activity.my.invitedealer.InviteActivity;
import com.solverex.seller.activity.my.invitedealer.InviteDealerActivity;
import com.solverex.seller.activity.my.invitedealer.PendingActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateManageActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import cn.sharesdk.framework.Platform;

/** Job 16: invite and share, audit applicants, the dealer list, a dealer's settings and its per-product detail. */
public class DealerTest extends AppTestCase {

    @Test
    public void auditedApplicantJoinsTheDealerList() throws Exception {
        Activity menu = inviteMenu();
        click(menu, R.id.tv_invite);
        Activity invite = next(InviteActivity.class);
        waitUntil("invite", () -> text(invite, R.id.tv_exclusive_code).length() > 0);
        assertEquals("王小明的专属二维码", text(invite, R.id.tv_exclusive_code));
        // lastShared is static, so it is cleared first; the assertion then sees this click's
        // share, not one left by an earlier test.
        Platform.lastShared = null;
        click(invite, R.id.tv_wechat);
        assertEquals("Wechat", Platform.lastShared.platform);
        assertEquals("http://127.0.0.1:18080/h5/invite?u=10001", Platform.lastShared.get("url"));

        click(menu, R.id.tv_pending);
        Activity pending = next(PendingActivity.class);
        ListView list = pending.findViewById(R.id.lv_pending);
        // Two applicants are seeded; approving the first should leave one.
        waitUntil("applicants", () -> list.getAdapter().getCount() == 2);
        View row = row(list, 0);
        assertEquals("孙七", text(row, R.id.tv_name));
        row.findViewById(R.id.tv_check).performClick();
        // The toast confirms the audit reply arrived; the list reloads afterwards, so its count is
        // awaited separately.
        waitUntil("audit", () -> "审核通过".equals(toast()));
        // the approved applicant leaves the pending list
        waitUntil("reload", () -> list.getAdapter().getCount() == 1);
        assertEquals("周八", text(row(list, 0), R.id.tv_name));

        click(menu, R.id.tv_dealer_setting);
        Activity dealers = next(DealerListActivity.class);
        ListView dl = dealers.findViewById(R.id.lv_dealer);
        // The approved applicant now appears second, after the dealer already in the list.
        waitUntil("dealers", () -> dl.getAdapter().getCount() == 2);
        assertEquals("赵六", text(row(dl, 0), R.id.tv_name));
        assertEquals("孙七", text(row(dl, 1), R.id.tv_name));
        assertEquals("13500135000", text(row(dl, 1), R.id.tv_mobile));
    }

    @Test
    public void qqShareNeedsQqAndAnEmptyPendingListOffersTheInvite() throws Exception {
        Activity menu = inviteMenu();
        click(menu, R.id.tv_invite);
        Activity invite = next(InviteActivity.class);
        waitUntil("invite", () -> text(invite, R.id.tv_exclusive_code).length() > 0);
        Platform.lastShared = null;
        click(invite, R.id.tv_qq);
        // The QQ button is expected to answer with the tips toast and share nothing.
        assertEquals(invite.getString(R.string.QQ_share_tips), toast());
        assertNull(Platform.lastShared);

        click(menu, R.id.tv_pending);
        Activity pending = next(PendingActivity.class);
        ListView list = pending.findViewById(R.id.lv_pending);
        waitUntil("applicants", () -> list.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            row(list, 0).findViewById(R.id.tv_check).performClick();
            // The count left after this approval goes into an effectively final local so the
            // lambda can read it: 1 after the first pass, 0 after the second.
            int left = 1 - i;
            waitUntil("audit", () -> list.getAdapter().getCount() == left && pending.findViewById(R.id.ll_empty)
                    .getVisibility() == (left == 0 ? View.VISIBLE : View.GONE));
        }
        // With no applicants left, the list container is gone and the empty view offers the invite
        // link.
        assertEquals(View.GONE, pending.findViewById(R.id.ll_pending).getVisibility());
        click(pending, R.id.tv_invite);
        next(InviteActivity.class);
    }

    @Test
    public void dealerSettingChangesShowOnReload() throws Exception {
        Activity menu = inviteMenu();
        click(menu, R.id.tv_dealer_setting);
        Activity dealers = next(DealerListActivity.class);
        ListView dl = dealers.findViewById(R.id.lv_dealer);
        // No applicant is approved in this test, so the list holds only the one seeded dealer.
        waitUntil("dealers", () -> dl.getAdapter().getCount() == 1);
        Activity setting = openDealer(dl);
        assertEquals("赵六", text(setting, R.id.tv_name));
        ListView first = setting.findViewById(R.id.lv_product);
        // Four products: the first has settings, and the second has none and shows dashes for
        // both.
        assertEquals(4, first.getAdapter().getCount());
        assertEquals("商品结算方式: 购销", text(row(first, 0), R.id.tv_way));
        assertEquals("供货价格模板: 默认模板", text(row(first, 0), R.id.tv_template));
        assertEquals("商品结算方式: --", text(row(first, 1), R.id.tv_way));
        assertEquals("供货价格模板: --", text(row(first, 1), R.id.tv_template));
        CheckBox allow = setting.findViewById(R.id.cb_allow);
        assertFalse(allow.isChecked());
        allow.setChecked(true);
        click(setting, R.id.common_title_operate_text);
        // Saving from the title action finishes the screen; reopening below then shows the box
        // checked, which proves the change came back from the server and was not just kept in the
        // view.
        waitUntil("save", setting::isFinishing);
        assertEquals("保存成功", toast());
        Activity again = openDealer(dl);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_allow)).isChecked());

        // a product without settings cannot be saved before both are chosen
        ListView products = again.findViewById(R.id.lv_product);
        Activity blank = openProduct(products, 1);
        // A product with no settings opens with an empty settlement way; saving is refused with a
        // toast and the screen stays open.
        assertEquals("", text(blank, R.id.tv_way));
        click(blank, R.id.common_title_operate_text);
        assertEquals("请选择商品结算方式和供货价格模板", toast());

        Activity detail = openProduct(products, 0);
        assertEquals("购销", text(detail, R.id.tv_way));
        assertEquals("默认模板", text(detail, R.id.tv_template));
        assertEquals(2, ((ListView) detail.findViewById(R.id.nlv_level)).getAdapter().getCount());
        click(detail, R.id.ll_way);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel)).setCurrentItem(1);
        // The wheel's second item is picked, and OK writes it into the settlement field.
        wheel.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("代销", text(detail, R.id.tv_way));
        click(detail, R.id.ll_template);
        Activity manage = next(TemplateManageActivity.class);
        ListView templates = manage.findViewById(R.id.lv_template);
        waitUntil("templates", () -> templates.getAdapter().getCount() == 3); // two and the add footer
        // The second template row is chosen, which finishes the manage screen with its result.
        row(templates, 1).findViewById(R.id.ll_template).performClick();
        assertTrue(manage.isFinishing());
        // The manage screen's own result code and data are passed to the detail screen by hand.
        shadowOf(detail).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        assertEquals("大客户模板", text(detail, R.id.tv_template));
        click(detail, R.id.common_title_operate_text);
        waitUntil("save", detail::isFinishing);
        assertEquals("设置成功", toast());
        // The detail screen's result is passed back as RESULT_CANCELED with no data; the setting
        // screen is still expected to reload its products.
        shadowOf(again).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
        // Row 0 is built again from the reloaded data until it shows the new settlement way.
        waitUntil("reload", () -> text(row(products, 0), R.id.tv_way).equals("商品结算方式: 代销"));
        assertEquals("供货价格模板: 大客户模板", text(row(products, 0), R.id.tv_template));
    }

    /** Logs in and opens the invite-dealer menu from the My tab. */
    private static Activity inviteMenu() throws Exception {
        UiLogicActivity main = login();
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        click(main, R.id.seller_item_1);
        Activity menu = next(InviteDealerActivity.class);
        return menu;
    }

    private static Activity openDealer(ListView dealers) {
        // Always opens the first dealer in the list.
        dealers.performItemClick(row(dealers, 0), 0, 0);
        Activity setting = next(DealerSettingActivity.class);
        ListView products = setting.findViewById(R.id.lv_product);
        // The products are loaded by a request; callers read rows straight away, so this waits for
        // them.
        waitUntil("settings", () -> products.getAdapter().getCount() > 0);
        return setting;
    }

    private static Activity openProduct(ListView products, int i) {
        products.performItemClick(row(products, i), i, i);
        Activity detail = next(DealerDetailActivity.class);
        // The detail screen fills its product name from a reply; a non-empty name marks it as
        // loaded.
        waitUntil("detail", () -> text(detail, R.id.tv_product).length() > 0);
        return detail;
    }

    private static View row(ListView list, int i) {
        // With no view to reuse, the adapter builds the row from its current data, so the row does
        // not need to be laid out on screen.
        return list.getAdapter().getView(i, null, list);
    }

}
