/*
 * Connects TemplateSetActivity to its layout with ButterKnife's Utils. The constructor finds six
 * views by id and type and stores them in the activity's fields. It then puts a debouncing click
 * listener on four template action views, and each listener forwards to the single onViewClicked
 * method. The four clicked views are kept in fields so that unbind can later detach their
 * listeners. unbind nulls target first, so it works only once.
 */
package com.renmevo.yunkan.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class TemplateSetActivity_ViewBinding implements Unbinder {
  private TemplateSetActivity target;

  private View view7f0903be;

  private View view7f0903c0;

  private View view7f0903bf;

  private View view7f0903c1;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run or
   * the required lookups fail.
   */
  public TemplateSetActivity_ViewBinding(TemplateSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemplateSetActivity_ViewBinding(final TemplateSetActivity target, View source) {
    this.target = target;

    View view;
    target.mergeDate = Utils.findRequiredViewAsType(source, R.id.merge_date, "field 'mergeDate'", TextView.class);
    target.uploadDate = Utils.findRequiredViewAsType(source, R.id.upload_date, "field 'uploadDate'", TextView.class);
    target.downloadDate = Utils.findRequiredViewAsType(source, R.id.download_date, "field 'downloadDate'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.cloudNum = Utils.findRequiredViewAsType(source, R.id.cloud_num, "field 'cloudNum'", TextView.class);
    // The description string only labels the error that is thrown when this required id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.template_merge, "method 'onViewClicked'");
    view7f0903be = view;
    // The debouncing listener drops rapid repeated clicks before they reach onViewClicked. That
    // method must tell the four views apart by the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_upload, "method 'onViewClicked'");
    view7f0903c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_download, "method 'onViewClicked'");
    view7f0903bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_edit, "method 'onViewClicked'");
    view7f0903c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateSetActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mergeDate = null;
    target.uploadDate = null;
    target.downloadDate = null;
    target.refreshLayout = null;
    target.phoneNum = null;
    target.cloudNum = null;

    // Clearing each listener stops the view's anonymous listener from still holding the activity
    // after unbinding.
    view7f0903be.setOnClickListener(null);
    view7f0903be = null;
    view7f0903c0.setOnClickListener(null);
    view7f0903c0 = null;
    view7f0903bf.setOnClickListener(null);
    view7f0903bf = null;
    view7f0903c1.setOnClickListener(null);
    view7f0903c1 = null;
  }
}
