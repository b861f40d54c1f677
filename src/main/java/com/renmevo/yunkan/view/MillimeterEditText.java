package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number field of a length in millimetres: hole diameters and grain sizes.
 * Values given in another length unit are converted, see {@link LengthEditText}.
 */
public class MillimeterEditText extends LengthEditText {

    public MillimeterEditText(Context context) {
        super(context);
    }

    public MillimeterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MillimeterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    double metresPerUnit() {
        return 0.001;
    }

    @Override
    String unitSymbol() {
        return "mm";
    }

    @Override
    boolean signed() {
        return false;
    }
}
