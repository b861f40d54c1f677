/*
 * Assigns the six view fields of ProjectSamplingDetailActivity from its layout and clears them
 * again on unbind; no click handlers are set up here.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

public class ProjectSamplingDetailActivity_ViewBinding implements Unbinder {
  private ProjectSamplingDetailActivity target;

  public ProjectSamplingDetailActivity_ViewBinding(ProjectSamplingDetailActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as
    // ButterKnife.bind does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectSamplingDetailActivity_ViewBinding(ProjectSamplingDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.samplingTypeSp = Utils.findRequiredViewAsType(source, R.id.sampling_type_tv, "field 'samplingTypeSp'", MaterialAutoCompleteCustomSpinner.class);
    target.samplingHoleNoSp = Utils.findRequiredViewAsType(source, R.id.sampling_holeno_tv, "field 'samplingHoleNoSp'", MaterialAutoCompleteCustomSpinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectSamplingDetailActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.samplingTypeSp = null;
    target.samplingHoleNoSp = null;
    target.recyclerView = null;
  }
}
