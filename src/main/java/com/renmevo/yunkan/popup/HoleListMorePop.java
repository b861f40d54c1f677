/*
 * Shows a small action menu anchored to a list row, picks which buttons appear from the given
 * HoleInfo, and passes every button click to one caller-supplied listener after closing itself.
 * The constructor stores the hole and the listener before building the view, so button visibility
 * is fixed at construction and does not follow later changes to the hole. Of the two show methods,
 * one only chooses above or below the anchor from its screen position. The other also reveals and
 * fades in a dimming view supplied by the caller, and the dismiss listener hides that view again.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.hole.model.HoleState;
import com.renmevo.yunkan.util.Common;

public class HoleListMorePop extends PopupWindow implements View.OnClickListener {
    private Context     context;
    private View backgroundView;
    private View conentView;
    private HoleInfo holeInfo;
    /**
     * Buffer for the anchor's screen x and y, refilled by getLocationOnScreen on each show call.
     */
    int[] location = new int[2];
    private Animation anim_backgroundView;
    /**
     * Receives the clicked button after the menu has closed; when it is null, a click only closes
     * the menu.
     */
    private View.OnClickListener listener;
    /**
     * With no hole, the unable, merge and monitoring buttons are all hidden, and clicks only
     * dismiss because listener stays null.
     */
    public HoleListMorePop(Context cx) {
        context = cx;
        initView();
    }

    /**
     * initView reads the state and flags of holeInfo to decide which buttons are shown; when
     * holeInfo is null those buttons are hidden.
     */
    public HoleListMorePop(Context cx,HoleInfo holeInfo,View.OnClickListener listener) {
        context = cx;
        this.holeInfo = holeInfo;
        this.listener = listener;
        initView();
    }

    private void initView() {
        anim_backgroundView = AnimationUtils.loadAnimation(context, R.anim.alpha_show_anim);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_hole_more, null);
        this.setContentView(conentView);
        this.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        Button btnTerminate = conentView.findViewById(R.id.hole_btn);
        btnTerminate.setOnClickListener(this);

        Button btnUnable = conentView.findViewById(R.id.unable_btn);
        btnUnable.setOnClickListener(this);
        // The unable button appears only for the three listed HoleState values, matched by
        // comparing getHoleState with their toString text; any other state, or a null hole, hides
        // it.
        if(holeInfo != null && (holeInfo.getHoleState().equals(HoleState.未分配.toString()) || holeInfo.getHoleState().equals(HoleState.未开孔.toString()) || holeInfo.getHoleState().equals(HoleState.无法施工.toString()))){
            btnUnable.setVisibility(View.VISIBLE);
        }else {
            btnUnable.setVisibility(View.GONE);
        }

        Button btnTransfer = conentView.findViewById(R.id.transfer_btn);
        btnTransfer.setOnClickListener(this);

        Button btnCombine = conentView.findViewById(R.id.merge_btn);
        btnCombine.setOnClickListener(this);
        btnCombine.setVisibility(holeInfo != null && holeInfo.isCombine() ? View.VISIBLE: View.GONE);

        Button btnNavigation = conentView.findViewById(R.id.navigation_btn);
        btnNavigation.setOnClickListener(this);

        Button btnMonitoringequipment = conentView.findViewById(R.id.monitoringequipment_btn);
        btnMonitoringequipment.setOnClickListener(this);
        if(holeInfo != null && holeInfo.isUplaod()){
            btnMonitoringequipment.setVisibility(View.VISIBLE);
        }else {
            btnMonitoringequipment.setVisibility(View.GONE);
        }
        this.update();

        // A non-null background lets outside touches dismiss the window on older platform
        // versions, and a default ColorDrawable draws nothing.
        this.setBackgroundDrawable(new ColorDrawable());

        // Only the two-argument show sets backgroundView, so after the one-argument show this
        // callback changes nothing.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(backgroundView!=null)backgroundView.setVisibility(View.GONE);
            }
        });
    }


    public void showPopupWindow(View parent) {
        parent.getLocationOnScreen(location);
        // Measuring with zero specs (UNSPECIFIED) gives the content's natural height, which is
        // needed to place the menu above the anchor.
        conentView.measure(0,0);
        // Example: with a screen height of 2000 the cutoff is 1100, so an anchor whose top is at
        // y=1200 gets the menu above it, and one at y=800 gets it dropped below.
        if(location[1] > (Common.getScreenHeight(context) / 2+100)){
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_down_bg));
            //显示在控件上面
            this.showAtLocation(parent, Gravity.NO_GRAVITY,location[0],location[1] - conentView.getMeasuredHeight());
        }else{
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_up_bg));
            this.showAsDropDown(parent,0,0);
        }
    }

    public void showPopupWindow(View parent,View backgroundView) {
        this.backgroundView = backgroundView;
        parent.getLocationOnScreen(location);
        conentView.measure(0,0);
        // The dimming view is made visible and animated before the menu opens, so the fade runs
        // behind the menu; dismissal hides it again.
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.startAnimation(anim_backgroundView);
        if(location[1] > (Common.getScreenHeight(context) / 2+100)){
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_down_bg));
            //显示在控件上面
            this.showAtLocation(parent, Gravity.NO_GRAVITY,location[0]-100,location[1] - conentView.getMeasuredHeight());
        }else{
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_up_bg));
            // Both branches of this overload shift the menu 100 px left of the anchor's left edge,
            // unlike the one-argument show.
            this.showAsDropDown(parent,-100,0);
        }
    }


    @Override
    public void onClick(View v) {
        // The menu is already closed when the listener runs; the listener gets the button itself
        // and can tell the actions apart by its id.
        this.dismiss();
        if(listener != null){
            listener.onClick(v);
        }
    }
}
