/*
 * A RelativeLayout whose height follows its width. onMeasure passes the width spec as the height
 * spec as well, so both dimensions are measured under the same constraint. With an exact width of
 * 200 px, the height also comes out at 200 px.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽和高都保持为正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
