/*
 * Fills the five view fields of HoleDepthCountActivity from its layout and clears them on unbind.
 * Each field is found by id under the root view and checked against its declared type. A missing
 * id or a wrong type raises an error whose message names the field.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

public class HoleDepthCountActivity_ViewBinding implements Unbinder {
    private HoleDepthCountActivity target;

    public HoleDepthCountActivity_ViewBinding(HoleDepthCountActivity target) {
        // Without an explicit root view, the activity window's decor view is searched, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public HoleDepthCountActivity_ViewBinding(HoleDepthCountActivity target, View source) {
        this.target = target;

        target.depthTitleTv = Utils.findRequiredViewAsType(source, R.id.depth_title_text, "field 'depthTitleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.holeCountTv = Utils.findRequiredViewAsType(source, R.id.hole_count, "field 'holeCountTv'", TextView.class);
        target.holeDepthTv = Utils.findRequiredViewAsType(source, R.id.hole_depth, "field 'holeDepthTv'", TextView.class);
        target.holeStateSp = Utils.findRequiredViewAsType(source, R.id.hole_state, "field 'holeStateSp'", MaterialAutoCompleteCustomSpinner.class);
    }

    @Override
    public void unbind() {
        HoleDepthCountActivity target = this.target;
        // A second unbind throws, because the target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.depthTitleTv = null;
        target.recyclerView = null;
        target.holeCountTv = null;
        target.holeDepthTv = null;
        target.holeStateSp = null;
    }
}
