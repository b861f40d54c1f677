/*
 * Looks up each view that ProjectStandardDetailActivity needs by its id and stores it in the
 * matching field; unbind clears these fields again.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

public class ProjectStandardDetailActivity_ViewBinding implements Unbinder {
    private ProjectStandardDetailActivity target;

    /**
     * Binds against the activity's decor view, so the content view must already be set.
     */
    public ProjectStandardDetailActivity_ViewBinding(ProjectStandardDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectStandardDetailActivity_ViewBinding(ProjectStandardDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, and names the field in its
        // message.
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
        // The holeno_tv id is bound to the spinner field holeNoSp, so that view in the layout must
        // be a MaterialAutoCompleteCustomSpinner.
        target.holeNoSp = Utils.findRequiredViewAsType(source, R.id.holeno_tv, "field 'holeNoSp'", MaterialAutoCompleteCustomSpinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.text3Tv = Utils.findRequiredViewAsType(source, R.id.text3_tv, "field 'text3Tv'", TextView.class);
    }

    @Override
    public void unbind() {
        ProjectStandardDetailActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so that the activity keeps no views after unbinding.
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;
        target.holeNoSp = null;
        target.recyclerView = null;
        target.titleTv = null;
        target.text3Tv = null;
    }
}
