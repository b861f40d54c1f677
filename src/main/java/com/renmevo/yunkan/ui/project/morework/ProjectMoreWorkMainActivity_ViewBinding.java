/*
 * Connects the activity's annotated fields and its click handler to views in the layout, in the
 * way ButterKnife does. The constructor looks up ten views by ID, casts each one to its field type
 * and assigns it to the target. It then routes clicks on four views to onViewClicked. unbind
 * reverses this by clearing the fields and detaching the listeners, and it may be called only
 * once.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectMoreWorkMainActivity_ViewBinding implements Unbinder {
  private ProjectMoreWorkMainActivity target;

  private View personBtn;

  private View distributionBtn;

  private View progressLl;

  private View headLl;

  public ProjectMoreWorkMainActivity_ViewBinding(ProjectMoreWorkMainActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so setContentView
    // must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProjectMoreWorkMainActivity_ViewBinding(final ProjectMoreWorkMainActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the ID is missing from the layout or
    // the view has a different type.
    target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.lineBarView = Utils.findRequiredViewAsType(source, R.id.lineBarView, "field 'lineBarView'", LineBarView.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvUnopened = Utils.findRequiredViewAsType(source, R.id.tv_unopened, "field 'tvUnopened'", TextView.class);
    target.tvUnable = Utils.findRequiredViewAsType(source, R.id.tv_unable, "field 'tvUnable'", TextView.class);
    View view;
    // All four click targets call the same onViewClicked method, which tells them apart by view
    // ID; the debouncing listener ignores a repeat click that comes straight after the last one.
    view = Utils.findRequiredView(source, R.id.person_btn, "method 'onViewClicked'");
    // The view is kept in a field so that unbind can remove its listener later.
    personBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.distribution_btn, "method 'onViewClicked'");
    distributionBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_ll, "method 'onViewClicked'");
    progressLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_ll, "method 'onViewClicked'");
    headLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectMoreWorkMainActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPro = null;
    target.tvNum = null;
    target.tvDate = null;
    target.tvState = null;
    target.refreshLayout = null;
    target.lineBarView = null;
    target.tvCompleted = null;
    target.tvProgress = null;
    target.tvUnopened = null;
    target.tvUnable = null;

    // Removing each listener drops its reference to the activity before the stored view is
    // released.
    personBtn.setOnClickListener(null);
    personBtn = null;
    distributionBtn.setOnClickListener(null);
    distributionBtn = null;
    progressLl.setOnClickListener(null);
    progressLl = null;
    headLl.setOnClickListener(null);
    headLl = null;
  }
}
