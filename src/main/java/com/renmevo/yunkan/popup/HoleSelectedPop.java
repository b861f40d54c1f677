/*
 * Presents a full-screen filter panel of four checkboxes and, on confirm, reports the labels of
 * the checked ones. Each checkbox's displayed text is its value: setBox checks the boxes whose
 * text is in the given list, and getBox collects the checked texts in layout order, so callers
 * must use the exact label strings. Tapping outside the inner container dismisses without
 * reporting, and reset only clears the boxes.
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

public class HoleSelectedPop extends PopupWindow implements View.OnClickListener{

    private View contentView;
    private Button resetBtn,confirmBtn;
    private View containerV;
    private OnSelectMapListener listener;
    private CheckBox holeState1Box,holeState2Box,holeState3Box,holeState4Box;
    /**
     * Holds the four boxes in a fixed order; setBox, getBox and resetBox all walk this list.
     */
    private List<CheckBox> checkBoxes= new ArrayList<>();
    private Context mContext;

    public final static String STATE_LIST = "state_list";
    public final static String CHECK_LIST = "check_list";

    public HoleSelectedPop(Context context){
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public HoleSelectedPop(Context context,int width,int height) {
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
        contentView = inflater.inflate(R.layout.pop_hole_selected,null);
        resetBtn = (Button) contentView.findViewById(R.id.btn_reset);
        confirmBtn = (Button)contentView.findViewById(R.id.btn_confirm);
        containerV = contentView.findViewById(R.id.container_ll);

        holeState1Box = (CheckBox) contentView.findViewById(R.id.holeState1_box);
        checkBoxes.add(holeState1Box);
        holeState2Box = (CheckBox) contentView.findViewById(R.id.holeState2_box);
        checkBoxes.add(holeState2Box);
        holeState3Box = (CheckBox) contentView.findViewById(R.id.holeState3_box);
        checkBoxes.add(holeState3Box);
        holeState4Box = (CheckBox) contentView.findViewById(R.id.holeState4_box);
        checkBoxes.add(holeState4Box);
        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // The container has a listener too, so taps inside the panel are consumed and match no
        // branch in onClick, while taps on the surrounding area reach contentView and close the
        // panel.
        containerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
    }

    public void show(final View view){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            // On API 24 and above the height is set to the space below the anchor's visible
            // bottom; for example, a 1920 px display with the anchor ending at 300 gives a 1620 px
            // popup that ends at the screen bottom.
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(view);
    }


    @Override
    public void onClick(View v) {
        if (v == contentView) {
            dismiss();
        }else if(v == confirmBtn){
            if(listener != null){
                // Reports the current checked labels, which may be an empty list, and then closes;
                // with no listener it only closes.
                listener.onSelectMapCompleted(getBox());
            }
            dismiss();
        }else if(v == resetBtn){
            // Reset keeps the panel open and notifies no one, so the caller sees the change only
            // on confirm.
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
        for(CheckBox checkBox : checkBoxes){
            String text = checkBox.getText().toString();
            // A null list unchecks every box, and matching uses String equality against each
            // label.
            checkBox.setChecked(pickList != null && pickList.contains(text));
        }
    }

    private List<String> getBox(){
        List<String> list = new ArrayList<>();
        for(CheckBox checkBox : checkBoxes){
            if(checkBox.isChecked()){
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
