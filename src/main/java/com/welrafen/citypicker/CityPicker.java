/*
 * Shows a bottom dialog of up to three NumberPicker wheels for province, city and county, built in
 * code from data that initData loads. Callers run initData, optionally setBuilder, then show or
 * showOnlyCounty; show does nothing until data has loaded. The wheels are linked: changing the
 * province refills the cities from index 0, which in turn refills the counties. selectedProvince,
 * selected and fill read each wheel's value as an index into the Province, City and County lists.
 * Preselections are matched by name, and 确定 reports the items currently under the wheels.
 */
package com.welrafen.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welrafen.citypicker.model.City;
import com.welrafen.citypicker.model.County;
import com.welrafen.citypicker.model.Province;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省市区选择：从 assets/citypicker_area.json 读取省、市、区/县，在底部弹出的三列滚轮中选择，
 * 点“确定”后交给 {@link OnCityPickedListener}。Builder 可预选省市区、隐藏市或区/县一列；
 * 隐藏的一级回传 null。{@link #showOnlyCounty()} 只列出预选城市的区/县。
 */
public class CityPicker {

    /** assets 中的省市区数据 */
    public static final String DATA_FILE = "citypicker_area.json";

    public interface OnCityPickedListener {
        void onPicked(Province province, City city, County county);
    }

    /**
     * Options that show and showOnlyCounty read at display time; the outer class reads its private
     * fields directly.
     */
    public static class Builder {
        private Province province;
        private City city;
        private County county;
        private boolean showCity = true;
        /**
         * showCounty only matters while showCity is true, since show never adds a county wheel
         * without a city wheel.
         */
        private boolean showCounty = true;
        /**
         * Text color of 确定; 取消 is always gray.
         */
        private int doneTextColor = Color.parseColor("#1E88E5");
        private OnCityPickedListener listener;

        /** 预选的省 */
        public Builder province(Province province) {
            this.province = province;
            return this;
        }

        /** 预选的城市 */
        public Builder city(City city) {
            this.city = city;
            return this;
        }

        /** 预选的区/县 */
        public Builder county(County county) {
            this.county = county;
            return this;
        }

        /** false 时只选省 */
        public Builder showCity(boolean showCity) {
            this.showCity = showCity;
            return this;
        }

        /** false 时只选省和市 */
        public Builder showCounty(boolean showCounty) {
            this.showCounty = showCounty;
            return this;
        }

        public Builder doneTextColor(int color) {
            this.doneTextColor = color;
            return this;
        }

        public Builder cityPickedListener(OnCityPickedListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Set by initData; while it is null, show returns at once and showOnlyCounty falls back to
     * show.
     */
    private Context context;
    /**
     * Never null: it starts empty and is replaced either by parse's result or by a new empty list.
     */
    private List<Province> provinces = new ArrayList<>();
    /**
     * A default Builder lets show work without setBuilder: every column shown, nothing preselected
     * and no listener.
     */
    private Builder builder = new Builder();

    /**
     * Replaced on every show; a wheel is null when its column is not shown, which fillCities and
     * fillCounties check.
     */
    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    /** 读取省市区数据；读取失败时列表为空 */
    public void initData(Context context) {
        this.context = context;
        // try-with-resources closes the asset stream even when reading or parsing fails.
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole asset is copied into memory before decoding, so a multi-byte UTF-8
            // character split across two 4096-byte reads is not broken.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            provinces = parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Any read or JSON error leaves an empty list, so show later returns without opening a
            // dialog.
            provinces = new ArrayList<>();
        }
    }

    /**
     * Expects an array of objects with "name" and an optional "cities" array, each city with
     * "name" and an optional "counties" array of strings. A missing array gives an empty list, but
     * a missing name throws JSONException.
     */
    private static List<Province> parse(String json) throws JSONException {
        List<Province> result = new ArrayList<>();
        JSONArray provinceArray = new JSONArray(json);
        for (int i = 0; i < provinceArray.length(); i++) {
            JSONObject p = provinceArray.getJSONObject(i);
            Province province = new Province(p.getString("name"));
            JSONArray cityArray = p.optJSONArray("cities");
            for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                JSONObject c = cityArray.getJSONObject(j);
                City city = new City(c.getString("name"));
                JSONArray countyArray = c.optJSONArray("counties");
                for (int k = 0; countyArray != null && k < countyArray.length(); k++) {
                    city.getCounties().add(new County(countyArray.getString(k)));
                }
                province.getCities().add(city);
            }
            result.add(province);
        }
        return result;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<Province> getProvinces() {
        return provinces;
    }

    /**
     * The open dialog's 确定 handler reads builder.listener when clicked, so a Builder set while it
     * is open changes which listener receives the result.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /** 弹出省/市/区县选择（按 Builder 显示的列） */
    public void show() {
        if (context == null || provinces.isEmpty()) {
            return;
        }
        LinearLayout wheels = newWheelRow();
        provincePicker = addWheel(wheels);
        cityPicker = builder.showCity ? addWheel(wheels) : null;
        // The county wheel needs the city wheel, because fillCounties reads the selected city from
        // it.
        countyPicker = builder.showCity && builder.showCounty ? addWheel(wheels) : null;

        // indexOfName gives -1 when nothing is preselected or nothing matches; max turns that into
        // the first province.
        int p = Math.max(0, indexOfName(provinces, builder.province));
        fill(provincePicker, provinces, p);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province makes the old city index meaningless, so cities restart at 0, and
                // fillCities then resets the counties.
                fillCities(0);
            }
        });
        if (cityPicker != null) {
            // The preselected city is searched for in province p; fillCities also fills the
            // counties at index 0, which the block below replaces with the preselected county.
            fillCities(Math.max(0, indexOfName(provinces.get(p).getCities(), builder.city)));
            cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillCounties(0);
                }
            });
        }
        if (countyPicker != null) {
            // city is null when the province has no cities; the county wheel then shows one blank
            // row at index 0.
            City city = selected(selectedProvince().getCities(), cityPicker);
            fillCounties(city == null ? 0 : Math.max(0, indexOfName(city.getCounties(), builder.county)));
        }
        showDialog(wheels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Province province = selectedProvince();
                // Values are read from the wheels at click time; a province without cities gives a
                // null city and therefore a null county.
                City city = cityPicker == null ? null : selected(province.getCities(), cityPicker);
                County county = countyPicker == null || city == null ? null : selected(city.getCounties(), countyPicker);
                if (builder.listener != null) {
                    builder.listener.onPicked(province, city, county);
                }
            }
        });
    }

    /**
     * 只选区/县：列出 Builder 预选城市的区/县；没有预选城市时与 {@link #show()} 相同。
     */
    public void showOnlyCounty() {
        // Final copies let the click handler report the Builder's province and city as given,
        // although there is no province or city wheel; province may be null.
        final Province province = builder.province;
        final City city = builder.city;
        // Also covers a null context, since show returns at once in that case.
        if (context == null || city == null) {
            show();
            return;
        }
        LinearLayout wheels = newWheelRow();
        // Nulling the other wheels makes fillCities and fillCounties do nothing if they run later.
        provincePicker = null;
        cityPicker = null;
        countyPicker = addWheel(wheels);
        fill(countyPicker, city.getCounties(), Math.max(0, indexOfName(city.getCounties(), builder.county)));
        showDialog(wheels, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null when the city has no counties, through the blank row fill shows for an
                // empty list.
                County county = selected(city.getCounties(), countyPicker);
                if (builder.listener != null) {
                    builder.listener.onPicked(province, city, county);
                }
            }
        });
    }

    private Province selectedProvince() {
        // The wheel value is used directly as a list index, which holds because fill sets the
        // minimum to 0 and one row per item.
        return provinces.get(provincePicker.getValue());
    }

    private void fillCities(int index) {
        if (cityPicker == null) {
            return;
        }
        fill(cityPicker, selectedProvince().getCities(), index);
        fillCounties(0);
    }

    private void fillCounties(int index) {
        if (countyPicker == null) {
            return;
        }
        // Only reached from show's wheels, where a county wheel always comes with a city wheel.
        City city = selected(selectedProvince().getCities(), cityPicker);
        fill(countyPicker, city == null ? Collections.<County>emptyList() : city.getCounties(), index);
    }

    /** The item the wheel shows, or null when the list is empty. */
    private static <T> T selected(List<T> items, NumberPicker picker) {
        // Clamps the value to the last index, e.g. value 5 on a 3-item list picks item 2.
        return items.isEmpty() ? null : items.get(Math.min(picker.getValue(), items.size() - 1));
    }

    /** Puts the names on the wheel and turns it to index; an empty list shows one blank row. */
    private static void fill(NumberPicker picker, List<?> items, int index) {
        // Example: 0 items give names [""] and max value 0; 3 items give three names and max 2.
        // The blank first entry is only kept when the list is empty.
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = nameOf(items.get(i));
        }
        // Clearing the displayed values first means the old array is never paired with a wider
        // range while the new minimum and maximum are set.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Clamps index to the last row; callers pass 0 or max(0, ...), so it is never negative.
        picker.setValue(Math.min(index, names.length - 1));
    }

    /** Position of the item with the same name as wanted, or -1. */
    private static int indexOfName(List<?> items, Object wanted) {
        // No preselection gives -1, which callers turn into 0.
        if (wanted == null) {
            return -1;
        }
        String name = nameOf(wanted);
        for (int i = 0; i < items.size(); i++) {
            // Matching is by name, so a preselected item built elsewhere with the same name still
            // matches the parsed one.
            if (nameOf(items.get(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Anything that is not a Province or a City is cast to County, so any other type throws
     * ClassCastException.
     */
    private static String nameOf(Object item) {
        if (item instanceof Province) return ((Province) item).getName();
        if (item instanceof City) return ((City) item).getName();
        return ((County) item).getName();
    }

    private LinearLayout newWheelRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private NumberPicker addWheel(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus to the wheel's inner edit text, so values can only be scrolled, not typed,
        // and no keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last item instead of cycling.
        picker.setWrapSelectorWheel(false);
        // Width 0 with weight 1 splits the row equally among however many wheels were added.
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Bottom dialog: 取消 / 确定 above the wheels; 确定 runs onDone and closes it. */
    private void showDialog(LinearLayout wheels, final View.OnClickListener onDone) {
        final Dialog dialog = new Dialog(context);
        // Called before setContentView, which requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = newBarButton("取消", Color.GRAY);
        TextView done = newBarButton("确定", builder.doneTextColor);
        View space = new View(context);
        bar.addView(cancel);
        // The spacer has width 0 and weight 1, so it takes the free space and pushes 确定 to the
        // right end.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(done);
        root.addView(bar);
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports; the pickers keep their values after the dialog is
                // dismissed.
                dialog.dismiss();
                onDone.onClick(v);
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow can return null, so bottom gravity and full width are applied only when a
        // window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView newBarButton(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        // 12 dp converted to pixels, e.g. 36 px at density 3.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
