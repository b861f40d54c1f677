/*
 * A full-screen filter popup with two state checkboxes and two owner checkboxes. setBox restores
 * the checks from a map keyed by STATE_LIST and OWNER_LIST. Confirm builds a new map with the same
 * keys, passes it to OnSelectMapListener, then dismisses. Reset clears every box but leaves the
 * popup open, and a tap on the root view outside the panel dismisses it. State values are the
 * checkbox labels, while owner values are the fixed strings "1" and "2", so a map from getBox fed
 * back into setBox restores the same checks.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApproachSelectedPop extends PopupWindow implements View.OnClickListener {

    public static final String STATE_LIST = "state_list";
    public static final String OWNER_LIST = "owner_list";

    private Context mContext;
    private View contentView;

    private Button resetBtn;
    private Button confirmBtn;
    private View containerV;
    private OnSelectMapListener listener;

    private CheckBox state1Box;
    private CheckBox state2Box;
    private CheckBox owner1Box;
    private CheckBox owner2Box;



    public ApproachSelectedPop(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Focusable and outside-touchable, together with the transparent background set in initUI, let
     * the popup close on outside touches and the back key.
     */
    public ApproachSelectedPop(Context context, int width, int height) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        initUI();
    }

    private void initUI() {
        // Inflated without a parent, so the layout's root size attributes are not applied. The
        // window size comes from setWidth and setHeight.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_approach_selected, null);

        resetBtn = contentView.findViewById(R.id.btn_reset);
        confirmBtn = contentView.findViewById(R.id.btn_confirm);
        containerV = contentView.findViewById(R.id.container_ll);

        state1Box = contentView.findViewById(R.id.state1_box);
        state2Box = contentView.findViewById(R.id.state2_box);
        owner1Box = contentView.findViewById(R.id.owner1_box);
        owner2Box = contentView.findViewById(R.id.owner2_box);

        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        // containerV gets the listener but matches no branch in onClick. Taps on the panel itself
        // are consumed and do not fall through to the root's dismiss.
        containerV.setOnClickListener(this);
        contentView.setOnClickListener(this);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(contentView);
        setAnimationStyle(R.style.AnimHead);

    }

    /**
     * On N and later the height is cut to the space below the anchor. With a 2000px-high screen
     * and the anchor's bottom at 300, the popup is 1700px high. Below N the constructor height
     * stays.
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
        if (v == contentView) {
            dismiss();
        } else if (v == confirmBtn) {
            if (listener != null) {
                listener.onSelectMapCompleted(getBox());
            }
            // Dismisses even when no listener is set.
            dismiss();
        } else if (v == resetBtn) {
            resetBox();
        }
    }


    private void resetBox() {
        state1Box.setChecked(false);
        state2Box.setChecked(false);
        owner1Box.setChecked(false);
        owner2Box.setChecked(false);
    }

    public void setListener(OnSelectMapListener listener) {
        this.listener = listener;
    }

    /**
     * map must not be null. A missing key leaves that group unchecked. A state value matches only
     * when it equals the box's current label text.
     */
    public void setBox(Map<String, List<String>> map) {
        List<String> stateList = map.get(STATE_LIST);
        List<String> ownerList = map.get(OWNER_LIST);

        state1Box.setChecked(stateList != null && stateList.contains(state1Box.getText().toString()));
        state2Box.setChecked(stateList != null && stateList.contains(state2Box.getText().toString()));

        owner1Box.setChecked(ownerList != null && ownerList.contains("1"));
        owner2Box.setChecked(ownerList != null && ownerList.contains("2"));

    }

    /**
     * Both keys are always present, and their lists may be empty. Within each list, box 1 comes
     * before box 2.
     */
    private HashMap<String, List<String>> getBox() {

        HashMap<String, List<String>> resMap = new HashMap<>();

        List<String> stateList = new ArrayList<>();
        if (state1Box.isChecked()) {
            stateList.add(state1Box.getText().toString());
        }

        if (state2Box.isChecked()) {
            stateList.add(state2Box.getText().toString());
        }

        List<String> ownerList = new ArrayList<>();
        if (owner1Box.isChecked()) {
            ownerList.add("1");
        }

        if (owner2Box.isChecked()) {
            ownerList.add("2");
        }


        resMap.put(STATE_LIST, stateList);
        resMap.put(OWNER_LIST, ownerList);


        return resMap;

    }


    public interface OnSelectMapListener {
        void onSelectMapCompleted(HashMap<String, List<String>> checkMap);
    }
}
