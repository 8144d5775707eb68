/*
 * Checks the app's resources: every layout must inflate under the theme of the launched launcher
 * activity, and the area dictionary must hold cities under every province and regions under every
 * city. Layout failures are collected and reported together, so one bad layout does not hide the
 * others.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.solverex.seller.manager.AreaHelper;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 3: every layout inflates, and the area dictionary loads at start. */
public class ResourcesTest extends AppTestCase {

    @Test
    public void everyLayoutInflates() throws Exception {
        // Inflation uses this activity's theme, so theme attributes in the layouts resolve.
        Activity themed = launch(launcher());
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<String> failed = new ArrayList<>();
        // Each public static field of R.layout holds one layout id.
        for (Field field : R.layout.class.getFields()) {
            int id = field.getInt(null);
            try (XmlResourceParser parser = themed.getResources().getLayout(id)) {
                // Skips to the root element, whose name decides whether the layout can be inflated
                // without being attached.
                while (parser.next() != XmlPullParser.START_TAG) {
                }
                // A <merge> root only inflates into a parent it is attached to.
                inflater.inflate(id, new FrameLayout(themed), "merge".equals(parser.getName()));
            } catch (Exception | Error e) {
                // Errors as well as exceptions are recorded, and the loop goes on to the next
                // layout.
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }

    @Test
    public void areaDictionaryHasEveryLevel() {
        // Loaded by AngApplication at start through AreaLoader from assets/area.json.
        List<Integer> provinces = AreaHelper.getProvinceCodes();
        assertFalse(provinces.isEmpty());
        for (int province : provinces) {
            List<Integer> cities = AreaHelper.getCityCodes(province);
            assertFalse("cities of " + province, cities.isEmpty());
            for (int city : cities) {
                assertFalse("regions of " + city, AreaHelper.getRegionCodes(city).isEmpty());
            }
        }
        // Province names and codes are parallel lists, so the index of code 320000 in the codes
        // picks its name.
        assertEquals("江苏省", AreaHelper.getProvinceNames().get(AreaHelper.getProvinceCodes().indexOf(320000)));
        assertEquals(Arrays.asList("南京市", "苏州市"), AreaHelper.getCityNames(320000));
        assertEquals(Arrays.asList("虎丘区", "吴中区", "姑苏区"), AreaHelper.getRegionNames(320500));
    }
}
