/*
 * Builds the action menu for a lofting list row, with an unable button and a transfer button, and
 * forwards each click to a caller listener after dismissing. The unable button is hidden only when
 * the hole's state name equals the text of HoleLoftingState.无法测量, so a null hole or any other
 * state shows it. The optional dimming view is shown and hidden as in the hole menu. The menu
 * opens above the anchor when the anchor's top lies more than 100 px below the middle of the
 * screen, and drops below it otherwise.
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
import com.renmevo.yunkan.ui.lofting.model.HoleLoftingState;
import com.renmevo.yunkan.util.Common;

public class LoftingListMorePop extends PopupWindow implements View.OnClickListener {
    private Context     context;
    private View backgroundView;
    private View conentView;
    private HoleInfo holeInfo;
    int[] location = new int[2];
    private Animation anim_backgroundView;
    private View.OnClickListener listener;
    /**
     * Without a hole or a listener, the unable button is shown and clicks only dismiss the menu.
     */
    public LoftingListMorePop(Context cx) {
        context = cx;
        initView();
    }

    /**
     * holeInfo may be null, in which case initView shows the unable button.
     */
    public LoftingListMorePop(Context cx, HoleInfo holeInfo, View.OnClickListener listener) {
        context = cx;
        this.holeInfo = holeInfo;
        this.listener = listener;
        initView();
    }

    private void initView() {
        anim_backgroundView = AnimationUtils.loadAnimation(context, R.anim.alpha_show_anim);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_hole_lofting_more, null);
        this.setContentView(conentView);
        this.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        Button btnUnable = conentView.findViewById(R.id.unable_btn);
        btnUnable.setOnClickListener(this);
        // The constant comes first in equals, so a null getStateName gives false and shows the
        // button instead of throwing.
        if(holeInfo != null && HoleLoftingState.无法测量.toString().equals(holeInfo.getStateName())){
            btnUnable.setVisibility(View.GONE);
        }else {
            btnUnable.setVisibility(View.VISIBLE);
        }

        Button btnTransfer = conentView.findViewById(R.id.transfer_btn);
        btnTransfer.setOnClickListener(this);
        this.update();

        // A non-null background lets outside touches dismiss the window on older platform
        // versions; the default ColorDrawable is invisible.
        this.setBackgroundDrawable(new ColorDrawable());

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // backgroundView is set only by the two-argument show, so after the other overload
                // this does nothing.
                if(backgroundView!=null)backgroundView.setVisibility(View.GONE);
            }
        });
    }


    public void showPopupWindow(View parent) {
        parent.getLocationOnScreen(location);
        conentView.measure(0,0);
        // Example: a screen height of 1600 gives a cutoff of 900, so an anchor at y=1000 opens the
        // menu above it at y = 1000 minus the measured height.
        if(location[1] > (Common.getScreenHeight(context) / 2+100)){
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_down_bg));
            //显示在控件上面
            this.showAtLocation(parent, Gravity.NO_GRAVITY,location[0],location[1] - conentView.getMeasuredHeight());
        }else{
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_up_bg));
            this.showAsDropDown(parent,0,0);
        }
    }

    public void showPopupWindow(View parent, View backgroundView) {
        this.backgroundView = backgroundView;
        parent.getLocationOnScreen(location);
        conentView.measure(0,0);
        // Made visible and animated before the menu opens; the dismiss listener hides it again.
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.startAnimation(anim_backgroundView);
        if(location[1] > (Common.getScreenHeight(context) / 2+100)){
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_down_bg));
            //显示在控件上面
            this.showAtLocation(parent, Gravity.NO_GRAVITY,location[0]-100,location[1] - conentView.getMeasuredHeight());
        }else{
            conentView.setBackground(ContextCompat.getDrawable(context,R.drawable.pop_up_bg));
            // This overload places the menu 100 px left of the anchor in both branches.
            this.showAsDropDown(parent,-100,0);
        }
    }


    @Override
    public void onClick(View v) {
        // Closes before forwarding, and passes the clicked button so the listener can branch on
        // its id.
        this.dismiss();
        if(listener != null){
            listener.onClick(v);
        }
    }
}
