/*
 * Connects ProjectSamplingCountActivity's three view fields to the layout and routes taps on
 * holeNo_tv to onViewClicked; unbind reverses both.
 */
package com.renmevo.yunkan.ui.project.count;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectSamplingCountActivity_ViewBinding implements Unbinder {
  private ProjectSamplingCountActivity target;

  /**
   * Keeps the holeNo_tv view so that unbind can detach its click listener after the target's
   * fields are cleared.
   */
  private View view7f090353;

  public ProjectSamplingCountActivity_ViewBinding(ProjectSamplingCountActivity target) {
    // Without an explicit root, views are looked up in the window's decor view, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectSamplingCountActivity_ViewBinding(final ProjectSamplingCountActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.holeNo_tv, "field 'holeNoTv' and method 'onViewClicked'");
    target.holeNoTv = Utils.castView(view, R.id.holeNo_tv, "field 'holeNoTv'", TextView.class);
    view7f090353 = view;
    // DebouncingOnClickListener drops rapid repeat taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectSamplingCountActivity target = this.target;
    // Calling unbind a second time throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.holeNoTv = null;

    view7f090353.setOnClickListener(null);
    view7f090353 = null;
  }
}
