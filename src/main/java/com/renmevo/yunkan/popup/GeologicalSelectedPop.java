/*
 * A full-screen filter popup with six hole-state checkboxes, which are handled as a group through
 * the checkBoxes list. setBox checks each box whose label text is in the given list. Confirm
 * collects the labels of the checked boxes, passes them to OnSelectMapListener, then dismisses.
 * Reset clears every box and keeps the popup open. A tap on the root view outside the panel
 * dismisses it, while taps on the panel do nothing.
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

public class GeologicalSelectedPop extends PopupWindow implements View.OnClickListener {


    public static final String STATE_LIST = "state_list";
    public static final String CHECK_LIST = "check_list";

    private Context mContext;
    private View contentView;

    private Button resetBtn;
    private Button confirmBtn;
    private View containerV;
    private OnSelectMapListener listener;

    private CheckBox holeState1Box;
    private CheckBox holeState2Box;
    private CheckBox holeState3Box;
    private CheckBox holeState4Box;
    private CheckBox holeState5Box;
    private CheckBox holeState6Box;

    /**
     * Each box is added once, in initUI. This order sets the order of the labels that getBox
     * returns.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();

    public GeologicalSelectedPop(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Width and height default to MATCH_PARENT. On N and later, show() replaces the height.
     */
    public GeologicalSelectedPop(Context context, int width, int height) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        initUI();

    }

    private void initUI() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_geoglical_selected, null);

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


        holeState5Box = contentView.findViewById(R.id.holeState5_box);
        checkBoxes.add(holeState5Box);

        holeState6Box = contentView.findViewById(R.id.holeState6_box);
        checkBoxes.add(holeState6Box);


        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        containerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background lets the outside-touch setting take effect.
        setContentView(contentView);
    }

    /**
     * On N and later the height becomes the space from the anchor's bottom to the screen bottom.
     * For example, 2000 minus 400 gives 1600px.
     */
    public void show(View anchor) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // containerV is not handled here, so tapping the panel does not close the popup.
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

    private void resetBox() {


        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    public void setListener(OnSelectMapListener listener) {
        this.listener = listener;
    }

    /**
     * A null list unchecks every box. A box is checked only when the list holds a string equal to
     * its current label text.
     */
    public void setBox(List<String> checkList) {

        for (CheckBox checkBox : checkBoxes) {
            String boxName = checkBox.getText().toString();
            checkBox.setChecked(checkList != null && checkList.contains(boxName));
        }

    }

    /**
     * Builds a new list on each call. It is empty when no box is checked.
     */
    private List<String> getBox() {

        List<String> checkList = new ArrayList<>();
        for (CheckBox checkBox : checkBoxes) {

            if (checkBox.isChecked()) {
                String boxName = checkBox.getText().toString();
                checkList.add(boxName);
            }

        }

        return checkList;

    }


    public interface OnSelectMapListener {
        void onSelectMapCompleted(List<String> checkList);
    }
}
