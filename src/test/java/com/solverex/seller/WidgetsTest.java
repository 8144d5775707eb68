package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.activity.my.address.AddressAddActivity;
import com.solverex.seller.activity.my.wallet.IncomeExpenditureActivity;
import com.solverex.seller.activity.my.wallet.VerifyCashPwdActivity;
import com.solverex.seller.http.HttpTask;
import com.solverex.seller.task.bean.AddAccountSmsBean;
import com.solverex.seller.task.bean.AddAccountVerifyBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.widget.PreviewImageDialog;
import com.solverex.seller.widget.chart.DummyLineChartOnValueSelectListener;
import com.solverex.seller.widget.chart.LineChartView;
import com.solverex.seller.widget.chart.PointUnit;
import com.solverex.seller.widget.chart.PointValue;
import com.solverex.seller.widget.exlistview.XListView;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.dialog.CustomAlertDialog;
import com.solverex.seller.widget.dialog.YesNoDialog;
import com.solverex.seller.widget.gridpasswordview.GridPasswordView;
import com.solverex.seller.widget.refreshableview.HomeCusRefreshableView;
import com.solverex.seller.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 4: the rules of the wheel, password grid and paging list that screens rely on. */
public class WidgetsTest extends AppTestCase {

    /**
     * Opens the area picker from the address form, checks which wheel selections are ignored, then
     * confirms a choice.
     */
    @Test
    public void areaWheelsIgnoreOutOfRangeAndReportChanges() {
        Activity add = launch(AddressAddActivity.class);
        click(add, R.id.tv_province_city_districtTv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView provinces = dialog.findViewById(R.id.wheel1);
        WheelView cities = dialog.findViewById(R.id.wheel2);
        List<String> changes = new ArrayList<>();
        provinces.addChangingListener((wheel, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        // Both -1 and 4 leave the province wheel at 0, so 4 is past its last item and neither call
        // reports a change.
        provinces.setCurrentItem(-1);
        provinces.setCurrentItem(4);
        assertEquals(0, provinces.getCurrentItem());
        provinces.setCurrentItem(1);
        // Only the accepted move from 0 to 1 reached the changing listener.
        assertEquals(Arrays.asList("0>1"), changes);
        cities.setCurrentItem(1);
        // Index 2 is past the last city of province 1, so the city wheel stays at 1.
        cities.setCurrentItem(2);
        assertEquals(1, cities.getCurrentItem());
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("江苏省苏州市虎丘区", text(add, R.id.tv_province_city_districtTv));
    }

    /**
     * Five digits fill the grid without submitting, the sixth submits, and retry on the refusal
     * clears both the text and the cells.
     */
    @Test
    public void passwordGridFinishesOnTheSixthDigitAndRetryClearsIt() throws Exception {
        login();
        // The verify screen needs an existing cash password to compare against.
        setCashPassword("123456");
        Activity verify = launch(VerifyCashPwdActivity.class);
        GridPasswordView grid = verify.findViewById(R.id.gpv_input_psw);
        EditText input = (EditText) grid.getChildAt(1);
        Dialog before = ShadowDialog.getLatestDialog();
        for (char digit : "65432".toCharArray()) {
            input.append(String.valueOf(digit));
        }
        assertEquals("65432", grid.getPassWord());
        // The first cell shows a mask circle instead of the digit.
        assertEquals("\u25CF", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
        // No new dialog appeared after five digits, so nothing was submitted yet.
        assertSame(before, ShadowDialog.getLatestDialog());
        input.append("1");
        // The sixth digit submits at once and a new dialog shows.
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("retry", () -> verify.getString(R.string.psw_error_warning).equals(dialogText()));
        // Cancel is the retry; it empties the password and the first cell's text.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertEquals("", grid.getPassWord());
        assertEquals("", ((TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    /**
     * Load-more fires only when enabled and ignores a second click while loading; a pull of 390 px
     * triggers refresh, and both footer and header return to their normal states afterwards.
     */
    @Test
    public void listLoadsMoreOnlyWhenEnabledAndStopsItsStates() throws Exception {
        login();
        IncomeExpenditureActivity screen = launch(IncomeExpenditureActivity.class);
        XListView list = screen.findViewById(R.id.xlv_income_expenditure);
        // 8 is the 6 seeded records plus the pull header and footer.
        waitUntil("records", () -> list.getAdapter().getCount() == 8);
        List<String> calls = new ArrayList<>();
        // Wraps the screen's own listener so each call is recorded and still handled by the
        // screen.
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
        // The second click comes while the first load is running and is ignored, so only one call
        // is recorded.
        footer.performClick();
        assertEquals(Arrays.asList("more"), calls);
        assertEquals(screen.getString(R.string.xlistview_footer_hint_loading), footerHint.getText().toString());
        waitUntil("load-more stopped", () -> screen.getString(R.string.xlistview_footer_hint_normal).equals(footerHint.getText().toString()));

        TextView headerTime = list.findViewById(R.id.xlistview_header_time);
        long now = SystemClock.uptimeMillis();
        // The finger moves from y 10 to y 400, a pull of 390 px, which is enough to start a
        // refresh.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400, 0));
        assertEquals(Arrays.asList("more", "refresh"), calls);
        // The header's time row is hidden while refreshing and shows again when the refresh stops.
        assertFalse(headerTime.isShown());
        waitUntil("refresh stopped", headerTime::isShown);
        // Refresh reloads the same 6 records, so the count stays 8.
        assertEquals(8, list.getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineChartDrawsEachLineInItsColourAndReportsTheTouchedPoint() {
        LineChartView chart = new LineChartView(Robolectric.buildActivity(Activity.class).setup().get());
        float[][] values = {{20, 22, 21, 23, 20}, {8, 10, 9, 11, 8}};
        chart.generateData(lines(values), new ArrayList<>(Arrays.asList(5f)));
        Bitmap bitmap = drawn(chart);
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineChartKeepsAValidRangeWhenEmptyAndDrawsLinesAgainAfterDoubleValueMode() {
        LineChartView chart = new LineChartView(Robolectric.buildActivity(Activity.class).setup().get());
        // Empty data with no base line must still leave a numeric viewport instead of NaN.
        chart.generateData(new ArrayList<>(), null);
        assertFalse(Float.isNaN(chart.getCurrentViewport().left));
        ArrayList<ArrayList<PointUnit>> lists = lines(new float[] {20, 20, 20, 20, 20});
        // Drawing in double-value mode and then switching back must restore plain line drawing.
        chart.setDoubleValue(true);
        chart.generateData(lists, new ArrayList<>(Arrays.asList(5f)));
        chart.setDoubleValue(false);
        chart.generateData(lists, new ArrayList<>(Arrays.asList(5f)));
        Bitmap bitmap = drawn(chart);
        // Halfway between the first two points (y 20 of 5..25) the line itself shows, not a filled area.
        assertEquals(LineChartView.LINE_COLOR_1, bitmap.getPixel(30, 50));
    }

    /** The chart's lines, one of points a value each. */
    private static ArrayList<ArrayList<PointUnit>> lines(float[]... values) {
        ArrayList<ArrayList<PointUnit>> lists = new ArrayList<>();
        for (float[] line : values) {
            ArrayList<PointUnit> points = new ArrayList<>();
            for (float value : line) {
                points.add(new PointUnit());
                // The new point's value is set after it is added, taken back through its index in
                // the list.
                points.get(points.size() - 1).pointValue = value;
            }
            lists.add(points);
        }
        return lists;
    }

    /** Lays the chart out at 300 by 200 px and draws it. */
    private static Bitmap drawn(LineChartView chart) {
        // Measures and lays out at exactly 300 by 200 so that pixel positions match the arithmetic
        // in the tests.
        chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 300, 200);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A media store answering with these image paths, or with no cursor while they are null. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Read on every query, so a test sets it before the dialog that queries is created.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null answer models a media store that gives no cursor at all.
            if (paths == null) {
                return null;
            }
            // The single DATA column holds each image's path; a null entry becomes a row without a
            // path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void imagePickerListsFoldersWithOrWithoutAMediaStoreAndLeavesOtherKeysAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered under the media store authority so that the picker's media queries reach this
        // provider.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        // With storage unavailable the query gives no cursor: the picker opens with no folders.
        MediaStoreStandIn.paths = null;
        PreviewImageDialog empty = new PreviewImageDialog(activity, new Handler(), 9);
        empty.show();
        GridView none = empty.findViewById(R.id.gridimg1);
        boolean[] loaded = {false};
        // The count is 0 both before and after loading, so a data change signal is what shows the
        // load finished.
        none.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        waitUntil("no folders", () -> loaded[0]);
        assertEquals(0, none.getAdapter().getCount());
        empty.dismiss();

        // One image in DCIM and a row without a path.
        MediaStoreStandIn.paths = new String[]{"/sdcard/DCIM/a.jpg", null};
        PreviewImageDialog picker = new PreviewImageDialog(activity, new Handler(), 9);
        picker.show();
        GridView folders = picker.findViewById(R.id.gridimg1);
        waitUntil("folders", () -> folders.getAdapter().getCount() == 1);
        // A volume key is not consumed and leaves the picker open; back dismisses it.
        assertFalse(picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(picker.isShowing());
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(picker.isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dialogsCanBeShownAgainAndKeepTheirTitleSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown and dismissed twice and then shown again, the dialog must still show.
        YesNoDialog confirm = new YesNoDialog(activity, "提示", "确定吗？", null, true);
        for (int i = 0; i < 2; i++) {
            confirm.show();
            confirm.dismiss();
        }
        confirm.show();
        assertTrue(confirm.isShowing());
        confirm.dismiss();
        // A dialog asked for by a screen already gone does nothing, whatever its title.
        CommonTextDialog gone = new CommonTextDialog(null);
        gone.setTitle("");
        gone.create();
        gone.show();
        assertFalse(gone.isShowing());
        // A title size from a dimension resource keeps its size in pixels on a dense screen.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
        builder.modifyTitleTextSize(android.R.dimen.app_icon_size);
        TextView title = builder.create().findViewById(R.id.dialog_title_text);
        // getDimension already returns pixels at xhdpi, so the title's size must equal it within
        // half a pixel rather than be scaled again.
        assertEquals(activity.getResources().getDimension(android.R.dimen.app_icon_size), title.getTextSize(), 0.5f);
    }

    @Test
    public void pullToRefreshHeaderStaysWithinItsRangeAndDrawsWhenBuiltInCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // Built through the one-argument constructor and drawn at 300 by 400 px inside a parent,
        // the view must draw without failing.
        parent.addView(new HomeCusRefreshableView(activity));
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 400);
        parent.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));

        // The two-argument constructor, then a list as content and a listener with empty
        // callbacks, so touch events have somewhere to go.
        HomeCusRefreshableView pull = new HomeCusRefreshableView(activity, null);
        pull.addView(new ListView(activity));
        pull.setRefreshListener(new HomeCusRefreshableView.RefreshListener() {
            @Override
            public void onRefresh(HomeCusRefreshableView view) {
            }

            @Override
            public void onPulling() {
            }

            @Override
            public void onReturnInitState() {
            }

            @Override
            public void onfinish() {
            }
        });
        View header = pull.getChildAt(0);
        int hidden = ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin;
        // A negative top margin keeps the header above the visible area.
        assertTrue(hidden < 0);
        // Pulled down, then pushed back above where the finger started.
        long now = SystemClock.uptimeMillis();
        // Down at 100, then moves to 200 and 300 pull the header down, and the move to 0 pushes it
        // above where the finger started.
        int[] ys = {100, 200, 300, 0};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        // Pushed back past the start, the margin stops at its hidden value instead of going
        // further up.
        assertEquals(hidden, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
    }

    /**
     * Reads the first child of the dialog's message area, or returns null when the latest dialog
     * has none, such as a progress dialog.
     */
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
        // Status 1 marks success; on failure the server's message is shown in the assertion.
        assertEquals(set.getMsg(), 1, set.getStatus());
    }
}
