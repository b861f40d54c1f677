/*
 * Puts RecordCountActivity's recycler_view into its recyclerView field, searching the window's
 * decor view when only the activity is passed, and nulls the field on unbind. The lookup throws at
 * once if the view is missing or is not a RecyclerView.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecordCountActivity_ViewBinding implements Unbinder {
  private RecordCountActivity target;

  @UiThread
  public RecordCountActivity_ViewBinding(RecordCountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordCountActivity_ViewBinding(RecordCountActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordCountActivity target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
