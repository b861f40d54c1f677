/*
 * Connects PrinterDeviceListActivity's annotated fields to the views of its layout and sends
 * clicks on the search button to onViewClicked through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the root. unbind clears the fields and the listener,
 * and calling it a second time throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class PrinterDeviceListActivity_ViewBinding implements Unbinder {
  private PrinterDeviceListActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the search button.
   */
  private View view7f09057b;

  @UiThread
  public PrinterDeviceListActivity_ViewBinding(PrinterDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrinterDeviceListActivity_ViewBinding(final PrinterDeviceListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, quoting the field description, if the id is missing or the view has the
    // wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onViewClicked'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    view7f09057b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.toolbar = null;
    target.progress = null;
    target.recyclerView = null;
    target.searchBtn = null;

    view7f09057b.setOnClickListener(null);
    view7f09057b = null;
  }
}
