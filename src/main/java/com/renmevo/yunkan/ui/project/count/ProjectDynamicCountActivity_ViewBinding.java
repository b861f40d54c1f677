/*
 * Binds the hole label, list and refresh layout views of ProjectDynamicCountActivity, and routes
 * taps on the hole label to onViewClicked through a debouncing listener. unbind nulls those
 * fields, detaches the click listener and may run only once.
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

public class ProjectDynamicCountActivity_ViewBinding implements Unbinder {
  private ProjectDynamicCountActivity target;

  /**
   * Keeps the hole label view so unbind can remove its click listener after the target fields are
   * cleared.
   */
  private View view2131296706;

  public ProjectDynamicCountActivity_ViewBinding(ProjectDynamicCountActivity target) {
    // Uses the window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectDynamicCountActivity_ViewBinding(final ProjectDynamicCountActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.holeNo_tv, "field 'holeNoTv' and method 'onViewClicked'");
    target.holeNoTv = Utils.castView(view, R.id.holeNo_tv, "field 'holeNoTv'", TextView.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProjectDynamicCountActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holeNoTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    view2131296706.setOnClickListener(null);
    view2131296706 = null;
  }
}
