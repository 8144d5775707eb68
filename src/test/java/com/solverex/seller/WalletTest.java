/*
 * Drives the wallet screens end to end under Robolectric. The flows covered are adding the first
 * withdrawal account and cash password, withdrawing with a wrong and then a right password,
 * recovering a forgotten password through the account, SMS and reset screens, modifying the
 * password, switching accounts, and reloading a refused page of income records. Each test begins
 * with login() and follows every started screen in order with next(), mostly reaching the wallet
 * through the main screen's fragment. The private helpers build on each other: firstAccount uses
 * addAccount and pin, withdrawScreen uses wallet, and popupPin, passwordDialog and settle wait on
 * the popup, refusal dialog and progress dialog the screens show. Most tests rely on the cash
 * password 123456 set by firstAccount and on a wallet balance of 1288.5 after login.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solverex.seller.activity.my.info.ModifyCashPwdActivity;
import com.solverex.seller.activity.my.info.PersonalInfoActivity;
import com.solverex.seller.activity.my.info.SettingActivity;
import com.solverex.seller.activity.my.wallet.AddCashAccountActivity;
import com.solverex.seller.activity.my.wallet.CashSuccessActivity;
import com.solverex.seller.activity.my.wallet.FindCashPwdActivity;
import com.solverex.seller.activity.my.wallet.IncomeExpenditureActivity;
import com.solverex.seller.activity.my.wallet.MyWalletActivity;
import com.solverex.seller.activity.my.wallet.SelectAccountActivity;
import com.solverex.seller.activity.my.wallet.SetCashPwdActivity;
import com.solverex.seller.activity.my.wallet.VerifyCashInfoActivity;
import com.solverex.seller.activity.my.wallet.VerifyCashPwdActivity;
import com.solverex.seller.activity.my.wallet.VerifyCodeActivity;
import com.solverex.seller.activity.my.wallet.WithdrawCashActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.widget.dialog.ProgressDialog;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Jobs 14 and 15: wallet, withdrawal accounts, withdrawing, and the cash password (set, verify, modify, find). */
public class WalletTest extends AppTestCase {

