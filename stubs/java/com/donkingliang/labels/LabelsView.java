// Stand-in for LabelsView (donkingliang, not served): wrapping row of selectable text labels.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One TextView per label, laid out left to right and wrapped onto new rows. One label at a time
 * is selected: a tap selects it (a selected label stays selected) and tells the listener about
 * the label that lost and the one that got the selection. setSelects changes the selection
 * without telling the listener.
 */
public class LabelsView extends ViewGroup {

    /**
     * The label colours, text size and padding are fixed in this stub, while the real LabelsView
     * takes label text colour, size, padding and background from its layout attributes.
     */
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final int spacing;
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private OnLabelSelectChangeListener listener;

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One fixed 8dp gap is used both between labels and between rows here, while the real view
        // reads separate word and line margins from attributes.
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        this.labels.clear();
        selected.clear();
        if (labels == null) {
            return;
        }
        this.labels.addAll(labels);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            int h = Math.round(12 * density);
            int v = Math.round(6 * density);
            label.setPadding(h, v, h, v);
            // In this stub a tap always selects exactly one label, and tapping the selected label
            // does not clear it. In the real view, what a tap does depends on its select type, and
            // the default type selects nothing.
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selected.contains(position)) {
                        select(position, true);
                    }
                }
            });
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            paint(label, false);
        }
    }

    /** Selects the first given position (one label at a time); no listener call. */
    public void setSelects(int... positions) {
        // Only positions[0] is used here, while the real view selects every given position when it
        // is in multiple-select mode.
        if (positions == null || positions.length == 0) {
            for (Integer old : new ArrayList<>(selected)) {
                paint((TextView) getChildAt(old), false);
            }
            selected.clear();
            return;
        }
        if (positions[0] >= 0 && positions[0] < labels.size()) {
            select(positions[0], false);
        }
    }

    /** Positions of the selected labels. */
    public List<Integer> getSelectLabels() {
        return new ArrayList<>(selected);
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position, boolean notify) {
        for (Integer old : new ArrayList<>(selected)) {
            selected.remove(old);
            TextView oldLabel = (TextView) getChildAt(old);
            paint(oldLabel, false);
            if (notify && listener != null) {
                listener.onLabelSelectChange(oldLabel, labels.get(old), false, old);
            }
        }
        selected.add(position);
        TextView label = (TextView) getChildAt(position);
        paint(label, true);
        if (notify && listener != null) {
            listener.onLabelSelectChange(label, labels.get(position), true, position);
        }
    }

    private void paint(TextView label, boolean isSelected) {
        label.setSelected(isSelected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        background.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)),
                isSelected ? SELECTED_COLOR : NORMAL_COLOR);
        background.setColor(isSelected ? SELECTED_COLOR : Color.TRANSPARENT);
        label.setBackground(background);
        label.setTextColor(isSelected ? Color.WHITE : NORMAL_COLOR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
