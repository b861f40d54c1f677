/*
 * A small wrap-content popup with navigation and evaluate buttons for one hole. Either button
 * dismisses it, then forwards the tapped view to the listener. showPopupWindow places it above or
 * below the anchor depending on where the anchor sits on screen. The overload that takes a
 * backgroundView also shows that mask view with a fade, and the dismiss listener hides it again.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;

public class HoleListAllMorePop extends PopupWindow implements View.OnClickListener {
    private Context context;//父级页面的引用，用来获取Inflater服务
    private View conentView;//视图对象
    private HoleInfo holeInfo;// 钻孔信息
    private View.OnClickListener listener;//单扭事件监听器对象

    private View backgroundView;
    private Animation anim_backgroundView;
    /**
     * A buffer reused for the anchor's screen position: [0] is x and [1] is y of its top-left
     * corner.
     */
    int[] location = new int[2];


    //构造器一，传入Context对象即可，将会以默认视图出现
    public HoleListAllMorePop(Context context) {
        this.context = context;
        initView();
    }


    //构造器二，除了传入Context对象外，还传入钻孔信息和按钮点击监听器
    public HoleListAllMorePop(Context context, HoleInfo holeInfo, View.OnClickListener listener) {
        this.context = context;
        this.holeInfo = holeInfo;
        this.listener = listener;
        initView();
    }

    //初始化视图
    private void initView() {
        anim_backgroundView = AnimationUtils.loadAnimation(context, R.anim.alpha_show_anim);
        conentView = LayoutInflater.from(context).inflate(R.layout.pop_hole_all_more, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        conentView.findViewById(R.id.navigation_btn).setOnClickListener(this);
        conentView.findViewById(R.id.evaluate_btn).setOnClickListener(this);

        update();

        // A non-null background lets the outside-touch setting dismiss the popup.
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //隐藏背景遮罩

                if (backgroundView != null) {
                    backgroundView.setVisibility(View.GONE);
                }

            }
        });

    }

    public void showPopupWindow(View parent) {
        parent.getLocationOnScreen(location);
        // Measuring with 0 (UNSPECIFIED) gives the content's natural height, which is used to
        // place the popup above the anchor.
        conentView.measure(0, 0);
        // On a 2000px screen the threshold is 1100. An anchor at y 1200 gets the popup above it,
        // with the popup's bottom at the anchor's top and pop_down_bg. An anchor at y 800 gets it
        // dropped below, with pop_up_bg.
        if (location[1] > Common.getScreenHeight(context) / 2 + 100) {
            conentView.setBackground(ContextCompat.getDrawable(context, R.drawable.pop_down_bg));
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - conentView.getMeasuredHeight());
        } else {
            conentView.setBackground(ContextCompat.getDrawable(context, R.drawable.pop_up_bg));
            showAsDropDown(parent, 0, 0);
        }
    }

    /**
     * Same placement as the one-argument version, but shifted 100px to the left in both cases. It
     * also shows backgroundView, which must not be null.
     */
    public void showPopupWindow(View parent, View backgroundView) {
        this.backgroundView = backgroundView;
        parent.getLocationOnScreen(location);
        conentView.measure(0, 0);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.startAnimation(anim_backgroundView);
        if (location[1] > Common.getScreenHeight(context) / 2 + 100) {
            conentView.setBackground(ContextCompat.getDrawable(context, R.drawable.pop_down_bg));
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - 100, location[1] - conentView.getMeasuredHeight());
        } else {
            conentView.setBackground(ContextCompat.getDrawable(context, R.drawable.pop_up_bg));
            showAsDropDown(parent, -100, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then forwards the tapped view so the listener can tell the buttons
        // apart by id.
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
