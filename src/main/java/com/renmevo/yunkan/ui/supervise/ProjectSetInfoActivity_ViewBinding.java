/*
 * Binds eight views of the project-set info screen into fields of the given activity and clears
 * them again on unbind. The constructor finds each view by id under a root view, and unbind nulls
 * the same fields, so the two field lists must match.
 */
package com.renmevo.yunkan.ui.supervise;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectSetInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding is used up.
   */
  private ProjectSetInfoActivity target;

  public ProjectSetInfoActivity_ViewBinding(ProjectSetInfoActivity target) {
    // Uses the window's decor view as the search root, so it works only after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectSetInfoActivity_ViewBinding(ProjectSetInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, so the
    // layout must hold all eight ids.
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvUnopened = Utils.findRequiredViewAsType(source, R.id.tv_unopened, "field 'tvUnopened'", TextView.class);
    target.tvUnable = Utils.findRequiredViewAsType(source, R.id.tv_unable, "field 'tvUnable'", TextView.class);
    target.mainProTv = Utils.findRequiredViewAsType(source, R.id.mainProTv, "field 'mainProTv'", TextView.class);
    target.lineBarView = Utils.findRequiredViewAsType(source, R.id.lineBarView, "field 'lineBarView'", LineBarView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.contentLl, "field 'contentLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProjectSetInfoActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompleted = null;
    target.tvProgress = null;
    target.tvUnopened = null;
    target.tvUnable = null;
    target.mainProTv = null;
    target.lineBarView = null;
    target.contentLl = null;
    target.refreshLayout = null;
  }
}
