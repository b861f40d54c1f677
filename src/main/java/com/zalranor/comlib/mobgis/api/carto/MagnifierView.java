/*
 * Shows a circular, zoomed-in view of part of a map: cacheMapBitmap copies the map view's current
 * picture, setCenter picks the point, updateMagnifier crops a square of side 2·radius/zoomFactor
 * around it and scales it to 2·radius, and onDraw clips that to a circle with a border and
 * optional icons. Nothing is drawn unless active is true, and the snapshot must be cached and
 * radius set before setCenter yields an image. A changed map needs a new cacheMapBitmap call;
 * moving the centre reuses the cached snapshot.
 */
package com.zalranor.comlib.mobgis.api.carto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

import common.lib.core.tools.util.log.LogUtils;

/**
 * 地图放大镜
 *
 */
public class MagnifierView extends View {
    private Paint paint;
    private Path path;
    private Paint pathPaint;
    /**
     * Radius in pixels of the drawn circle; the magnified image is 2·radius on each side.
     */
    public int radius;
    private Rect destRect;
    Bitmap topBitmap;
    Bitmap middleBitmap;
    Bitmap bottomBitmap;
    /**
     * x position of the three icons, which are stacked down from the top.
     */
    private int left;
    private int itemHeight;
    private int itemSpacing;
    // 地图截图(原始大小)
    private Bitmap mapBitmap;
    // 放大后的图
    Bitmap magnifiedBitmap;
    private float centerX;
    private float centerY;
    /**
     * 是否激活放大镜
     */
    public boolean active;

    private MapView mapView; // 地图控件
    /**
     * 放大率
     */
    public static float zoomFactor = 2;

    public MagnifierView(MapView mapView) {
        super(mapView.getContext());
        this.mapView = mapView;
        // The border is stroked, not filled, so the magnified image inside stays visible.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Copy of the border paint, used to stroke path.
        pathPaint = new Paint(paint);
        path = new Path();
    }

    /**
     * 获取地图截图
     */
    public void cacheMapBitmap() {
        try {
            // The cache must be on for getDrawingCache to return a picture.
            mapView.setDrawingCacheEnabled(true);
            // Any earlier copy is freed before it is replaced.
            if (mapBitmap != null && !mapBitmap.isRecycled()) {
                mapBitmap.recycle();
                mapBitmap = null;
            }
            Bitmap bmp = mapView.getDrawingCache();
            if (bmp != null) {
                // Pixels are copied into a bitmap this view owns because turning the cache off
                // again in the finally block can release the view's cache bitmap.
                mapBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(mapBitmap);
                canvas.drawBitmap(bmp, 0, 0, null);
            }
        } catch (Exception e) {

        } finally {
            try{
                mapView.setDrawingCacheEnabled(false);
            }catch (Exception e){
            }
        }
    }

    /**
     * 更新放大镜视图
     */
    public void updateMagnifier() {
        if (!active) {
            return;
        }
        try {
            if (mapBitmap != null) {
                // half is half the crop side in map pixels. With radius 100 and zoom 2 it is 50,
                // so centre (300, 200) crops x 250 to 350 and y 150 to 250, and those 100 px are
                // scaled to 200.
                float half = (float) radius / zoomFactor;
                float startX = centerX - half;
                // Edges are clamped to the snapshot: centre (30, 200) crops x 0 to 80 and y 150 to
                // 250, and that 80 by 100 block is still scaled to a 200 square.
                if (startX < 0) startX = 0;
                float startY = centerY - half;
                if (startY < 0) startY = 0;
                float endX = centerX + half;
                float endY = centerY + half;
                if (startX > mapBitmap.getWidth()) startX = mapBitmap.getWidth();
                if (startY > mapBitmap.getHeight()) startY = mapBitmap.getHeight();
                if (endX > mapBitmap.getWidth()) endX = mapBitmap.getWidth();
                if (endY > mapBitmap.getHeight()) endY = mapBitmap.getHeight();
                // A centre far outside the snapshot leaves an empty crop, and the previous
                // magnified image is kept.
                if (startX < endX && startY < endY) {
                    if (magnifiedBitmap != null && !magnifiedBitmap.isRecycled()) {
                        magnifiedBitmap.recycle();
                    }
                    // 截图
                    Bitmap bmp = Bitmap.createBitmap(mapBitmap, (int) startX, (int) startY, (int) (endX - startX), (int) (endY - startY));
                    // 放大
                    magnifiedBitmap = Bitmap.createScaledBitmap(bmp, radius * 2, radius * 2, false);
                    destRect = new Rect(0, 0, radius * 2, radius * 2);
                }
            }
        } catch (Exception e) {
            LogUtils.error("MagnifierView-updateView", "错误:" + e.getMessage());
        }
        // Redraw is asked for even when no new crop was made.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!active) {
            return;
        }
        super.onDraw(canvas);
        try {
            if (mapBitmap == null) {
                return;
            }
            // magnifiedBitmap is null until updateMagnifier has made one; toCircle then throws and
            // the catch leaves the circle undrawn.
            Bitmap circleBmp = toCircle(magnifiedBitmap);
            Rect sourceRect = new Rect(0, 0, circleBmp.getWidth(), circleBmp.getHeight());
            canvas.drawBitmap(circleBmp,sourceRect, destRect, null);
            canvas.drawPath(path, pathPaint);
            // Radius minus one keeps the stroke inside the 2·radius square.
            canvas.drawCircle(radius, radius, radius - 1, paint); // 圆形边框
            // The icons are set only from this package; without them the circle is drawn alone.
            if (topBitmap == null) return;
            canvas.drawBitmap(topBitmap, left, 0, paint);
            canvas.drawBitmap(middleBitmap, left, itemHeight + itemSpacing, paint);
            canvas.drawBitmap(bottomBitmap, left, (itemHeight + itemSpacing) * 2, paint);
        } catch (Exception e) {
        }
    }

    /**
     * 设置显示中心
     */
    public void setCenter(float x, float y) {
        // Unchanged coordinates skip the crop and rescale.
        if (centerX == x && centerY == y) {
            return;
        }
        centerX = x;
        centerY = y;
        updateMagnifier();
    }

    /**
     * 将方形位图转换为圆形位图
     */
    private Bitmap toCircle(Bitmap bitmap) {
        // Starts transparent so corners outside the circle stay see-through.
        Bitmap outBMP = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(outBMP);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // 颜色
        final int color = 0xff424242;

        // 画圆
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // Centre and radius come from the width alone because the input is square, 2·radius per
        // side; an odd width such as 201 is halved with integer division to 100.
        float cx = bitmap.getWidth() / 2;
        float cy = cx;
        float radius = cx;
        canvas.drawCircle(cx, cy, radius, paint);
        // 裁剪
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outBMP;
    }
}
