/*
 * Drives the address screens end to end under Robolectric: opening the list from personal info,
 * adding an address with the area picker, editing, making one the default, deleting, and the toast
 * for each incomplete form. Each test starts from login(), taps the head image, then the address
 * entry, and reaches rows by their visible child index. Helpers wait until rows are laid out
 * before reading them. Server refusals and an altered area table cover the failure and
 * missing-district cases.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.solverex.seller.activity.my.address.AddressAddActivity;
import com.solverex.seller.activity.my.address.AddressDetailActivity;
import com.solverex.seller.activity.my.address.AddressManageActivity;
import com.solverex.seller.activity.my.info.PersonalInfoActivity;
import com.solverex.seller.manager.AreaLoader;
import com.solverex.seller.widget.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the address list, adding one with the area picker, editing, making default, deleting. */
public class AddressTest extends AppTestCase {

    @Test
    public void addEditDefaultDelete() throws Exception {
        Activity info = openInfo();
        ListView list = openList(info, 2);

        list.getRootView().findViewById(R.id.tv_add_address).performClick();
        Activity add = next(AddressAddActivity.class);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_mobile, "13711112222");
        type(add, R.id.et_zip_code, "215000");
        // Indexes 1, 1 and 2 are province, city and district wheel positions; the next line gives
        // the area they name.
        pickArea(add, 1, 1, 2);
        assertEquals("江苏省苏州市姑苏区", text(add, R.id.tv_province_city_districtTv));
        type(add, R.id.et_address_detail, "人民路100号");
        click(add, R.id.tv_sure);
        // The test waits for the form to finish after saving.
        waitUntil("added", add::isFinishing);

        // The new address is the third row, and its label shows it is not the default.
        list = openList(info, 3);
        View row = row(list, 2);
        assertEquals("张三", text(row, R.id.tv_name));
        assertEquals("江苏省苏州市姑苏区人民路100号", text(row, R.id.tv_address));
        assertEquals("设为默认", text(row, R.id.tv_is_default));

        row.findViewById(R.id.ll_item).performClick();
        Activity detail = next(AddressDetailActivity.class);
        assertEquals("江苏省苏州市姑苏区", text(detail, R.id.tv_province_city_districtTv));
        // The picker opens at the stored area; only the district is turned.
        Dialog picker = pickArea(detail, -1, -1, 0);
        // Both upper wheels still hold the stored indexes after only the district wheel was turned
        // to 0.
        assertEquals(1, ((WheelView) picker.findViewById(R.id.wheel1)).getCurrentItem());
        assertEquals(1, ((WheelView) picker.findViewById(R.id.wheel2)).getCurrentItem());
        assertEquals("江苏省苏州市虎丘区", text(detail, R.id.tv_province_city_districtTv));
        type(detail, R.id.et_address_detail, "人民路200号");
        click(detail, R.id.tv_sure);
        waitUntil("edited", detail::isFinishing);

        list = openList(info, 3);
        row = row(list, 2);
        assertEquals("江苏省苏州市虎丘区人民路200号", text(row, R.id.tv_address));
        row.findViewById(R.id.iv_is_default).performClick();
        // A copy of list that does not change, since lambdas may only capture effectively final
        // locals and list is reassigned.
        ListView l = list;
        waitUntil("default", () -> "默认地址".equals(text(row(l, 2), R.id.tv_is_default)));
        // Row 0 losing its default label shows that only one address is default at a time.
        assertEquals("设为默认", text(row(list, 0), R.id.tv_is_default));