    /**
     * Withdraws 10 from the account picked at index 1, after one wrong password, then checks the
     * balance 1288.5 - 10 = 1278.5 and the new record at the top of the income list.
     */
    @Test
    public void addedAccountIsListedAndWithdrawingLowersTheBalance() throws Exception {
        UiLogicActivity main = login();
        firstAccount(main);
        WithdrawCashActivity withdraw = withdrawScreen(main, "1288.5");
        assertEquals("微信(13800138000)", text(withdraw, R.id.tv_account));
        // Amounts the screen refuses before asking for the password.
        type(withdraw, R.id.et_amount, "1288.51");
        // 1288.51 is one hundredth above the 1288.5 balance, so the overflow hint shows as soon as
        // the text is typed, before any click.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.tv_overflow).getVisibility());
        click(withdraw, R.id.tv_withdraw_cash);
        assertEquals("提现金额不可超过零花钱余额", toast());
        type(withdraw, R.id.et_amount, "");
        click(withdraw, R.id.tv_withdraw_cash);
        assertEquals("请输入提现金额", toast());
        type(withdraw, R.id.et_amount, "0");
        click(withdraw, R.id.tv_withdraw_cash);
        assertEquals("请输入有效的提现金额", toast());
        // No popup window exists at all, which shows that none of the three refused amounts
        // reached the password entry.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        click(withdraw, R.id.tv_account);
        SelectAccountActivity select = (SelectAccountActivity) next(SelectAccountActivity.class);
        ListView accounts = select.findViewById(R.id.lv_account);
        // Two accounts are listed; the screen opened on the entry at index 0, and the account
        // typed in by firstAccount appears at index 1.
        waitUntil("accounts", () -> accounts.getAdapter().getCount() == 2);
        // Idling the main looper lets the ListView lay out its rows, so getChildAt returns row
        // views instead of null.
        ShadowLooper.idleMainLooper();
        assertEquals("支付宝(wxm@example.com)", ((TextView) accounts.getChildAt(1).findViewById(R.id.tv_account)).getText().toString());
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        assertTrue(select.isFinishing());
        // The finished selection screen's result is handed back to the withdrawal screen by hand,
        // taking the result code and intent from its shadow.
        shadowOf(withdraw).receiveResult(new Intent(withdraw, SelectAccountActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("支付宝(wxm@example.com)", text(withdraw, R.id.tv_account));

        type(withdraw, R.id.et_amount, "10");
        click(withdraw, R.id.tv_withdraw_cash);
        // Lets the click's posted work run so the password popup is showing before popupPin
        // asserts it.
        ShadowLooper.idleMainLooper();
        // The retry reopens the popup, which withdrawWith then finds showing again for the right
        // password.
        refusedThenRetry(withdraw, "654321");
        Activity success = withdrawWith(withdraw, "123456");
        click(success, R.id.tv_back_home);
        // The success screen's back-home button starts the main activity rather than only
        // finishing.
        assertEquals(UiLogicActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // 1288.5 less the 10 withdrawn gives 1278.5.
        wallet(main, "1278.5");
        tap(main, R.id.wallet_item_1);
        IncomeExpenditureActivity records = (IncomeExpenditureActivity) next(IncomeExpenditureActivity.class);
        ListView list = records.findViewById(R.id.xlv_income_expenditure);
        // The list counts its pull header and footer besides the six seeded records and the new one.
        waitUntil("records", () -> list.getAdapter().getCount() == 2 + 7);
        ShadowLooper.idleMainLooper();
        // Skips the pull header so the child taken is the first real record, the newest one.
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("提现支出", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The 10 withdrawn is shown as an expense with a minus sign and two decimals.
        assertEquals("-10.00", ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());
        // The menu's withdrawal entry reloads only withdrawals: the new one and the two seeded.
        click(records, R.id.common_title_operate_imageButton);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(200).performClick();
        waitUntil("withdrawals", () -> list.getAdapter().getCount() == 2 + 3);
        // Picking a menu entry also dismisses the popup menu.
        assertFalse(menu.isShowing());
    }

    /**
     * Walks the add-account form through each refusal in order, then sets a cash password, after
     * which the wallet entry opens the wallet instead of the add screen.
     */
    @Test
    public void addingTheFirstAccountChecksEachStep() throws Exception {
        UiLogicActivity main = login();
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        tap(main, R.id.wallet_item_2);
        AddCashAccountActivity add = (AddCashAccountActivity) next(AddCashAccountActivity.class);
        // With every field empty the first refusal names the account field; each later click names
        // the next empty field: name, then phone.
        click(add, R.id.tv_next);
        assertEquals(add.getString(R.string.alipay_account_hint), toast());
        type(add, R.id.et_alipay_account, "wxm@example.com");
        click(add, R.id.tv_next);
        assertEquals(add.getString(R.string.alipay_name_hint), toast());
        type(add, R.id.et_alipay_name, "王小明");
        click(add, R.id.tv_next);
        assertEquals(add.getString(R.string.alipay_phone_hint), toast());
        type(add, R.id.et_alipay_phone, "13800138000");
        click(add, R.id.tv_next);
        waitUntil("code form", () -> add.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        // With no cash password yet, the finish button reads as a next step and leads on to
        // SetCashPwdActivity; once a password exists it reads as done, as the later test checks.
        assertEquals("下一步", text(add, R.id.tv_finish));
        click(add, R.id.tv_finish);
        assertEquals(add.getString(R.string.txt_verification_code_hint), toast());
        enterCode(add, R.id.tv_finish);
        countdownEnds(add, R.id.tv_get_verify);

        SetCashPwdActivity set = (SetCashPwdActivity) next(SetCashPwdActivity.class);
        // Five digits leave the six-cell grid incomplete, so completing is refused with a toast.
        pin(set, R.id.gpv_set_psw, "12345");
        click(set, R.id.tv_complete);
        assertEquals(set.getString(R.string.please_complete_psw), toast());
        pin(set, R.id.gpv_set_psw, "123456");
        click(set, R.id.tv_complete);
        waitUntil("password set", set::isFinishing);
        // The wallet entry now opens the wallet.
        withdrawScreen(main, "1288.5");
    }

    /**
     * A wrong password leads to the forgot-password path: pick an account, verify its holder and
     * phone, enter an SMS code, set 246810, and then withdraw the whole balance with it.
     */
    @Test
    public void passwordFoundAgainWorks() throws Exception {
        UiLogicActivity main = login();
        firstAccount(main);
        WithdrawCashActivity withdraw = withdrawScreen(main, "1288.5");
        // The all button copies the full balance into the amount field.
        click(withdraw, R.id.tv_all);
        assertEquals("1288.5", text(withdraw, R.id.et_amount));
        click(withdraw, R.id.tv_withdraw_cash);
        // 000000 differs from the 123456 set by firstAccount, so the refusal dialog appears; its
        // ok button here opens the forgot-password flow.
        popupPin("000000");
        passwordDialog(withdraw).findViewById(R.id.dialog_button_ok).performClick();

        FindCashPwdActivity find = (FindCashPwdActivity) next(FindCashPwdActivity.class);
        ListView accounts = find.findViewById(R.id.lv_account);
        // The adapter is null until the account list arrives, so it is checked before its count.
        waitUntil("accounts", () -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 2);
        ShadowLooper.idleMainLooper();
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        VerifyCashInfoActivity info = (VerifyCashInfoActivity) next(VerifyCashInfoActivity.class);
        assertEquals("13800138000", text(info, R.id.tv_alipay_account));
        // The name hint masks all but the last character of the account holder's name.
        assertEquals("**明", ((EditText) info.findViewById(R.id.et_alipay_name)).getHint().toString());
        click(info, R.id.tv_next);
        assertEquals(info.getString(R.string.alipay_name_hint), toast());
        type(info, R.id.et_alipay_name, "王小明");
        click(info, R.id.tv_next);
        assertEquals(info.getString(R.string.alipay_phone_hint), toast());
        type(info, R.id.et_alipay_phone, "13900139000");
        click(info, R.id.tv_next);
        // Waits for the verification request's reply so the mismatch toast is the one read.
        settle();
        assertEquals("a wrong mobile is refused", "账户信息不匹配", toast());
        type(info, R.id.et_alipay_phone, "13800138000");
        click(info, R.id.tv_next);
        waitUntil("account verified", info::isFinishing);

        VerifyCodeActivity code = (VerifyCodeActivity) next(VerifyCodeActivity.class);
        // Waits for the screen's own opening request to be answered before the code is typed.
        settle();
        enterCode(code, R.id.tv_next);
        countdownEnds(code, R.id.tv_get_verify);

        SetCashPwdActivity set = (SetCashPwdActivity) next(SetCashPwdActivity.class);
        // Reached from the forgot-password flow, the set screen shows a reset title instead of the
        // first-time one.
        assertEquals("重新设置密码", text(set, R.id.common_title_text));
        pin(set, R.id.gpv_set_psw, "246810");
        click(set, R.id.tv_complete);
        waitUntil("password reset", set::isFinishing);
        assertEquals("密码设置成功", toast());
        assertFalse(progressShowing());
        // The same verification again (the screen shown anew) is refused, and the screen stays usable.
        Activity again = launch(SetCashPwdActivity.class, set.getIntent());
        pin(again, R.id.gpv_set_psw, "135790");
        click(again, R.id.tv_complete);
        waitUntil("refused", () -> "验证已失效，请重新验证".equals(toast()));
        assertFalse(progressShowing());
        assertFalse(again.isFinishing());

        // Back on the withdrawal: the old password is refused, the new one withdraws everything.
        click(withdraw, R.id.tv_withdraw_cash);
        // The old 123456 no longer matches after the reset.
        refusedThenRetry(withdraw, "123456");
        withdrawWith(withdraw, "246810");
        // 246810 withdrew all 1288.5, leaving 0.0, and with nothing left the wallet's withdraw
        // button is disabled.
        MyWalletActivity wallet = wallet(main, "0.0");
        assertFalse(wallet.findViewById(R.id.tv_withdraw_cash).isEnabled());
    }

    /**
     * Changes the password from 123456 to 135790 through settings, then shows that adding a
     * further account asks for the new one.
     */
    @Test
    public void modifiedPasswordVerifiesANewAccount() throws Exception {
        UiLogicActivity main = login();
        firstAccount(main);
        tap(main, R.id.iv_head);
        Activity info = next(PersonalInfoActivity.class);
        click(info, R.id.ll_setting);
        Activity setting = next(SettingActivity.class);
        click(setting, R.id.ll_withdraw_pwd);
        ModifyCashPwdActivity modify = (ModifyCashPwdActivity) next(ModifyCashPwdActivity.class);
        // 111111 is wrong, so the refusal dialog appears; its cancel clears the grid for another
        // try.
        pin(modify, R.id.gpv_verify_psw, "111111");
        passwordDialog(modify).findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals("", ((GridPasswordView) modify.findViewById(R.id.gpv_verify_psw)).getPassWord());
        // The right old password on its own, with no button, switches the screen from its verify
        // stage to its set stage.
        pin(modify, R.id.gpv_verify_psw, "123456");
        waitUntil("set stage", () -> modify.findViewById(R.id.ll_set).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, modify.findViewById(R.id.ll_verify).getVisibility());
        // The sixth digit of the new password submits it without a button.
        pin(modify, R.id.gpv_set_psw, "135790");
        waitUntil("password modified", modify::isFinishing);
        assertEquals("密码设置成功", toast());

        // A further account needs the (new) cash password first.
        WithdrawCashActivity withdraw = withdrawScreen(main, "1288.5");
        click(withdraw, R.id.tv_account);
        Activity select = next(SelectAccountActivity.class);
        click(select, R.id.tv_add_account);
        VerifyCashPwdActivity verify = (VerifyCashPwdActivity) next(VerifyCashPwdActivity.class);
        // 123456 was replaced by 135790, so it is refused here.
        pin(verify, R.id.gpv_input_psw, "123456");
        passwordDialog(verify).findViewById(R.id.dialog_button_cancel).performClick();
        pin(verify, R.id.gpv_input_psw, "135790");
        waitUntil("verified", verify::isFinishing);
        AddCashAccountActivity add = (AddCashAccountActivity) next(AddCashAccountActivity.class);
        // With a cash password already set, the add screen's button reads as done and finishing
        // adds the account directly.
        assertEquals("完成", text(add, R.id.tv_finish));
        addAccount(add, "6222000011112222");
        // The withdrawal screen takes the new account from the broadcast.
        waitUntil("account shown", () -> text(withdraw, R.id.tv_account).equals("支付宝(6222000011112222)"));
        // Picking the earlier account again switches back to it.
        pickAccount(withdraw, 3, 0);
        assertEquals("微信(13800138000)", text(withdraw, R.id.tv_account));
    }

    /**
     * Two accounts share the number 13800138000 on different platforms; picking index 1 must
     * switch the label to the other platform and withdraw from it.
     */
    @Test
    public void accountOfTheSameNumberOnAnotherPlatformIsPicked() throws Exception {
        UiLogicActivity main = login();
        firstAccount(main, "13800138000");
        WithdrawCashActivity withdraw = withdrawScreen(main, "1288.5");
        assertEquals("微信(13800138000)", text(withdraw, R.id.tv_account));
        pickAccount(withdraw, 2, 1);
        assertEquals("支付宝(13800138000)", text(withdraw, R.id.tv_account));
        type(withdraw, R.id.et_amount, "10");
        click(withdraw, R.id.tv_withdraw_cash);
        ShadowLooper.idleMainLooper();
        withdrawWith(withdraw, "123456");
    }

    /**
     * Pages the income list: 6 seeded records plus 14 added make 20, a full first page of 15 and a
     * second of 5 that is refused once and then loaded.
     */
    @Test
    public void failedLoadMoreIsLoadedAgain() throws Exception {
        login();
        // The backend's record method is private, so it is reached by reflection and opened with
        // setAccessible.
        Object store = backendStore();
        java.lang.reflect.Method record = store.getClass().getDeclaredMethod("record", String.class, int.class, int.class);
        record.setAccessible(true);
        // The inserts run while holding the store's monitor, so any code synchronizing on the same
        // store sees all 14 at once.
        synchronized (store) {
            for (int i = 0; i < 14; i++) {
                record.invoke(store, "10.00", 2, 50 + i);
            }
        }
        IncomeExpenditureActivity records = launch(IncomeExpenditureActivity.class);
        ListView list = records.findViewById(R.id.xlv_income_expenditure);
        // A full first page of 15 (besides the pull header and footer), so more may be loaded.
        waitUntil("first page", () -> list.getAdapter().getCount() == 2 + 15);
        // The last adapter position is the load-more footer; getView returns that footer view so
        // it can be clicked.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // The next request to the records path is refused, so the first load-more ends in the busy
        // toast and the list keeps its 15 records.
        server.refuseOnce("wallets/IncomeAndExpense");
        footer.performClick();
        waitUntil("refused", () -> "系统繁忙".equals(toast()));
        // The retry loads the remaining 5, so 15 + 5 = 20 records plus header and footer.
        footer.performClick();
        waitUntil("second page", () -> list.getAdapter().getCount() == 2 + 20);
    }

    /** Picks the account at this place in the withdrawal screen's list of this many accounts. */
    private static void pickAccount(WithdrawCashActivity withdraw, int count, int position) {
        // Opens the selection screen from the withdrawal screen, waits for count rows, clicks the
        // row at position, then hands the result back by hand.
        click(withdraw, R.id.tv_account);
        SelectAccountActivity select = (SelectAccountActivity) next(SelectAccountActivity.class);
        ListView accounts = select.findViewById(R.id.lv_account);
        waitUntil("accounts", () -> accounts.getAdapter().getCount() == count);
        ShadowLooper.idleMainLooper();
        accounts.performItemClick(accounts.getChildAt(position), position, position);
        shadowOf(withdraw).receiveResult(new Intent(withdraw, SelectAccountActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Adds the first withdrawal account from the main screen and sets the cash password 123456. */
    private void firstAccount(UiLogicActivity main) {
        firstAccount(main, "wxm@example.com");
    }

    /**
     * Types accountNo as the account number, finishes the SMS step, then sets 123456 on the set
     * screen that follows.
     */
    private void firstAccount(UiLogicActivity main, String accountNo) {
        // Waits until the home fragment has shown the user's name before tapping into the wallet.
        waitUntil("home", () -> text(main, R.id.tv_name).length() > 0);
        tap(main, R.id.wallet_item_2);
        // With no account yet, the wallet entry opens the add-account screen rather than the
        // wallet.
        addAccount(next(AddCashAccountActivity.class), accountNo);
        Activity set = next(SetCashPwdActivity.class);
        pin(set, R.id.gpv_set_psw, "123456");
        click(set, R.id.tv_complete);
        waitUntil("password set", set::isFinishing);
    }

    /** Fills in 王小明's account with that number and enters the SMS code sent for it. */
    private void addAccount(Activity add, String accountNo) {
        type(add, R.id.et_alipay_account, accountNo);
        type(add, R.id.et_alipay_name, "王小明");
        type(add, R.id.et_alipay_phone, "13800138000");
        click(add, R.id.tv_next);
        waitUntil("code form", () -> add.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);
        // Takes the code the server last sent, which the account request just triggered.
        type(add, R.id.et_verify, server.lastSmsCode());
        click(add, R.id.tv_finish);
        waitUntil("account added", add::isFinishing);
    }

    /**
     * Opens the wallet from the main screen and asserts the shown balance text exactly, for
     * example "1278.5" after a withdrawal of 10.
     */
    private static MyWalletActivity wallet(UiLogicActivity main, String balance) throws Exception {
        tap(main, R.id.wallet_item_2);
        MyWalletActivity wallet = (MyWalletActivity) next(MyWalletActivity.class);
        // Waits for any balance text first, so the exact comparison does not run before the
        // balance arrives.
        waitUntil("balance", () -> text(wallet, R.id.tv_amount).length() > 0);
        assertEquals(balance, text(wallet, R.id.tv_amount));
        return wallet;
    }

    private static WithdrawCashActivity withdrawScreen(UiLogicActivity main, String balance) throws Exception {
        click(wallet(main, balance), R.id.tv_withdraw_cash);
        WithdrawCashActivity withdraw = (WithdrawCashActivity) next(WithdrawCashActivity.class);
        // The label wraps the balance in fixed text, so 1288.5 must appear exactly as the wallet
        // showed it.
        assertEquals("可提现金额" + balance + "元", text(withdraw, R.id.tv_balance));
        return withdraw;
    }

    /** Enters a wrong password in the withdrawal popup and takes the refusal dialog's retry. */
    private static void refusedThenRetry(Activity withdraw, String wrong) {
        popupPin(wrong);
        passwordDialog(withdraw).findViewById(R.id.dialog_button_cancel).performClick();
    }

    private static Activity withdrawWith(Activity withdraw, String psw) {
        popupPin(psw);
        // Waits until some activity start is queued, since the withdrawal request answers
        // asynchronously.
        waitUntil("withdrawal", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(CashSuccessActivity.class);
    }

    /** Enters the password in the withdrawal popup, which closes on the sixth digit. */
    private static void popupPin(String psw) {
        // Takes the latest popup, the password popup the withdraw click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        pin(popup.getContentView(), R.id.gpv_password, psw);
        assertFalse(popup.isShowing());
    }

    /** Waits for the wrong-password dialog (retry / forgot password) and returns it. */
    private static Dialog passwordDialog(Activity activity) {
        // Checks for an ok button so that a progress dialog showing at the same time is not taken
        // for the refusal dialog.
        waitUntil("password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.psw_error_warning), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the wrong-password warning, which tells this dialog from any
        // other with ok and cancel buttons.
        assertEquals(1, found.size());
        return dialog;
    }

    /**
     * True only while the latest dialog is the app's progress dialog and still showing.
     */
    private static boolean progressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** Waits until the screen's request has been answered (its progress dialog is gone). */
    private static void settle() {
        waitUntil("reply", () -> !progressShowing());
    }

    /**
     * Returns a six-digit code that surely differs from code: 000000 gives 111111, anything else
     * gives 000000.
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * The main screen's controls live in its visible fragment, so the lookup starts from that
     * fragment's view.
     */
    private static void tap(UiLogicActivity main, int id) {
        main.getCurrentVisibleFragment().getView().findViewById(id).performClick();
    }

    /** Types into a GridPasswordView's hidden input. */
    private static void pin(Activity activity, int id, String psw) {
        pin(activity.getWindow().getDecorView(), id, psw);
    }

    /**
     * Child 1 of GridPasswordView is its hidden EditText; setting the whole string at once fills
     * the grid in one change.
     */
    private static void pin(View root, int id, String psw) {
        ((EditText) ((GridPasswordView) root.findViewById(id)).getChildAt(1)).setText(psw);
    }

    /** A wrong SMS code keeps the screen open; the stand-in's code closes it. */
    private void enterCode(Activity screen, int button) {
        // Types a code that cannot match the one sent, expects the refusal, then enters the real
        // code and waits for the screen to finish.
        type(screen, R.id.et_verify, wrong(server.lastSmsCode()));
        click(screen, button);
        settle();
        assertEquals("a wrong code is refused", "验证码错误", toast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_verify, server.lastSmsCode());
        click(screen, button);
        waitUntil("code accepted", screen::isFinishing);
    }
}
