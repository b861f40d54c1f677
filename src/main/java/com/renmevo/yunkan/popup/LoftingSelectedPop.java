/*
 * Shows a full-screen filter panel with three checkboxes and returns the labels of the checked
 * ones when confirmed. The boxes are kept only in checkBoxes, in layout order, and setBox, getBox
 * and resetBox each walk that list. The labels are the values that get matched and returned.
 * Tapping the area around the inner container closes the panel without reporting anything.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.renmevo.yunkan.R;

import java.util.ArrayList;
import java.util.List;

public class LoftingSelectedPop extends PopupWindow implements View.OnClickListener{

    private View contentView;
    private Button resetBtn,confirmBtn;
    private OnSelectMapListener listener;
    private List<CheckBox> checkBoxes= new ArrayList<>();
    private Context mContext;

    public LoftingSelectedPop(Context context){
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public LoftingSelectedPop(Context context, int width, int height) {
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
        contentView = inflater.inflate(R.layout.pop_lofting_selected,null);
        resetBtn = (Button) contentView.findViewById(R.id.btn_reset);
        confirmBtn = (Button)contentView.findViewById(R.id.btn_confirm);
        // Used only to register a click listener, so taps inside the panel are consumed instead of
        // reaching contentView, whose click dismisses.
        View containerV = contentView.findViewById(R.id.container_ll);

        CheckBox holeState1Box = (CheckBox) contentView.findViewById(R.id.holeState1_box);
        checkBoxes.add(holeState1Box);
        CheckBox holeState2Box = (CheckBox) contentView.findViewById(R.id.holeState2_box);
        checkBoxes.add(holeState2Box);
        CheckBox holeState3Box = (CheckBox) contentView.findViewById(R.id.holeState3_box);
        checkBoxes.add(holeState3Box);
        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        containerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
    }

    public void show(final View view){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            // From API 24 the height becomes the space from the anchor's visible bottom to the
            // display bottom, for example 2000 - 400 = 1600 px.
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(view);
    }


    @Override
    public void onClick(View v) {
        // Taps on the container or on a checkbox match none of these branches and do nothing here.
        if (v == contentView) {
            dismiss();
        }else if(v == confirmBtn){
            if(listener != null){
                listener.onSelectMapCompleted(getBox());
            }
            dismiss();
        }else if(v == resetBtn){
            // Reset keeps the panel open and reports nothing until confirm.
            resetBox();
        }
    }

    private void resetBox(){
        for(CheckBox checkBox : checkBoxes){
            checkBox.setChecked(false);
        }
    }

    public void setListener(OnSelectMapListener listener) {
        this.listener = listener;
    }

    public void setBox(List<String> pickList){
        for (CheckBox checkBox : checkBoxes) {
            String text = checkBox.getText().toString();
            // A null list clears all boxes, and each box whose label is not in the list is
            // unchecked.
            checkBox.setChecked(pickList != null && pickList.contains(text));
        }
    }

    private List<String> getBox(){
        List<String> list = new ArrayList<>();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                String text = checkBox.getText().toString();
                list.add(text);
            }
        }
        return list;
    }

    public interface OnSelectMapListener{
        void onSelectMapCompleted(List<String> pickList);
    }

}
