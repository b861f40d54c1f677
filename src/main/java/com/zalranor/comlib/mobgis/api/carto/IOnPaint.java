/*
 * Callback for drawing an overlay onto the canvas it is given.
 */
package com.zalranor.comlib.mobgis.api.carto;

import android.graphics.Canvas;

/**
 * 在地图视图上叠加绘制的对象（如 GPS 位置）
 */
public interface IOnPaint {
    void OnPaint(Canvas canvas);
}
