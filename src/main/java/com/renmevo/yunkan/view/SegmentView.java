/*
 * A RadioGroup laid out as a row of tabs, with thin divider lines drawn between them. Tabs are
 * inflated from radio_button_item and given ids 0, 1, 2… in the order they are added. Each id
 * therefore doubles as the tab's index for setSelected and for OnItemCheckedListener. The group's
 * own change listener is registered once internally and forwards each check as (button, index,
 * text). The public setter is disabled so that internal listener cannot be replaced.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;

import java.util.List;

public class SegmentView extends RadioGroup {


    private OnItemCheckedListener mCheckedListener;

    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The next tab id; setTabs resets it to 0, and addTab increments it.
     */
    int ids = 0;
    int childCount = 0;
    /**
     * Inset in pixels kept between each divider and the group's edges.
     */
    int linePadding = 30;

    public SegmentView(Context context) {
        this(context, null);
    }


    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        //画笔
        mPaint.setColor(ContextCompat.getColor(context, R.color.radio_stroke_color));

        setupOnItenClickListener();

    }


    private void setupOnItenClickListener() {
        // Calls super because this class overrides setOnCheckedChangeListener to do nothing.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mCheckedListener != null) {
                    // checkedId is the tab index assigned in addTab, so it is passed on as index.
                    RadioButton radioButton = (RadioButton) findViewById(checkedId);
                    mCheckedListener.onCheck(radioButton, checkedId, radioButton.getText().toString());
                }
            }
        });
    }

    /**
     * 设置标签
     *
     * @param tabs
     */
    public void setTabs(String[] tabs) {
        // Clears the old tabs and restarts ids at 0, so the new tabs are numbered 0..n-1 again.
        removeAllViews();
        ids = 0;

        for (String str : tabs) {
            addTab(str);
        }
    }

    public void setTabs(List<String> tabs) {
        removeAllViews();
        ids = 0;

        for (String str : tabs) {
            addTab(str);
        }
    }

    /**
     * Works as a position because tab ids equal their index; setSelected(2) checks the third tab
     * added since the last setTabs.
     */
    public void setSelected(int index) {
        check(index);
    }

    /**
     * 添加标签
     *
     * @param tag
     */
    public void addTab(String tag) {
        // Inflated with attachToRoot false, so it gets RadioGroup layout params, then added
        // explicitly below.
        RadioButton tab = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radio_button_item, this, false);
        // ids is the view id and the index reported to OnItemCheckedListener. setTabs resets it
        // after removeAllViews().
        tab.setId(ids++);
        tab.setText(tag);
        addView(tab);
    }

    /**
     * 绘制分割线
     */
    private void drawSeparateLines(Canvas canvas) {
        // Draws nothing when there are no tabs.
        childCount = getChildCount();
        if (childCount == 0)
            return;

        if (getOrientation() == LinearLayout.HORIZONTAL) {
            // Assumes equal-width tabs. With 3 tabs in a 300 px wide group, lines fall at x = 100
            // and 200, running from y = 30 to height − 30.
            int childWidth = getWidth() / childCount;
            for (int i = 1; i < childCount; i++) {
                float startX = childWidth * i;
                float startY = linePadding;
                float endX = startX;
                float endY = getHeight() - linePadding;
                canvas.drawLine(startX, startY, endX, endY, mPaint);
            }
        } else {
            int childHeight = getHeight() / childCount;
            for (int i = 1; i < childCount; i++) {
                float startX = linePadding;
                float startY = childHeight * i;
                float endX = getWidth() - linePadding;
                float endY = startY;
                canvas.drawLine(startX, startY, endX, endY, mPaint);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children so they appear on top of the tab backgrounds.
        super.dispatchDraw(canvas);
        drawSeparateLines(canvas);
    }

    /**
     * A no-op, so outside code cannot replace the internal listener; setOnItemCheckedListener is
     * used instead.
     */
    @Deprecated
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        //disabled, use follow listener.
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        mCheckedListener = listener;
    }

    /**
     * index equals the checked button's id, and value is its text.
     */
    public interface OnItemCheckedListener {
        void onCheck(RadioButton button, int index, String value);
    }
}
