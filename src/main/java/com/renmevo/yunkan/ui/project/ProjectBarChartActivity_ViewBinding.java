/*
 * Connects ProjectBarChartActivity's view fields to the views in its layout and clears them again
 * later. The constructors look up each view by ID under a root view, by default the window's decor
 * view, and store it in the matching field; unbind sets the same fields back to null.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.SegmentView;

public class ProjectBarChartActivity_ViewBinding implements Unbinder {
  private ProjectBarChartActivity target;

  public ProjectBarChartActivity_ViewBinding(ProjectBarChartActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectBarChartActivity_ViewBinding(ProjectBarChartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is not found under source or the view is not of the given
    // class; the quoted field name is used in that error message.
    target.lineBarView = Utils.findRequiredViewAsType(source, R.id.line_bar_view, "field 'lineBarView'", LineBarView.class);
    target.segmentView = Utils.findRequiredViewAsType(source, R.id.segmentView, "field 'segmentView'", SegmentView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvUnopened = Utils.findRequiredViewAsType(source, R.id.tv_unopened, "field 'tvUnopened'", TextView.class);
    target.tvUnable = Utils.findRequiredViewAsType(source, R.id.tv_unable, "field 'tvUnable'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProjectBarChartActivity target = this.target;
    // Unbinding works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineBarView = null;
    target.segmentView = null;
    target.mVp = null;
    target.tvCompleted = null;
    target.tvProgress = null;
    target.tvUnopened = null;
    target.tvUnable = null;
    target.titleTv = null;
    target.contentLl = null;
    target.emptyView = null;
  }
}
