/*
 * Connects LabourRegisterActivity to its layout. The constructor finds the list, the refresh
 * layout and the counter view in a source view and assigns them to the activity's fields, then
 * routes both button clicks to onViewClicked through debouncing listeners. unbind reverses this by
 * clearing the fields and the listeners, and it can succeed only once.
 */
package com.renmevo.yunkan.ui.labourregister;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class LabourRegisterActivity_ViewBinding implements Unbinder {
  private LabourRegisterActivity target;

  private View view7f0900c1;

  private View view7f090758;

  public LabourRegisterActivity_ViewBinding(LabourRegisterActivity target) {
    // Uses the window's decor view as the source, so setContentView must have run before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public LabourRegisterActivity_ViewBinding(final LabourRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.tvUploaded = Utils.findRequiredViewAsType(source, R.id.tv_uploaded, "field 'tvUploaded'", TextView.class);
    // The button views are kept in fields so that unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_btn, "method 'onViewClicked'");
    view7f090758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LabourRegisterActivity target = this.target;
    // A second unbind throws IllegalStateException because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvUploaded = null;

    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f090758.setOnClickListener(null);
    view7f090758 = null;
  }
}
