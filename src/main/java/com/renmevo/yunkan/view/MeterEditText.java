package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number field of a length in metres: depths, heights, elevations and plane coordinates.
 * Values given in another length unit are converted, see {@link LengthEditText}.
 */
public class MeterEditText extends LengthEditText {

    public MeterEditText(Context context) {
        super(context);
    }

    public MeterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    double metresPerUnit() {
        return 1;
    }

    @Override
    String unitSymbol() {
        return "m";
    }

    @Override
    boolean signed() {
        return true;
    }
}
