/*
 * Shows a sampling summary table built from the launching intent's extras. onCreate reads a
 * serializable "record" and an optional JSON array of sampling records, then initValue appends
 * rows to contentLl in a fixed order: a header, the record's three fields, a second header, then
 * one numbered row per sampling record. Every row comes from getChildLayout.
 */
package com.renmevo.yunkan.ui.hole;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.RecordCountData;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.util.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class SamplingCountActivity extends BackActivity {
    @BindView(R.id.content_ll)
    LinearLayout contentLl;

    /**
     * Supplies the three cells of the second row. It must be present in the extras, because
     * initValue dereferences it without a check.
     */
    RecordCountData.RecordChild recordChild;

    /**
     * Starts empty, so a missing or empty JSON string gives a table with only its three top rows.
     */
    List<FetchSamplingRecordModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sampling_count);
        ButterKnife.bind(this);
        setBarTitle("取样统计");
        // getExtras returns null when the intent has no extras, so the caller must always attach
        // the "record" and "json" keys.
        Bundle bundle = getIntent().getExtras();
        recordChild = (RecordCountData.RecordChild) bundle.getSerializable("record");
        String json = bundle.getString("json");
        if (!TextUtils.isEmpty(json)) {
            modelList = GsonHolder.fromJsonArray(json, FetchSamplingRecordModel.class);
        }
        initValue();
    }

    private void initValue() {
        // Header rows pass bold = true, which only switches the text colour to black.
        contentLl.addView(getChildLayout("层号", "定名", "取样总数(原/扰/腐/岩/水)", true));
        contentLl.addView(getChildLayout(recordChild.getField1(), recordChild.getField2(), recordChild.getField3(), false));
        contentLl.addView(getChildLayout("序号", "类型", "取样深度", true));
        // One-based serial number shown in the first cell. It rises once per record, whatever that
        // record's category is.
        int summary = 1;
        for (FetchSamplingRecordModel model : modelList) {
            // map the sample category to its short label
            int categoryIndex = -1;
            // Switching on a String throws NullPointerException if the category is null. An
            // unmatched category leaves the index at -1, and the second switch then leaves the
            // label empty.
            switch (model.getCategory()) {
                case "岩样":
                    categoryIndex = 3;
                    break;
                case "水样":
                    categoryIndex = 4;
                    break;
                case "腐蚀土样":
                    categoryIndex = 2;
                    break;
                case "土样(原状)":
                    categoryIndex = 0;
                    break;
                case "土样(扰动)":
                    categoryIndex = 1;
                    break;
                default:
                    break;
            }
            String summeryText = "";
            switch (categoryIndex) {
                case 0:
                    summeryText = "原";
                    break;
                case 1:
                    summeryText = "扰";
                    break;
                case 2:
                    summeryText = "腐";
                    break;
                case 3:
                    summeryText = "岩";
                    break;
                case 4:
                    summeryText = "水";
                    break;
            }
            // Example: the third record with category "水样", start 1.5 and end 2.0 gives the row
            // "3", "水", "1.5~2.0". The depths are joined through string concatenation of whatever
            // values the getters return.
            contentLl.addView(getChildLayout(String.valueOf(summary), summeryText, model.getDepthStart() + "~" + model.getDepthEnd(), false));
            summary++;
        }
    }

    /**
     * Inflates one three-cell row with no parent. The caller adds it to contentLl. The bold flag
     * picks black or the bac colour for all three cells and changes nothing else.
     */
    public LinearLayout getChildLayout(String text1, String text2, String text3, boolean bold) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_record_count_child, null);
        TextView textView1 = layout.findViewById(R.id.text1);
        TextView textView2 = layout.findViewById(R.id.text2);
        TextView textView3 = layout.findViewById(R.id.text3);
        int color = ContextCompat.getColor(this, bold ? R.color.black : R.color.bac);
        textView1.setTextColor(color);
        textView2.setTextColor(color);
        textView3.setTextColor(color);
        textView1.setText(text1);
        textView2.setText(text2);
        textView3.setText(text3);
        return layout;
    }
}
