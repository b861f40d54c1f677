/*
 * Connects RecordListFragment's annotated fields to views in its inflated layout and sends clicks
 * on the upload and add buttons to onViewClicked. The constructor needs every listed view to exist
 * with the right type, and unbind undoes all of it once, nulling the fields and removing both
 * click listeners.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.DropPopupView;
import com.renmevo.yunkan.view.RefreshLayout;

public class RecordListFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private RecordListFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View view7f090758;

  private View view7f0900c1;

  @UiThread
  public RecordListFragment_ViewBinding(final RecordListFragment target, View source) {
    this.target = target;

    // Throws when the view is missing or has the wrong type; the quoted field name appears in that
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.bMenuLl = Utils.findRequiredViewAsType(source, R.id.bMenu_ll, "field 'bMenuLl'", RelativeLayout.class);
    target.recordSp = Utils.findRequiredViewAsType(source, R.id.record_sp, "field 'recordSp'", DropPopupView.class);
    target.sortSp = Utils.findRequiredViewAsType(source, R.id.sort_sp, "field 'sortSp'", DropPopupView.class);
    target.tvUploaded = Utils.findRequiredViewAsType(source, R.id.tv_uploaded, "field 'tvUploaded'", TextView.class);
    target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    View view;
    // The upload button gets both a field and a click handler, so it is both stored and listened
    // to.
    view = Utils.findRequiredView(source, R.id.upload_btn, "field 'uploadBtn' and method 'onViewClicked'");
    target.uploadBtn = Utils.castView(view, R.id.upload_btn, "field 'uploadBtn'", Button.class);
    view7f090758 = view;
    // DebouncingOnClickListener filters repeated rapid taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add button has no field, only the click handler.
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordListFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.bMenuLl = null;
    target.recordSp = null;
    target.sortSp = null;
    target.tvUploaded = null;
    target.mIvRotate = null;
    target.uploadBtn = null;

    // Removing the listeners stops these views from calling into the fragment after unbind.
    view7f090758.setOnClickListener(null);
    view7f090758 = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
  }
}
