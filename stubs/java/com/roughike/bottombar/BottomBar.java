// Stand-in for BottomBar (com.roughike:bottom-bar, not served): bar of tabs read from an xml resource.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.XmlRes;
import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs come from an xml file of &lt;tab id="@+id/…" icon="@drawable/…" title="…"/&gt; elements
 * (optional activeColor / inActiveColor), given by the layout attribute bb_tabXmlResource or by
 * setItems. The first tab starts selected; a tap selects a tab and tells the listener its id.
 * Setting a listener tells it the selected tab at once.
 */
public class BottomBar extends LinearLayout {

    private static final String ATTR_TAB_XML = "bb_tabXmlResource";
    /**
     * These are fixed defaults, while the library takes its default active tab color from the
     * theme's colorPrimary.
     */
    private static final int DEFAULT_ACTIVE_COLOR = 0xFF1E88E5;
    private static final int DEFAULT_INACTIVE_COLOR = 0xFF8A8A8A;

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int selectedIndex = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only bb_tabXmlResource is read here, so the library's other bb_ layout attributes, such
        // as bb_activeTabColor and bb_inActiveTabColor, have no effect in this stub.
        int tabXml = tabXmlFromAttributes(context, attrs);
        if (tabXml != 0) {
            setItems(tabXml);
        }
    }

    private static int tabXmlFromAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return 0;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (ATTR_TAB_XML.equals(attrs.getAttributeName(i))) {
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res != 0) {
                    return res;
                }
            }
        }
        int attr = context.getResources().getIdentifier(ATTR_TAB_XML, "attr", context.getPackageName());
        if (attr == 0) {
            return 0;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public void setItems(@XmlRes int xmlRes) {
        removeAllViews();
        tabs.clear();
        selectedIndex = -1;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tabs xml", e);
        } finally {
            parser.close();
        }
        if (!tabs.isEmpty()) {
            select(0, false);
        }
    }

    private void addTab(XmlResourceParser parser) {
        Context context = getContext();
        int id = View.NO_ID;
        Drawable icon = null;
        String title = null;
        int activeColor = DEFAULT_ACTIVE_COLOR;
        int inActiveColor = DEFAULT_INACTIVE_COLOR;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            int res = parser.getAttributeResourceValue(i, 0);
            if ("id".equals(name)) {
                id = res;
            } else if ("icon".equals(name)) {
                icon = res != 0 ? ContextCompat.getDrawable(context, res) : null;
            } else if ("title".equals(name)) {
                title = res != 0 ? context.getString(res) : parser.getAttributeValue(i);
            } else if ("activeColor".equals(name)) {
                activeColor = color(res, parser.getAttributeValue(i), activeColor);
            } else if ("inActiveColor".equals(name)) {
                inActiveColor = color(res, parser.getAttributeValue(i), inActiveColor);
            }
        }
        final BottomBarTab tab = new BottomBarTab(context, id, icon, title, activeColor, inActiveColor);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tabs.indexOf(tab), true);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private int color(int res, String value, int fallback) {
        if (res != 0) {
            return ContextCompat.getColor(getContext(), res);
        }
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private void select(int index, boolean notify) {
        // A tap on the tab that is already selected does nothing here, while the library reports
        // such a tap to an OnTabReselectListener.
        if (index < 0 || index == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            tabs.get(selectedIndex).setSelectedState(false);
        }
        selectedIndex = index;
        BottomBarTab tab = tabs.get(index);
        tab.setSelectedState(true);
        if (notify && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && selectedIndex >= 0) {
            listener.onTabSelected(tabs.get(selectedIndex).getId());
        }
    }

    /** The tab with that id, or null when the current tabs have none. */
    public BottomBarTab getTabWithId(@IdRes int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }
}
