package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Start/end depth field of the sampling records: a depth in metres, as {@link MeterEditText}.
 */
public class MaterialEditTextDepth extends MeterEditText {

    public MaterialEditTextDepth(Context context) {
        super(context);
    }

    public MaterialEditTextDepth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditTextDepth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
