/*
 * Connects ProjectMain2Activity's annotated view fields and its onViewClicked handler to the views
 * of its layout, and undoes that in unbind. The constructor looks up each view by ID under a root
 * view, assigns the typed fields, and attaches listeners to the template button, stratum button
 * and header row that all forward to onViewClicked. The three clicked views are kept so unbind can
 * detach their listeners.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ProjectMain2Activity_ViewBinding implements Unbinder {
  private ProjectMain2Activity target;

  private View templateBtnView;
  private View stratumBtnView;
  private View headLlView;

  /**
   * Uses the window's decor view as the root, so setContentView must run before binding, as
   * onCreate does.
   */
  public ProjectMain2Activity_ViewBinding(ProjectMain2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectMain2Activity_ViewBinding(final ProjectMain2Activity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type makes this throw with the quoted field name, so every
    // ID here must exist in the layout.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.template_btn, "field 'templateBtn' and method 'onViewClicked'");
    target.templateBtn = Utils.castView(view, R.id.template_btn, "field 'templateBtn'", Button.class);
    templateBtnView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stratum_btn, "field 'stratumBtn' and method 'onViewClicked'");
    target.stratumBtn = Utils.castView(view, R.id.stratum_btn, "field 'stratumBtn'", Button.class);
    stratumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The header row has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.head_ll, "method 'onViewClicked'");
    headLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectMain2Activity target = this.target;
    // Unbinding twice throws; clearing target first marks the bindings as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvPro = null;
    target.tvNum = null;
    target.tvDate = null;
    target.tvState = null;
    target.templateBtn = null;
    target.stratumBtn = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // classes that hold target.
    templateBtnView.setOnClickListener(null);
    templateBtnView = null;
    stratumBtnView.setOnClickListener(null);
    stratumBtnView = null;
    headLlView.setOnClickListener(null);
    headLlView = null;
  }
}
