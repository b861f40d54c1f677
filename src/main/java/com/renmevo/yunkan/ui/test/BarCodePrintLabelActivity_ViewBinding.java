/*
 * Links three views of BarCodePrintLabelActivity to its fields by resource id through
 * ButterKnife's Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong
 * type. unbind sets those fields back to null.
 */
package com.renmevo.yunkan.ui.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class BarCodePrintLabelActivity_ViewBinding implements Unbinder {
  private BarCodePrintLabelActivity target;

  public BarCodePrintLabelActivity_ViewBinding(BarCodePrintLabelActivity target) {
    // When no source view is given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BarCodePrintLabelActivity_ViewBinding(BarCodePrintLabelActivity target, View source) {
    this.target = target;

    target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'contentLl'", LinearLayout.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.btnPrintLabel = Utils.findRequiredViewAsType(source, R.id.btn_print_label, "field 'btnPrintLabel'", Button.class);
  }

  @Override
  public void unbind() {
    BarCodePrintLabelActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLl = null;
    target.btnSearch = null;
    target.btnPrintLabel = null;
  }
}
