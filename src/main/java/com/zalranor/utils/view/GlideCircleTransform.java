package com.zalranor.utils.view;

import android.content.Context;

/**
 * The same circle transformation as {@link com.renmevo.yunkan.util.GlideCircleTransform}.
 */
public class GlideCircleTransform extends com.renmevo.yunkan.util.GlideCircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
