/*
 * Lists monitoring devices as rows with a single-choice radio button and, when the bind button is
 * tapped, reports the index of the chosen row. setListContent rebuilds the rows together with
 * listRadioButtonStatus, which holds one "1" or "0" flag per row; a flag's index equals the row's
 * tag and its child position in content_ll. A row or radio click sets that row's flag to "1" and
 * all others to "0", then resetRadioButton copies the flags onto the buttons, and
 * getSelectedRadioIndex reads the first "1". Only devices whose state is 2 can be chosen; the
 * others are greyed out and disabled.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.MonitorModel;

import java.util.ArrayList;
import java.util.List;

public class MonitoringEquimentListPop extends PopupWindow implements View.OnClickListener{

    private LinearLayout content_ll;
    private OnBtnBindingListener listener;
    /**
     * One flag per row: "1" marks the selected row, at most one row at a time, and every other row
     * is "0".
     */
    private ArrayList<String> listRadioButtonStatus = new ArrayList<String>();
    private Context mContext;

    public MonitoringEquimentListPop(Context context){
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public MonitoringEquimentListPop(Context context,int width ,int height) {
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        initUI();
    }

    private void initUI(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.monitoring_equiment_list,null);
        content_ll = (LinearLayout) contentView.findViewById(R.id.content_ll);
        contentView.setOnClickListener(this);

        //注意颜色一定要有透明通道.
        setBackgroundDrawable(new ColorDrawable(0x22000000));
        setContentView(contentView);
        setAnimationStyle(R.style.AnimHead);
        Button buttonBind = (Button) contentView.findViewById(R.id.btn_binding);
        buttonBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes -1 when nothing is selected, so the handler must check for it;
                // setOnBtnBindingListener has to be called before this button is tapped.
                listener.onBtnBindingClicked(getSelectedRadioIndex());
            }
        });

    }

    public void setListContent(List<MonitorModel> monitorModelList){
        // Clearing both the views and the flags keeps their indices aligned and drops any earlier
        // selection.
        content_ll.removeAllViews();
        listRadioButtonStatus.clear();
        int Index = 0;
        LinearLayout ll;
        for(MonitorModel monitorModel : monitorModelList){
            ll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.monitoring_equiment_list_item, null);
            // The tag is the row's index in monitorModelList, which the click handlers read back
            // later.
            ll.setTag(Index);
            Index++;
            TextView deviceNameTv = (TextView) ll.findViewById(R.id.devicename);
            TextView stateNameTv = (TextView) ll.findViewById(R.id.statename);
            deviceNameTv.setText(monitorModel.getDeviceName());
            stateNameTv.setText(monitorModel.getStateName());
            RadioButton rb = (RadioButton) ll.findViewById(R.id.rg_yes);
            // Only state 2 enables the radio and attaches click handlers; any other state leaves
            // the row without listeners, so it can never be selected.
            if (monitorModel.getState() == 2) {
                rb.setEnabled(true);
                deviceNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                stateNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int k = 0; k < listRadioButtonStatus.size(); k++) {
                            // The radio sits two levels below the row layout, so its grandparent
                            // is the view that carries the index tag.
                            LinearLayout itemLayout = (LinearLayout) view.getParent().getParent();
                            if (k == (int) itemLayout.getTag()) {
                                listRadioButtonStatus.set(k, "1");
                            } else {
                                listRadioButtonStatus.set(k, "0");
                            }
                        }
                        // Tapping a radio checks only that radio; resyncing from the flags
                        // unchecks the one chosen before.
                        resetRadioButton();
                    }
                });
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int k = 0; k < listRadioButtonStatus.size(); k++) {
                            if (k == (int) view.getTag()) {
                                listRadioButtonStatus.set(k, "1");
                            } else {
                                listRadioButtonStatus.set(k, "0");
                            }
                        }
                        resetRadioButton();
                    }
                });
            } else {
                rb.setEnabled(false);
                deviceNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray_55));
                stateNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.gray_55));

            }
            content_ll.addView(ll);
            // Added right after the view so that flag k and child k stay paired; for example,
            // three devices give ["0","0","0"], and tapping the second row (if enabled) makes them
            // ["0","1","0"].
            listRadioButtonStatus.add("0");
        }
    }

    private void resetRadioButton(){
        for(int k = 0;k < listRadioButtonStatus.size(); k++){    //复位单选按钮状态
            // Relies on content_ll holding only the rows added by setListContent, in the same
            // order as the flags.
            LinearLayout itemLayout = (LinearLayout) content_ll.getChildAt(k);
            RadioButton rb= (RadioButton) itemLayout.findViewById(R.id.rg_yes);
            if(listRadioButtonStatus.get(k).equals("1")){
                rb.setChecked(true);
            }else{
                rb.setChecked(false);
            }
        }
    }

    public int getSelectedRadioIndex(){
        for(int k = 0;k < listRadioButtonStatus.size(); k++){
            if(listRadioButtonStatus.get(k).equals("1")){
                return k;
            }
        }
        // -1 means no row has been chosen since the last setListContent.
        return -1;
    }

    public void setOnBtnBindingListener(OnBtnBindingListener listener){
        this.listener = listener;
    }

    public interface OnBtnBindingListener{
        void onBtnBindingClicked(int position);
    }

    /**
     * 外部调用获得Activity对象
     * @return Activity
     */
    public Context getActivityContext() {
        return mContext;
    }

    public void show(final View view){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            // Same sizing as the filter panels: on a 1920 px display with the anchor ending at
            // 200, the popup is 1720 px tall and reaches the screen bottom.
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(view);
    }

    @Override
    public void onClick(View v) {
        // Taps that no row or button handles land on the content view and close the popup.
        dismiss();
    }


}
