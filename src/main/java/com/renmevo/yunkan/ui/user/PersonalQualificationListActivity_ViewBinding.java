/*
 * Binds the qualification list screen's RecyclerView and RefreshLayout to the activity's fields by
 * id, and throws if either is missing or has another type. unbind nulls both fields and throws if
 * it is called a second time.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class PersonalQualificationListActivity_ViewBinding implements Unbinder {
  private PersonalQualificationListActivity target;

  @UiThread
  public PersonalQualificationListActivity_ViewBinding(PersonalQualificationListActivity target) {
    // With only the activity given, views are looked up under the window's decor view, so the
    // content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalQualificationListActivity_ViewBinding(PersonalQualificationListActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalQualificationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
