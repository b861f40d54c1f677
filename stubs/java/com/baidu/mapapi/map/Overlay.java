// Stand-in for Baidu Map SDK Overlay (not available): something the app has put on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    volatile BaiduMap map;
    volatile boolean visible = true;
    volatile int zIndex;
    Bundle extraInfo;

    public void remove() {
        BaiduMap m = map;
        if (m != null) m.removeOverlay(this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }
}
