/*
 * Connects ExperimentPrintActivity's bitmapView and printer button to its layout by ID, and sends
 * clicks on the printer and print buttons to its onViewClicked. unbind clears the fields and
 * removes both click listeners again.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ExperimentPrintActivity_ViewBinding implements Unbinder {
  private ExperimentPrintActivity target;

  private View btnPrinterView;

  private View printBtnView;

  public ExperimentPrintActivity_ViewBinding(ExperimentPrintActivity target) {
    // With only the activity given, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ExperimentPrintActivity_ViewBinding(final ExperimentPrintActivity target, View source) {
    this.target = target;

    View view;
    target.bitmapView = Utils.findRequiredViewAsType(source, R.id.bitmap_view, "field 'bitmapView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_printer, "field 'btnConnectDevice' and method 'onViewClicked'");
    target.btnConnectDevice = Utils.castView(view, R.id.btn_printer, "field 'btnConnectDevice'", Button.class);
    btnPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // print_btn has no field in the activity. Its view is kept here only so that unbind can remove
    // the listener.
    view = Utils.findRequiredView(source, R.id.print_btn, "method 'onViewClicked'");
    printBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExperimentPrintActivity target = this.target;
    // A second unbind call throws an exception instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bitmapView = null;
    target.btnConnectDevice = null;

    btnPrinterView.setOnClickListener(null);
    btnPrinterView = null;
    printBtnView.setOnClickListener(null);
    printBtnView = null;
  }
}
