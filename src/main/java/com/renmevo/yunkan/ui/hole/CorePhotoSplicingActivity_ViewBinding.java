/*
 * Connects the recyclerView field of CorePhotoSplicingActivity to the view with id lv. It looks
 * the view up in the window's decor view unless a source view is given, and clears the field again
 * on unbind.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CorePhotoSplicingActivity_ViewBinding implements Unbinder {
  private CorePhotoSplicingActivity target;

  public CorePhotoSplicingActivity_ViewBinding(CorePhotoSplicingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorePhotoSplicingActivity_ViewBinding(CorePhotoSplicingActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CorePhotoSplicingActivity target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
