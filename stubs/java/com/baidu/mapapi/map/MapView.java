// Stand-in for Baidu Map SDK MapView (not available): the map view inflated from layouts. It draws no tiles; it hosts the
// info windows the app shows and turns a tap into a marker or map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.IdentityHashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private boolean zoomControlsShown = true;
    private boolean resumed;
    private boolean destroyed;
    private float downX, downY;
    private final Map<View, InfoWindow> shownWindows = new IdentityHashMap<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only sets the flag that isResumed reads, since this stub has no map drawing to resume or
     * pause; the SDK's MapView uses onResume, onPause and onDestroy to run and stop its map.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Only records the flag, because this stub draws no zoom buttons, whereas the SDK's MapView
     * shows or hides them.
     */
    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public boolean isZoomControlsShown() {
        return zoomControlsShown;
    }

    /** Width used for the map's bounds; the screen width until the view is laid out. */
    int mapWidth() {
        int w = getWidth();
        return w > 0 ? w : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        int h = getHeight();
        return h > 0 ? h : getResources().getDisplayMetrics().heightPixels;
    }

    void attachInfoWindow(InfoWindow infoWindow) {
        View view = infoWindow.getView();
        if (view == null) return;
        shownWindows.put(view, infoWindow);
        if (view.getParent() == this) {
            requestLayout();
            return;
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void detachInfoWindow(InfoWindow infoWindow) {
        View view = infoWindow.getView();
        if (view != null && shownWindows.get(view) == infoWindow) {
            shownWindows.remove(view);
            if (view.getParent() == this) removeView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onLoaded();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            InfoWindow w = shownWindows.get(child);
            if (w == null || w.getPosition() == null) continue;
            float[] p = map.toScreen(w.getPosition());
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int l = Math.round(p[0] - cw / 2f);
            int t = Math.round(p[1] + w.yOffset - ch);
            child.layout(l, t, l + cw, t + ch);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap is handled, so drags and pinches leave the map where it is, unlike the SDK's
        // MapView, which pans and zooms with them.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.tapAt(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

}
