/*
 * Connects SpecificationListActivity to its layout. The constructor assigns the list and refresh
 * views and attaches a TextWatcher to the search box that forwards only the after-change event to
 * afterTextChanged. unbind clears those fields and removes that same watcher. The one-argument
 * form searches the window's decor view.
 */
package com.renmevo.yunkan.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class SpecificationListActivity_ViewBinding implements Unbinder {
  private SpecificationListActivity target;

  private View view7f0b0263;

  /**
   * Kept so that unbind can remove exactly this watcher, since TextView offers no call that clears
   * all watchers at once.
   */
  private TextWatcher view7f0b0263TextWatcher;

  @UiThread
  public SpecificationListActivity_ViewBinding(SpecificationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecificationListActivity_ViewBinding(final SpecificationListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    view7f0b0263 = view;
    view7f0b0263TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Fires after every edit, including text set in code, so the list is filtered again on
        // each change.
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0263TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificationListActivity target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    ((TextView) view7f0b0263).removeTextChangedListener(view7f0b0263TextWatcher);
    view7f0b0263TextWatcher = null;
    view7f0b0263 = null;
  }
}
