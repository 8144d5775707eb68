package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solverex.seller.activity.my.address.AddressAddActivity;
import com.solverex.seller.activity.my.wallet.IncomeExpenditureActivity;
import com.solverex.seller.activity.my.wallet.VerifyCashPwdActivity;
import com.solverex.seller.http.HttpTask;
import com.solverex.seller.task.bean.AddAccountSmsBean;
import com.solverex.seller.task.bean.AddAccountVerifyBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.widget.chart.DummyLineChartOnValueSelectListener;
import com.solverex.seller.widget.chart.LineChartView;
import com.solverex.seller.widget.chart.PointUnit;
import com.solverex.seller.widget.chart.PointValue;
import com.solverex.seller.widget.exlistview.XListView;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;
import com.solverex.seller.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4: the rules of the wheel, password grid and paging list that screens rely on. */
public class WidgetsTest extends AppTestCase {

    @Test
    public void areaWheelsIgnoreOutOfRangeAndReportChanges() {
        Activity add = launch(AddressAddActivity.class);
        click(add, R.id.tv_province_city_districtTv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView provinces = dialog.findViewById(R.id.wheel1);
        WheelView cities = dialog.findViewById(R.id.wheel2);
        List<String> changes = new ArrayList<>();
        provinces.addChangingListener((wheel, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        provinces.setCurrentItem(-1);
        provinces.setCurrentItem(4);
        assertEquals(0, provinces.getCurrentItem());
        provinces.setCurrentItem(1);
        assertEquals(Arrays.asList("0>1"), changes);
        cities.setCurrentItem(1);
        cities.setCurrentItem(2);
        assertEquals(1, cities.getCurrentItem());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("江苏省苏州市虎丘区", text(add, R.id.tv_province_city_districtTv));
    }

    @Test
    public void passwordGridFinishesOnTheSixthDigitAndRetryClearsIt() throws Exception {
        login();
        setCashPassword("123456");
        Activity verify = launch(VerifyCashPwdActivity.class);
        GridPasswordView grid = verify.findViewById(R.id.gpv_input_psw);
        EditText input = (EditText) grid.getChildAt(1);
        Dialog before = ShadowDialog.getLatestDialog();
        for (char digit : "65432".toCharArray()) {
            input.append(String.valueOf(digit));
        }
        assertEquals("65432", grid.getPassWord());
        assertEquals("\u25CF", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
        assertSame(before, ShadowDialog.getLatestDialog());
        input.append("1");
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("retry", () -> verify.getString(R.string.psw_error_warning).equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals("", grid.getPassWord());
        assertEquals("", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void listLoadsMoreOnlyWhenEnabledAndStopsItsStates() throws Exception {
        login();
        IncomeExpenditureActivity screen = launch(IncomeExpenditureActivity.class);
        XListView list = screen.findViewById(R.id.xlv_income_expenditure);
        waitUntil("records", () -> list.getAdapter().getCount() == 8);
        List<String> calls = new ArrayList<>();
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(View view) {
                calls.add("refresh");
                screen.onRefresh(view);
            }

            @Override
            public void onLoadMore(View view) {
                calls.add("more");
                screen.onLoadMore(view);
            }
        });
        ListAdapter adapter = list.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        TextView footerHint = footer.findViewById(R.id.xlistview_footer_hint_textview);
        // Six records are less than a page, so the screen turned load-more off.
        footer.performClick();
        assertTrue(calls.isEmpty());
        list.setPullLoadEnable(true);
        footer.performClick();
        footer.performClick();
        assertEquals(Arrays.asList("more"), calls);
        assertEquals(screen.getString(R.string.xlistview_footer_hint_loading), footerHint.getText().toString());
        waitUntil("load-more stopped", () -> screen.getString(R.string.xlistview_footer_hint_normal).equals(footerHint.getText().toString()));

        TextView headerTime = list.findViewById(R.id.xlistview_header_time);
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(Arrays.asList("more", "refresh"), calls);
        assertFalse(headerTime.isShown());
        waitUntil("refresh stopped", headerTime::isShown);
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineChartDrawsEachLineInItsColourAndReportsTheTouchedPoint() {
        LineChartView chart = new LineChartView(Robolectric.buildActivity(Activity.class).setup().get());
        float[][] values = {{20, 22, 21, 23, 20}, {8, 10, 9, 11, 8}};
        ArrayList<ArrayList<PointUnit>> lists = new ArrayList<>();
        for (float[] line : values) {
            ArrayList<PointUnit> points = new ArrayList<>();
            for (float value : line) {
                points.add(new PointUnit());
                points.get(points.size() - 1).pointValue = value;
            }
            lists.add(points);
        }
        chart.generateData(lists, new ArrayList<>(Arrays.asList(5f)));
        chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 300, 200);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Five points give x 0..5 over 300 px; y spans from the base line 5 to 20 + 5 = 25 over 200 px.
        int[] colours = {LineChartView.LINE_COLOR_1, LineChartView.LINE_COLOR_2};
        for (int line = 0; line < 2; line++) {
            for (int k = 0; k < 5; k++) {
                assertEquals(colours[line], bitmap.getPixel(k * 60, Math.round(200 - (values[line][k] - 5) * 10)));
            }
        }
        List<String> selected = new ArrayList<>();
        chart.setOnValueTouchListener(new DummyLineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
                selected.add(lineIndex + "/" + pointIndex + "=" + value.getY());
            }
        });
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 181, 139, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 181, 139, 0));
        assertEquals(Arrays.asList("1/3=11.0"), selected);
    }

    private static String dialogText() {
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_middle_content);
        return message == null ? null : ((TextView) ((ViewGroup) message).getChildAt(0)).getText().toString();
    }

    /** Adds a withdraw account and sets a cash password through the backend, as the wallet screens do. */
    private void setCashPassword(String password) {
        AddAccountSmsBean sms = (AddAccountSmsBean) new HttpTask(0, "wallets/addAccountSms", "POST", AddAccountSmsBean.class,
                false, "mobile", MOBILE, "name", "王小明", "platformAccount", "wxm@example.com").execute();
        AddAccountVerifyBean verified = (AddAccountVerifyBean) new HttpTask(0, "wallets/addAccountVerify", "POST",
                AddAccountVerifyBean.class, false, "smsToken", sms.getData().getSmsToken(), "vcode", server.lastSmsCode()).execute();
        BaseBean set = new HttpTask(0, "wallets/setCashPassword", "POST", BaseBean.class, false, "cashPassword", password,
                "verifyToken", verified.getData().getVerifyToken()).execute();
        assertEquals(set.getMsg(), 1, set.getStatus());
    }
}
