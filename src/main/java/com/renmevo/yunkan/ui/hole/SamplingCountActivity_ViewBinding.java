/*
 * Binds contentLl of SamplingCountActivity to R.id.content_ll and clears it again on unbind.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class SamplingCountActivity_ViewBinding implements Unbinder {
    private SamplingCountActivity target;

    public SamplingCountActivity_ViewBinding(SamplingCountActivity target) {
        // The one-argument form searches the activity's decor view, so setContentView must run
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SamplingCountActivity_ViewBinding(SamplingCountActivity target, View source) {
        this.target = target;

        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SamplingCountActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLl = null;
    }
}
