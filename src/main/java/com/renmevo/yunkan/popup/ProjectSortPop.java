/*
 * Offers three sort choices in a wrap-content drop-down, marks the current choice with an
 * indicator image, and reports the picked choice as the number 1, 2 or 3. Callers set the current
 * value with setSort before show. The listener then receives the tapped row's number through
 * onItemClick, after which the popup closes. The sort field is the only state, shared by setSort
 * and onClick.
 */
package com.renmevo.yunkan.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;

public class ProjectSortPop extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    /**
     * Current choice, 1 to 3 once assigned; it stays 0 until setSort or a row tap sets it.
     */
    private int sort;

    private LinearLayout sortLL1, sortLL2, sortLL3;
    private ImageView sortImg1, sortImg2, sortImg3;

    private OnItemClickLitener litener;

    public ProjectSortPop(Context context) {
        this(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public ProjectSortPop(Context context, int width, int height) {
        this.mContext = context;
        // 设置外部是否可以点击
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置弹窗的宽高
        setWidth(width);
        setHeight(height);
        // 初始化界面
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_project_sort, null);
        //设置背景 如果没有背景色 setFocusable(true)不起作用，点击空白处无法dismiss
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(contentView);

        // 设置弹窗内可点击的控件
        sortLL1 = contentView.findViewById(R.id.sort_ll_1);
        sortLL1.setOnClickListener(this);

        sortLL2 = contentView.findViewById(R.id.sort_ll_2);
        sortLL2.setOnClickListener(this);

        sortLL3 = contentView.findViewById(R.id.sort_ll_3);
        sortLL3.setOnClickListener(this);

        sortImg1 = contentView.findViewById(R.id.sort_img_1);
        sortImg2 = contentView.findViewById(R.id.sort_img_2);
        sortImg3 = contentView.findViewById(R.id.sort_img_3);
    }

    public void setLitener(OnItemClickLitener litener) {
        this.litener = litener;
    }

    /**
     * 设置传过来的sort
     *
     * @param sort
     */
    public void setSort(int sort) {
        // Only the indicator for the given value is made visible, and other indicators are hidden.
        // A value outside 1 to 3 shows none.
        this.sort = sort;
        sortImg1.setVisibility(View.GONE);
        sortImg2.setVisibility(View.GONE);
        sortImg3.setVisibility(View.GONE);
        switch (sort) {
            case 1:
                sortImg1.setVisibility(View.VISIBLE);
                break;
            case 2:
                sortImg2.setVisibility(View.VISIBLE);
                break;
            case 3:
                sortImg3.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void show(View v) {
        // Drops down from the given view, placed by the right and top gravity flags, with no extra
        // offset.
        showAsDropDown(v, 0, 0, Gravity.RIGHT | Gravity.TOP);
    }

    @Override
    public void onClick(View v) {
        // A view other than the three rows leaves sort unchanged, so the listener then receives
        // the previous value. The indicator images are not updated here, so the caller has to pass
        // the new value to setSort before showing the popup again.
        switch (v.getId()) {
            case R.id.sort_ll_1:
                sort = 1;
                break;
            case R.id.sort_ll_2:
                sort = 2;
                break;
            case R.id.sort_ll_3:
                sort = 3;
                break;
        }
        // Without a listener the tap only closes the popup.
        if (litener != null) {
            litener.onItemClick(v, sort);
        }
        dismiss();
    }
}
