/*
 * Binds the hole spinner and list views of ProjectImageStatisticsActivity from the layout; Utils
 * throws if either view is missing or has the wrong type. unbind nulls both fields.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteCustomSpinner;

public class ProjectImageStatisticsActivity_ViewBinding implements Unbinder {
  private ProjectImageStatisticsActivity target;

  public ProjectImageStatisticsActivity_ViewBinding(ProjectImageStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectImageStatisticsActivity_ViewBinding(ProjectImageStatisticsActivity target,
      View source) {
    this.target = target;

    target.holeNoSp = Utils.findRequiredViewAsType(source, R.id.holeNo_sp, "field 'holeNoSp'", MaterialAutoCompleteCustomSpinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProjectImageStatisticsActivity target = this.target;
    // Only the first unbind succeeds; a repeat throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holeNoSp = null;
    target.recyclerView = null;
  }
}