        row(list, 2).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first; the OK button of the newest dialog sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitUntil("deleted", () -> l.getAdapter().getCount() == 2);
        list = openList(info, 2);
        // The two original rows remain in their first order.
        assertEquals("王小明", text(row(list, 0), R.id.tv_name));
        assertEquals("李四", text(row(list, 1), R.id.tv_name));
    }

    @Test
    public void refusedDefaultOrDeleteKeepsTheList() throws Exception {
        ListView list = openList(openInfo(), 2);
        // The next request to this path fails once; the app should show the busy toast and keep
        // the list.
        server.refuseOnce("dealer/addressUpdate");
        row(list, 1).findViewById(R.id.iv_is_default).performClick();
        waitUntil("default refused", () -> "系统繁忙".equals(toast()));
        assertEquals(View.VISIBLE, list.getVisibility());
        // Clears the first toast so the second wait cannot pass on it.
        ShadowToast.reset();
        server.refuseOnce("dealer/addressDelete");
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitUntil("delete refused", () -> "系统繁忙".equals(toast()));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void eachMissingOrShortFieldHasItsToast() throws Exception {
        Activity info = openInfo();
        ListView list = openList(info, 2);
        list.getRootView().findViewById(R.id.tv_add_address).performClick();
        checkFields(next(AddressAddActivity.class), true);
        // The edit form opens already holding an area, so its text fields are emptied and the area
        // step is skipped.
        row(list, 1).findViewById(R.id.ll_item).performClick();
        Activity detail = next(AddressDetailActivity.class);
        for (int id : new int[] {R.id.et_name, R.id.et_mobile, R.id.et_zip_code, R.id.et_address_detail}) {
            type(detail, id, "");
        }
        checkFields(detail, false);
    }

    @Test
    public void cityWithoutDistrictsShowsNoneOfTheLastCitysDistricts() throws Exception {
        // 东莞市 has no districts of its own.
        JSONObject area = AreaLoader.loadAreaJson();
        // Appends a city with no districts to the fourth province, then parses again so the picker
        // reads the changed table.
        area.getJSONArray("area").getJSONObject(3).getJSONArray("cities")
                .put(new JSONObject().put("id", 441900).put("name", "东莞市"));
        AreaLoader.parseArea(area);
        ListView list = openList(openInfo(), 2);
        list.getRootView().findViewById(R.id.tv_add_address).performClick();
        Activity add = next(AddressAddActivity.class);
        // City index 2 lands on the appended city, as the expected text shows; district 0 must not
        // bring in a district from another city.
        pickArea(add, 3, 2, 0);
        assertEquals("广东省东莞市", text(add, R.id.tv_province_city_districtTv));
    }

    /**
     * Fills the form field by field from empty; each step's toast names the next missing or short
     * field, and nothing is sent until the form is complete.
     */
    private static void checkFields(Activity form, boolean area) {
        click(form, R.id.tv_sure);
        assertEquals(form.getString(R.string.address_name_empty), toast());
        type(form, R.id.et_name, "张三");
        click(form, R.id.tv_sure);
        assertEquals(form.getString(R.string.address_phone_empty), toast());
        // Ten digits trip the length check and eleven pass; the zip code likewise fails at five
        // digits and passes at six.
        type(form, R.id.et_mobile, "1371111222");
        click(form, R.id.tv_sure);
        assertEquals(form.getString(R.string.address_phone_length), toast());
        type(form, R.id.et_mobile, "13711112222");
        click(form, R.id.tv_sure);
        assertEquals(form.getString(R.string.address_zip_empty), toast());
        type(form, R.id.et_zip_code, "21500");
        click(form, R.id.tv_sure);
        assertEquals(form.getString(R.string.address_zip_length), toast());
        type(form, R.id.et_zip_code, "215000");
        if (area) {
            click(form, R.id.tv_sure);
            assertEquals(form.getString(R.string.address_area_empty), toast());
            // Any area will do here; it only has to be set before the detail check.
            pickArea(form, 2, 0, 0);
        }
        click(form, R.id.tv_sure);
        assertEquals(form.getString(R.string.address_detail_empty), toast());
        // The form is still open, so no step submitted it.
        assertFalse(form.isFinishing());
    }

    /** Opens the area picker, turns the wheels given (-1 leaves one as it is) and confirms. */
    private static Dialog pickArea(Activity form, int province, int city, int district) {
        click(form, R.id.tv_province_city_districtTv);
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.wheel1, R.id.wheel2, R.id.wheel3};
        int[] items = {province, city, district};
        for (int i = 0; i < 3; i++) {
            if (items[i] >= 0) {
                ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(items[i]);
            }
        }
        // Returns the dialog so callers can inspect its wheels after confirming.
        picker.findViewById(R.id.dialog_button_ok).performClick();
        return picker;
    }

    private static Activity openInfo() throws Exception {
        click(login(), R.id.iv_head);
        return next(PersonalInfoActivity.class);
    }

    /** Opens the address list from the personal info screen and waits for its rows. */
    private static ListView openList(Activity info, int rows) {
        click(info, R.id.ll_address);
        ListView list = next(AddressManageActivity.class).findViewById(R.id.lv_addresses);
        // Waiting for the child count as well as the adapter count makes sure the rows are laid
        // out before row() reads them.
        waitUntil("list", () -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static View row(ListView list, int i) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is scrolled to its top.
        return list.getChildAt(i);
    }


}
