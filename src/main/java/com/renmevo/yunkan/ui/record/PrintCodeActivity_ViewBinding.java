/*
 * Binds the activity's three annotated view fields by resource id, failing when a view is missing
 * or has the wrong type, and clears them again on unbind.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class PrintCodeActivity_ViewBinding implements Unbinder {
  private PrintCodeActivity target;

  public PrintCodeActivity_ViewBinding(PrintCodeActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public PrintCodeActivity_ViewBinding(PrintCodeActivity target, View source) {
    this.target = target;

    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.btnPrintLabel = Utils.findRequiredViewAsType(source, R.id.btn_print_label, "field 'btnPrintLabel'", Button.class);
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrintCodeActivity target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.btnPrintLabel = null;
    target.contentLl = null;
  }
}
