/*
 * Checks the unit-converting text fields by setting text and reading back what the field left in
 * place, and the choice field through its adapter after filtering. MeterEditText and
 * MillimeterEditText rewrite a value given with a unit into their own unit. They round plain
 * numbers only past three decimals, and leave text that is not a length unchanged. Focus and
 * filtering only work on views attached to an Activity's window, and filtering needs the main
 * looper drained.
 */
package com.renmevo.yunkan.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Parameter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The metre and millimetre fields take a length in any unit and give it in their own; the choice
 * field lists the entries its text filters to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LengthEditTextTest {

    /**
     * The application context is enough for the conversions, which need no window or focus.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The field rewrites its own text inside setText, so reading it back right away shows the
     * converted value.
     */
    private static String set(EditText edit, String text) {
        edit.setText(text);
        return edit.getText().toString();
    }

    @Test
    public void meterFieldConvertsOtherUnitsToMetres() {
        MeterEditText edit = new MeterEditText(context);
        // Centimetres, spaced millimetres, the Chinese metre sign and an upper-case M all convert:
        // 35 cm is 0.35 m, and 1200 mm is 1.2 m.
        assertEquals("0.35", set(edit, "35cm"));
        assertEquals("1.2", set(edit, "1200 mm"));
        assertEquals("2.5", set(edit, "2.5米"));
        assertEquals("-3.25", set(edit, "-3.25M"));
        // 1.5 km times 1000 gives 1500, shown without a decimal part.
        assertEquals("1500", set(edit, "1.5km"));
    }

    @Test
    public void millimeterFieldConvertsOtherUnitsToMillimetres() {
        MillimeterEditText edit = new MillimeterEditText(context);
        // In the millimetre field, 0.11 m times 1000 gives 110, and 1.5 厘米 (centimetres) times 10
        // gives 15.
        assertEquals("110", set(edit, "0.11m"));
        assertEquals("15", set(edit, "1.5厘米"));
        // A bare number is already in millimetres, and three decimals are within the kept
        // precision.
        assertEquals("0.075", set(edit, "0.075"));
    }

    @Test
    public void numbersWithoutUnitKeepTheirTextUnlessFinerThanThreeDecimals() {
        MeterEditText edit = new MeterEditText(context);
        assertEquals("12.50", set(edit, "12.50"));
        // More than three decimals are rounded to three and trailing zeros dropped:
        // 0.30000000000000004 becomes 0.300, then 0.3. Meanwhile 12.50 above keeps its zero
        // because it was not rounded.
        assertEquals("0.3", set(edit, "0.30000000000000004"));
        // 1.23456 rounds half up at the third decimal to 1.235.
        assertEquals("1.235", set(edit, "1.23456"));
        // -0.0001 rounds to zero, and the sign is not kept.
        assertEquals("0", set(edit, "-0.0001"));
        // not a length: left for the screen's own checks
        assertEquals("", set(edit, ""));
        assertEquals("-", set(edit, "-"));
        assertEquals("abc", set(edit, "abc"));
        assertEquals("3 m 20", set(edit, "3 m 20"));
    }

    @Test
    public void typedValueIsBroughtIntoShapeWhenTheFieldLosesFocus() {
        // Focus can only move between views attached to a window, so both fields go into a real
        // Activity's layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        MeterEditText depth = new MeterEditText(activity);
        EditText next = new EditText(activity);
        root.addView(depth);
        root.addView(next);
        activity.setContentView(root);

        // typing goes through the number keypad's filter, not setText: kept while typing
        depth.requestFocus();
        // Editing the Editable in place bypasses setText, so no conversion happens while the field
        // has focus.
        depth.getText().replace(0, depth.length(), "1.23456");
        assertEquals("1.23456", depth.getText().toString());

        // Moving focus to the next field is what triggers the rounding of the typed 1.23456.
        next.requestFocus();
        assertEquals("1.235", depth.getText().toString());
    }

    @Test
    public void choiceFieldFilteredByItsTextOffersTheMatchingEntries() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialAutoCompleteCustomSpinner state = new MaterialAutoCompleteCustomSpinner(activity);
        activity.setContentView(state);
        // The entries are Parameter pairs of display name and value, and the adapter items are the
        // names.
        state.setAdapter(activity, new ArrayList<>(Arrays.asList(new Parameter("全部", "1"), new Parameter("已终孔", "5"))));
        // the screen puts a chosen name into the field, which filters the list to it
        state.setText("已终孔");
        ListAdapter adapter = state.getAdapter();
        // Android filters on a worker thread and posts the result to the main thread, so this
        // polls up to 100 times, 20 ms apart (2 s), draining the main looper until one entry is
        // left.
        for (int i = 0; i < 100 && adapter.getCount() != 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, adapter.getCount());
        assertEquals("已终孔", adapter.getItem(0));
        assertEquals("已终孔", ((TextView) adapter.getView(0, null, null).findViewById(R.id.text)).getText().toString());
    }
}
