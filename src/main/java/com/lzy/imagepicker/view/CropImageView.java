package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image picker's crop view: the app's {@link com.renmevo.yunkan.view.CropImageView}, with the
 * shape of crop frame the picker is configured with.
 */
public class CropImageView extends com.renmevo.yunkan.view.CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
