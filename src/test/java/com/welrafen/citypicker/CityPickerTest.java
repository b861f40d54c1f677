/*
 * Drives CityPicker's wheel dialog over the bundled region data and records what its listener
 * reports. setUp loads the data once per test. Each case sets a Builder with preselected regions
 * and shown levels, shows the dialog, and then finds the dialog's NumberPicker wheels and its
 * confirm button by walking the latest dialog's view tree. The listener writes the picked names
 * into picked, with null for any level it passes as null.
 */
package com.welrafen.citypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welrafen.citypicker.model.City;
import com.welrafen.citypicker.model.County;
import com.welrafen.citypicker.model.Province;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Choosing a region from the bundled data file (assets/citypicker_area.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerTest {

    /**
     * picker is rebuilt in setUp, while picked is overwritten by each onPicked call, so each
     * assertion reads the most recent confirm.
     */
    private CityPicker picker;
    private String[] picked;

    @Before
    public void setUp() {
        // initData takes a Context from a fully set-up Activity; the dialogs shown later use the
        // same picker.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new CityPicker();
        picker.initData(activity);
    }

    private CityPicker.Builder builder() {
        // Every builder shares this listener, which turns the three levels into their names or
        // null.
        return new CityPicker.Builder().cityPickedListener(new CityPicker.OnCityPickedListener() {
            @Override
            public void onPicked(Province province, City city, County county) {
                picked = new String[]{province == null ? null : province.getName(),
                        city == null ? null : city.getName(), county == null ? null : county.getName()};
            }
        });
    }

    /**
     * Collects every view of the given type depth first. It does not descend into a NumberPicker,
     * whose inner text field is itself a TextView and would otherwise be collected with the
     * dialog's own buttons and labels.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    private List<NumberPicker> wheels() {
        // Only the most recently shown dialog is searched, so each show() must come before
        // wheels() or clickDone().
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
    }

    /**
     * NumberPicker.setValue does not call the value-change listener, so the listener stored on the
     * shadow is invoked by hand with the old and new values, as a user's scroll would.
     */
    private void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /**
     * Clicks every TextView whose text is 确定 (confirm), then requires the dialog to have been
     * dismissed by it.
     */
    private void clickDone() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView t : find(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if ("确定".contentEquals(t.getText())) t.performClick();
        }
        assertFalse(dialog.isShowing());
    }

    private Province province(String name) {
        // Throws an AssertionError carrying the name, so a region missing from the data fails with
        // that name.
        for (Province p : picker.getProvinces()) if (p.getName().equals(name)) return p;
        throw new AssertionError(name);
    }

    @Test
    public void picksThePreselectedRegionAndFollowsTheWheels() {
        Province jiangsu = province("江苏省");
        // Index 1 among Jiangsu's cities is expected to be 苏州市, and index 2 among its counties
        // 相城区.
        City suzhou = jiangsu.getCities().get(1);
        assertEquals("苏州市", suzhou.getName());
        picker.setBuilder(builder().province(jiangsu).city(suzhou).county(suzhou.getCounties().get(2)));
        picker.show();
        clickDone();
        assertEquals("江苏省 苏州市 相城区", String.join(" ", picked));

        // turning the province wheel starts its city and county wheels at their first entries
        picker.setBuilder(builder().province(jiangsu).city(suzhou));
        picker.show();
        List<NumberPicker> wheels = wheels();
        assertEquals(3, wheels.size());
        // The wheel's value is the province's index in getProviders order, so turning it to
        // Guangdong's index selects that province.
        turn(wheels.get(0), picker.getProvinces().indexOf(province("广东省")));
        clickDone();
        assertEquals("广东省 广州市 越秀区", String.join(" ", picked));
    }

    @Test
    public void hiddenLevelsAreReportedAsNullAndOnlyCountyKeepsTheCity() {
        picker.setBuilder(builder().showCity(false));
        picker.show();
        // With showCity(false) only the province wheel is built, and with no preselection the
        // first province, 北京市, is reported.
        assertEquals(1, wheels().size());
        clickDone();
        assertEquals("北京市", picked[0]);
        assertNull(picked[1]);
        assertNull(picked[2]);

        Province henan = province("河南省");
        picker.setBuilder(builder().province(henan).showCounty(false));
        picker.show();
        // showCounty(false) leaves the province and city wheels; the city wheel starts at Henan's
        // first city, 郑州市.
        assertEquals(2, wheels().size());
        clickDone();
        assertEquals("郑州市", picked[1]);
        assertNull(picked[2]);

        City luoyang = henan.getCities().get(1);
        picker.setBuilder(builder().province(henan).city(luoyang));
        picker.showOnlyCounty();
        List<NumberPicker> wheels = wheels();
        assertEquals(1, wheels.size());
        // setValue fires no listener here, yet 洛龙区 is reported, so the county is taken from the
        // wheel's value when confirming. Province and city come from the builder.
        wheels.get(0).setValue(2);
        clickDone();
        assertEquals("河南省 洛阳市 洛龙区", String.join(" ", picked));
    }
}
