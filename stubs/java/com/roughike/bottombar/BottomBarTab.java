// Stand-in for BottomBar (com.roughike:bottom-bar, not served): one clickable tab: icon, title and a count badge.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends FrameLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView badgeView;
    private int activeColor;
    private int inActiveColor;

    BottomBarTab(Context context, int id, Drawable icon, String title, int activeColor, int inActiveColor) {
        super(context);
        setId(id);
        this.activeColor = activeColor;
        this.inActiveColor = inActiveColor;
        setClickable(true);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        int iconSize = Math.round(24 * density);
        column.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setSingleLine(true);
        column.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int vertical = Math.round(6 * density);
        column.setPadding(0, vertical, 0, vertical);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        int badgePadding = Math.round(4 * density);
        badgeView.setPadding(badgePadding, 0, badgePadding, 0);
        badgeView.setMinWidth(Math.round(16 * density));
        GradientDrawable badgeShape = new GradientDrawable();
        badgeShape.setColor(Color.RED);
        badgeShape.setCornerRadius(8 * density);
        badgeView.setBackground(badgeShape);
        badgeView.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Math.round(16 * density),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = Math.round(18 * density);
        badgeParams.topMargin = Math.round(2 * density);
        addView(badgeView, badgeParams);

        setSelectedState(false);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the count on the tab; 0 or less hides it. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        // Counts above 99 show as "99+" in this stub, unlike the BottomBar library, whose badge
        // shows the exact number; for example, a count of 150 shows "99+" here.
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
        badgeView.setVisibility(VISIBLE);
    }

    public void removeBadge() {
        badgeView.setVisibility(GONE);
    }

    void setSelectedState(boolean selected) {
        setSelected(selected);
        int color = selected ? activeColor : inActiveColor;
        titleView.setTextColor(color);
        iconView.setColorFilter(color);
    }
}
