/*
 * Binds LayerRecordEditActivity's itemContent to the item_content view, searching the window's
 * decor view or a given root. unbind clears that field, and calling it a second time throws
 * IllegalStateException.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class LayerRecordEditActivity_ViewBinding implements Unbinder {
  private LayerRecordEditActivity target;

  public LayerRecordEditActivity_ViewBinding(LayerRecordEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LayerRecordEditActivity_ViewBinding(LayerRecordEditActivity target, View source) {
    this.target = target;

    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LayerRecordEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContent = null;
  }
}
