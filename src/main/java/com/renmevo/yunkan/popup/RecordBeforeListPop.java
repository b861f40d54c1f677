/*
 * Lists earlier records as rows in a drop-down, lets the user tick rows by tapping them, and
 * passes a merge-button tap to a listener, which can read the ticks through getCheckBox. Either
 * setListContent overload clears content_ll and then adds one row per record, so row i stands for
 * record i of the last list passed. The column headings are fixed at construction from the class
 * of the context. Taps that no row or button handles reach the content view and close the popup.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.record.RockSoilRecordCustomActivity;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;

import java.util.List;

public class RecordBeforeListPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    /**
     * Parent of the record rows; its children are only the inflated row layouts, which getCheckBox
     * relies on when it casts each child to LinearLayout.
     */
    private LinearLayout content_ll;

    private OnBtnMergeListener listener;

    public RecordBeforeListPop(Context context) {
        this(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public RecordBeforeListPop(Context context, int w, int h) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹窗的宽高
        setWidth(w);
        setHeight(h);
        initUI();
    }

    private void initUI() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_record_before_list, null);
        content_ll = contentView.findViewById(R.id.content_ll);
        contentView.setOnClickListener(this);

        //设置背景 如果没有背景色 setFocusable(true)不起作用，点击空白处无法dismiss
        setBackgroundDrawable(new ColorDrawable(0x22000000));
        setContentView(contentView);
        setAnimationStyle(R.style.AnimHead);

        // The headings depend only on the context's class, so they have to suit the fields that
        // the caller's chosen overload puts into the tv_sd, tv_tm and tv_ys columns.
        if (mContext instanceof RockSoilRecordCustomActivity) {
            ((TextView) contentView.findViewById(R.id.tv_sd)).setText("地层编号");
            ((TextView) contentView.findViewById(R.id.tv_tm)).setText("岩土定名");
            ((TextView) contentView.findViewById(R.id.tv_ys)).setText("状态");
        } else {
            ((TextView) contentView.findViewById(R.id.tv_sd)).setText("可塑性");
            ((TextView) contentView.findViewById(R.id.tv_tm)).setText("密实度");
            ((TextView) contentView.findViewById(R.id.tv_ys)).setText("风化程度");
        }
        Button btnMerge = contentView.findViewById(R.id.btn_merge);
        btnMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked here, so setOnBtnMergeListener must be called
                // before the merge button can be tapped.
                listener.onBtnMergeClicked();
            }
        });
    }

    /**
     * Each element is cast to GeoDescriptionRecordModel, so every record passed here must be of
     * that type; the String parameter is not read. Rows are added in list order, and an empty list
     * leaves the popup with no rows.
     */
    public void setListContent(List<Record> records, String s) {
        content_ll.removeAllViews();
        for (Record record : records) {
            LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_before_list_item, null);
            TextView tvDP = layoutItem.findViewById(R.id.tv_dp);
            TextView tvSD = layoutItem.findViewById(R.id.tv_sd);
            TextView tvTM = layoutItem.findViewById(R.id.tv_tm);
            TextView tvYS = layoutItem.findViewById(R.id.tv_ys);

                GeoDescriptionRecordModel rockRecord = (GeoDescriptionRecordModel) record;

                tvDP.setText(rockRecord.getStartAndEnd());
                tvSD.setText(rockRecord.getDiCengBianHao());
                tvTM.setText(rockRecord.getYanTuMingCheng());
                tvYS.setText(rockRecord.getZhuangTai());

                // A tap anywhere on the row flips its check box, and the row's listener keeps the
                // tap from reaching the content view, so the popup stays open.
                layoutItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = v.findViewById(R.id.checkbox);
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

                content_ll.addView(layoutItem);

        }
    }

    /**
     * Builds rows the same way as the other overload, but from RockSoilRecord, whose state,
     * compactness and weathering-degree values fill the tv_sd, tv_tm and tv_ys columns.
     */
    public void setListContent(List<RockSoilRecord> records) {
        content_ll.removeAllViews();
        for (RockSoilRecord record : records) {
            LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_before_list_item, null);
            TextView tvDP = layoutItem.findViewById(R.id.tv_dp);
            TextView tvSD = layoutItem.findViewById(R.id.tv_sd);
            TextView tvTM = layoutItem.findViewById(R.id.tv_tm);
            TextView tvYS = layoutItem.findViewById(R.id.tv_ys);

            tvDP.setText(record.getStartAndEnd());
            tvSD.setText(record.getState());
            tvTM.setText(record.getCompactness());
            tvYS.setText(record.getWeatheringDegree());

            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = v.findViewById(R.id.checkbox);
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            content_ll.addView(layoutItem);

        }
    }

    /**
     * Reads each row's check box in child order, so index i answers for the i-th record of the
     * last setListContent call; before any list is set the result is an empty array. For example,
     * after three records where only the second row was tapped once, the result is false, true,
     * false.
     */
    public boolean[] getCheckBox() {
        boolean[] checkBoxs = new boolean[content_ll.getChildCount()];

        for (int i = 0; i < content_ll.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) content_ll.getChildAt(i);
            CheckBox cb = layout.findViewById(R.id.checkbox);
            checkBoxs[i] = cb.isChecked();
        }

        return checkBoxs;
    }

    /**
     * 返回Activity的Context
     *
     * @return
     */
    public Context getActivityContext() {
        return mContext;
    }

    public void setOnBtnMergeListener(OnBtnMergeListener listener) {
        this.listener = listener;
    }

    public void show(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上版本
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // Height runs from the anchor's bottom edge to the bottom of the screen, recomputed on
            // each call from Android 7.0 up.
            int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        showAsDropDown(v);
    }

    @Override
    public void onClick(View v) {
        // Only the content view uses this listener, so any tap it receives closes the popup.
        dismiss();
    }

    public interface OnBtnMergeListener {
        void onBtnMergeClicked();
    }
}
