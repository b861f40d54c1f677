/*
 * Shows a comparison point as a soil name over a tiled pattern image. The code-built constructor
 * inflates layout_hole_contrast_item. setImageAndRockName then sets the name from the record type
 * and, when a pattern name is given, loads "LZ/<name>.bmp" from assets. The bitmap is scaled to
 * the image view's width and repeated to fill it. An empty pattern name gives a gray fill.
 */
package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.util.LogUtil;

import java.io.InputStream;

/**
 * 对照点图片和名字
 */
public class RecordContrastLayout extends RelativeLayout {

    TextView nameTv;
    ImageView imageView;

    Record record;

    /**
     * Only this constructor inflates the item layout and fills nameTv and imageView; the XML
     * constructors leave them null.
     */
    public RecordContrastLayout(Context context) {
        super(context);
        initView();
    }

    public RecordContrastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordContrastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_hole_contrast_item, this, true);
        nameTv = findViewById(R.id.name_tv);
        imageView = findViewById(R.id.img);
    }

    /**
     * Stores the record, then sets the name text. A record that is neither type below keeps
     * whatever text the layout had.
     */
    public void setImageAndRockName(final String bmpName, Record record) {
        this.record = record;

        if (record instanceof RockSoilRecord) {
            // Unlike the bar layout, this uses getSoilName rather than getRockSoilName.
            nameTv.setText(((RockSoilRecord) record).getSoilName());
        }
        if (record instanceof GeoDescriptionRecordModel) {
            nameTv.setText(((GeoDescriptionRecordModel) record).getYanTuMingCheng());
        }

        if (TextUtils.isEmpty(bmpName)) {
            imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_55));
            return;
        }
        // Posting defers the width read until after layout, when getWidth no longer returns 0.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getWidth();

                StringBuilder fileName = new StringBuilder("LZ/");
                fileName.append(bmpName).append(".bmp");

                Bitmap dstBitmap = null;
                // Failures to open or decode the asset are logged, and the previous background
                // stays in place.
                try (InputStream in = getContext().getAssets().open(fileName.toString())) {
                    Bitmap srcBitmap = BitmapFactory.decodeStream(in);
                    dstBitmap = scaleBitmap(srcBitmap, width);
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), dstBitmap);
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    imageView.setBackground(drawable);
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
        });
    }

    /**
     * Scales uniformly by newWidth / origin width. For example, 50×25 at newWidth 100 gives
     * 100×50. The source is recycled only when a new bitmap was made, because at factor 1
     * createBitmap can hand back the source itself.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        if (origin == null) {
            return null;
        }

        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth / width);
        Matrix matrix = new Matrix();
        matrix.preScale(scaleWidth, scaleWidth);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBitmap.equals(origin)) {
            return newBitmap;
        }
        origin.recycle();

        return newBitmap;
    }

}
