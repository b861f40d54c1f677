/*
 * Keeps the bitmap and its four crop corners in image pixels, and converts them through the
 * ImageView's image matrix plus padding whenever it draws or reads a touch. onDraw darkens
 * everything outside the outline and draws a handle at each corner. onTouchEvent picks the nearest
 * corner on press and moves it with the finger, clamped to the image. crop() maps the outlined
 * quadrilateral onto a rectangle with a perspective matrix; before setImageToCrop, drawing and
 * touch behave as a plain ImageView.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view with a four-cornered crop outline over it (corners in
 * image pixels, order top-left, top-right, bottom-right, bottom-left). The corners can be
 * dragged; crop() straightens the outlined area into an upright rectangle.
 */
public class CropImageView extends ImageView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels (10dp); three times this value is also how far a press can be from a
     * corner and still pick it.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    /**
     * Four corners in image pixels, null before setImageToCrop. A null entry left by setCropPoints
     * stops both drawing and cropping.
     */
    private Point[] cropPoints;
    /**
     * Index of the corner being dragged, or -1 when no corner is being dragged.
     */
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        // With FIT_CENTER, the image matrix holds a uniform scale and a centring translation,
        // which toView and onTouchEvent map through.
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        maskPaint.setColor(Color.argb(0x88, 0, 0, 0));
        handlePaint.setColor(Color.WHITE);
    }

    /** Shows the bitmap; the outline starts at its four corners. */
    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // The corners sit at width and height, one past the last pixel, so the initial outline
        // covers the whole image.
        cropPoints = bitmap == null ? null : new Point[]{new Point(0, 0), new Point(bitmap.getWidth(), 0),
                new Point(bitmap.getWidth(), bitmap.getHeight()), new Point(0, bitmap.getHeight())};
        invalidate();
    }

    /** Places the outline's corners (image pixels), clamped to the image. */
    public void setCropPoints(Point[] points) {
        if (bitmap == null || points == null || points.length != 4) {
            return;
        }
        cropPoints = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Coordinates are clamped to 0..width and 0..height, so on a 400x300 image (-5, 320)
            // becomes (0, 300). New Points are made, so later changes to the caller's array do not
            // move the outline.
            cropPoints[i] = points[i] == null ? null : new Point(clamp(points[i].x, bitmap.getWidth()), clamp(points[i].y, bitmap.getHeight()));
        }
        invalidate();
    }

    /** View pixels per image pixel across. */
    public float getmScaleX() {
        // Read from the MSCALE_X entry; a 1000px-wide image fitted by width into 500px gives 0.5.
        return matrixValue(Matrix.MSCALE_X);
    }

    /** View pixels per image pixel down. */
    public float getmScaleY() {
        return matrixValue(Matrix.MSCALE_Y);
    }

    private float matrixValue(int index) {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[index];
    }

    /** Whether there is an image and the outline is a convex four-cornered shape with an area. */
    public boolean canCrop() {
        if (bitmap == null || cropPoints == null) {
            return false;
        }
        for (Point p : cropPoints) {
            if (p == null) {
                return false;
            }
        }
        // Convexity test: the cross product of each pair of consecutive edges must have the same
        // non-zero sign all the way round. Zero means three corners lie on a line; a change of
        // sign means a dent or crossing edges. For (0,0),(10,0),(10,10),(0,10), each cross product
        // is 100.
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            Point a = cropPoints[i];
            Point b = cropPoints[(i + 1) % 4];
            Point c = cropPoints[(i + 2) % 4];
            // The products are computed as long so that large coordinates cannot overflow int.
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            int s = Long.signum(cross);
            if (s == 0 || (sign != 0 && s != sign)) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    /**
     * The outlined area as an upright bitmap as wide as the outline's longer top/bottom edge and
     * as high as its longer side edge; null when canCrop() is false.
     */
    public Bitmap crop() {
        if (!canCrop()) {
            return null;
        }
        Point tl = cropPoints[0];
        Point tr = cropPoints[1];
        Point br = cropPoints[2];
        Point bl = cropPoints[3];
        // Width is the longer of the top and bottom edges and height the longer of the two sides,
        // both rounded; a 300px top with a 280px bottom gives a width of 300.
        int width = (int) Math.round(Math.max(Math.hypot(tr.x - tl.x, tr.y - tl.y), Math.hypot(br.x - bl.x, br.y - bl.y)));
        int height = (int) Math.round(Math.max(Math.hypot(bl.x - tl.x, bl.y - tl.y), Math.hypot(br.x - tr.x, br.y - tr.y)));
        float[] src = {tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y};
        float[] dst = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        // Four point pairs give a perspective transform that sends tl to (0,0), tr to (width,0),
        // br to (width,height) and bl to (0,height).
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        // Each side is at least 1, because Bitmap.createBitmap does not accept a zero size.
        Bitmap result = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // Filtering smooths pixels that are sampled between source pixels; the source bitmap is
        // only read.
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Keeps a value within 0..max inclusive: clamp(-3, 400) is 0 and clamp(410, 400) is 400.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    /** Image point to view point. */
    private float[] toView(Point p) {
        float[] xy = {p.x, p.y};
        getImageMatrix().mapPoints(xy);
        // The image matrix maps into the content area, so padding is added here to get view
        // coordinates; onTouchEvent subtracts the same padding before it inverts the matrix.
        xy[0] += getPaddingLeft();
        xy[1] += getPaddingTop();
        return xy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
            return;
        }
        // If any corner is null, only the image is drawn, with no overlay.
        for (Point p : cropPoints) {
            if (p == null) {
                return;
            }
        }
        Path outline = new Path();
        for (int i = 0; i < 4; i++) {
            float[] xy = toView(cropPoints[i]);
            if (i == 0) {
                outline.moveTo(xy[0], xy[1]);
            } else {
                outline.lineTo(xy[0], xy[1]);
            }
        }
        outline.close();
        Path mask = new Path(outline);
        // With EVEN_ODD, filling the outline together with the full view rectangle paints only the
        // area between them, so the mask darkens everything outside the outline and leaves the
        // inside clear.
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(outline, linePaint);
        for (Point p : cropPoints) {
            float[] xy = toView(p);
            // Each handle is a white filled circle with a stroke in the line colour drawn over it.
            canvas.drawCircle(xy[0], xy[1], handleRadius, handlePaint);
            canvas.drawCircle(xy[0], xy[1], handleRadius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                // Only corners within three handle radii of the touch can be picked, and the
                // closest one wins; a 30px radius gives a reach of 90px.
                float best = handleRadius * 3;
                for (int i = 0; i < 4; i++) {
                    if (cropPoints[i] == null) {
                        continue;
                    }
                    float[] xy = toView(cropPoints[i]);
                    float d = (float) Math.hypot(event.getX() - xy[0], event.getY() - xy[1]);
                    if (d < best) {
                        best = d;
                        dragging = i;
                    }
                }
                // Returning true claims the gesture so that the MOVE and UP events come here; a
                // press away from every corner is passed on to ImageView.
                return dragging >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    Matrix inverse = new Matrix();
                    // The touch point, minus padding, is mapped back through the inverse image
                    // matrix into image pixels. If the matrix cannot be inverted, the move is
                    // skipped but the event is still consumed.
                    if (getImageMatrix().invert(inverse)) {
                        float[] xy = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                        inverse.mapPoints(xy);
                        // dragging only ever indexes a non-null corner because ACTION_DOWN skips
                        // null ones; the Point is updated in place, rounded and then clamped onto
                        // the image.
                        cropPoints[dragging].set(clamp(Math.round(xy[0]), bitmap.getWidth()),
                                clamp(Math.round(xy[1]), bitmap.getHeight()));
                        invalidate();
                    }
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging >= 0) {
                    // Reset so that a later move without a fresh press on a corner moves nothing.
                    dragging = -1;
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
