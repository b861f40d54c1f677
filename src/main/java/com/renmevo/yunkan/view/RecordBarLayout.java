/*
 * Shows one record of a borehole column as a bar: a name label over a background image, or depth
 * labels for a water-level record. The caller builds it with the isRock constructor, which
 * inflates one of two layouts, and then calls setImageAndRockName. That method stores the record
 * and fills the labels. For records that are not water levels, it also loads a pattern bitmap from
 * assets, scales it to the image view's width and tiles it. Tapping the name opens an info dialog
 * for the stored record.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.fragment.RecordRockSoilInfoFragment;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;

import java.io.InputStream;

/**
 * 柱状资料布局
 */
public class RecordBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Set by setImageAndRockName; onClick passes whatever is stored here to the info dialog.
     */
    Record record;

    TextView nameTv;

    ImageView imageView;

    // for waterLevel
    TextView startTv;
    TextView endTv;

    //单层地下水的
    TextView depthTv;

    /**
     * Only this constructor calls initView, so it is the one to use before setImageAndRockName;
     * the XML constructors inflate nothing.
     */
    public RecordBarLayout(Context context, boolean isRock) {
        super(context);
        initView(isRock);
    }

    public RecordBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The rock layout has no depth labels, so startTv, endTv and depthTv stay null for rock bars,
     * and setImageAndRockName checks them for null. Both layouts must contain name_tv and img.
     */
    private void initView(boolean isRock) {
        if (isRock) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_bar_rock, this, true);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_bar_water, this, true);
            startTv = findViewById(R.id.start_tv);
            endTv = findViewById(R.id.end_tv);
            depthTv = findViewById(R.id.depth_tv);
        }
        nameTv = findViewById(R.id.name_tv);
        nameTv.setOnClickListener(this);
        imageView = findViewById(R.id.img);
    }

    public void setImageAndRockName(final String bmpName, Record record) {
        this.record = record;

        // A zero depth at either end counts as a single-level reading: depthTv shows the nonzero
        // one, so depth 0 with end depth 4 shows 4. If both are 0, it shows 0.
        if (record instanceof WaterlevelRecord) {
            if (record.getDepth() == 0 || record.getEndDepth() == 0) {
                if (depthTv != null) {
                    depthTv.setText(String.valueOf(record.getDepth() != 0 ? record.getDepth() : record.getEndDepth()));
                }
                if (imageView != null) {
                    // Requires img's parent in layout_bar_water to be a RelativeLayout, or this
                    // cast throws. The height of 10 is raw pixels, while the width is converted
                    // from 10 dp.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.height = 10;
                    params.width = Common.dp2px(getContext(), 10);
                    imageView.setLayoutParams(params);
                }
            } else {
                if (startTv != null && endTv != null) {
                    // The smaller value always goes in startTv. For example, depth 5 with end
                    // depth 2 shows start 2 and end 5.
                    if (record.getDepth() > record.getEndDepth()) {
                        endTv.setText(String.valueOf(record.getDepth()));
                        startTv.setText(String.valueOf(record.getEndDepth()));
                    } else {
                        startTv.setText(String.valueOf(record.getDepth()));
                        endTv.setText(String.valueOf(record.getEndDepth()));
                    }
                }
            }
            // Water-level bars get no name text and no pattern image.
            return;
        }

        if (record instanceof RockSoilRecord) {
            nameTv.setText(((RockSoilRecord) record).getRockSoilName());
        }
        if (record instanceof GeoDescriptionRecordModel) {
            nameTv.setText(((GeoDescriptionRecordModel) record).getYanTuMingCheng());
        }
        // A null or empty pattern name gets a plain gray fill instead of an asset lookup.
        if (TextUtils.isEmpty(bmpName)) {
            imageView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_55));
            return;
        }
        // The width is read inside a posted Runnable because getWidth returns 0 until the view has
        // been laid out.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getWidth();

                // A pattern name "abc" resolves to the asset "LZ/abc.bmp".
                StringBuilder fileName = new StringBuilder("LZ/");
                fileName.append(bmpName).append(".bmp");

                Bitmap dstBitmap = null;
                // Try-with-resources closes the asset stream. A missing asset or a decode failure
                // is only logged, and the view keeps its previous background.
                try (InputStream in = getContext().getAssets().open(fileName.toString())) {
                    Bitmap srcBitmap = BitmapFactory.decodeStream(in);
                    dstBitmap = scaleBitmap(srcBitmap, width);
                    BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), dstBitmap);
                    // Repeating in both directions fills the full bar height with copies of the
                    // width-fitted pattern.
                    drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    imageView.setBackground(drawable);
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }
        });
    }

    /**
     * Scales both axes by newWidth / origin width, so the aspect ratio is kept. A 40×20 bitmap
     * with newWidth 120 gets factor 3 and becomes 120×60. A null origin, such as an undecodable
     * asset, returns null.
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
        // At factor 1, createBitmap can return the source object itself; recycling it then would
        // destroy the bitmap being returned.
        if (newBitmap.equals(origin)) {
            return newBitmap;
        }
        origin.recycle();

        return newBitmap;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) getContext();
        RecordRockSoilInfoFragment.newInstance(record).show(activity.getSupportFragmentManager(), "dialogInfoFragment");
    }

}
