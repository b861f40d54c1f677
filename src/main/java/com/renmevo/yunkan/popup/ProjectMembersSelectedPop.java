/*
 * Shows a drop-down panel of four check boxes whose labels serve as selection values, and reports
 * the labels of the checked boxes to a listener when the confirm button is tapped. The constructor
 * inflates the layout and sends every click to one onClick. setBox pre-checks boxes from a list of
 * labels, show anchors the panel below a view, and getBox gathers the checked labels. Reset only
 * clears the boxes, while a tap that reaches the outer content view closes the panel without
 * reporting anything.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.renmevo.yunkan.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectMembersSelectedPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private Button resetBtn, confirmBtn;
    private View contentView, containerV;

    private CheckBox holeState1Box, holeState2Box, holeState3Box, holeState4Box;
    /**
     * Holds the four boxes in the order holeState1 to holeState4, which fixes the order of labels
     * that getBox returns and the set of boxes that setBox and resetBox touch.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    private OnSelectMapListener listener;

    public ProjectMembersSelectedPop(Context context) {
        this(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public ProjectMembersSelectedPop(Context context, int w, int h) {
        this.mContext = context;
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹窗的宽高
        setWidth(w);
        setHeight(h);
        initUI();
    }

    private void initUI() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_project_member_selected, null);
        resetBtn = contentView.findViewById(R.id.btn_reset);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        containerV = contentView.findViewById(R.id.container_ll);

        holeState1Box = contentView.findViewById(R.id.holeState1_box);
        checkBoxes.add(holeState1Box);
        holeState2Box = contentView.findViewById(R.id.holeState2_box);
        checkBoxes.add(holeState2Box);
        holeState3Box = contentView.findViewById(R.id.holeState3_box);
        checkBoxes.add(holeState3Box);
        holeState4Box = contentView.findViewById(R.id.holeState4_box);
        checkBoxes.add(holeState4Box);

        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The container gets this listener although onClick has no branch for it: as a clickable
        // view it consumes taps inside the panel, so they do not fall through to the content view
        // and close the popup.
        containerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        //设置背景 如果没有背景色 setFocusable(true)不起作用，点击空白处无法dismiss
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
    }


    /**
     * Below Android 7.0 the height given at construction is kept; from 7.0 up it is recomputed on
     * every call.
     */
    public void show(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上版本
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // Fills from the anchor's bottom edge to the bottom of the screen; for example, a
            // display 1920 pixels high and an anchor ending at 300 give a height of 1620.
            int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        showAsDropDown(v);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports and then dismisses, while reset leaves the popup open and does not
        // notify the listener; a tap on the container matches no branch and does nothing.
        if (v == contentView) {
            dismiss();
        } else if (v == confirmBtn) {
            if (listener != null) {
                listener.onSelectMapCompleted(getBox());
            }
            dismiss();
        } else if (v == resetBtn) {
            resetBox();
        }
    }

    private void resetBox(){
        for (CheckBox box : checkBoxes) {
            box.setChecked(false);
        }
    }

    public void setListener(OnSelectMapListener listener) {
        this.listener = listener;
    }

    /**
     * Matches boxes by their visible text, so a box is checked only if the list holds exactly that
     * string; a null list unchecks every box, and duplicate entries have no extra effect.
     */
    public void setBox(List<String> s) {
        for (CheckBox box : checkBoxes) {
            String text = box.getText().toString();
            if (s == null) {
                box.setChecked(false);
            } else {
                box.setChecked(s.contains(text));
            }
        }
    }

    /**
     * Returns a new list, empty when nothing is checked, with labels in the order of checkBoxes.
     */
    private List<String> getBox() {
        List<String> selectItem = new ArrayList<>();
        for (CheckBox box : checkBoxes) {
            if (box.isChecked()) {
                selectItem.add(box.getText().toString());
            }
        }
        return selectItem;
    }

    public interface OnSelectMapListener {
        void onSelectMapCompleted(List<String> select);
    }
}
