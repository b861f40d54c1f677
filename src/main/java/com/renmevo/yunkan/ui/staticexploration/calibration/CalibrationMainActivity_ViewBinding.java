/*
 * Binds CalibrationMainActivity's views. It looks up the RecyclerView and the add and upload
 * buttons in a root view, and sends clicks on both buttons through debouncing listeners to
 * onViewClicked. unbind detaches the listeners and clears every reference, and it may run only
 * once.
 */
package com.renmevo.yunkan.ui.staticexploration.calibration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CalibrationMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is cleared to null by unbind.
   */
  private CalibrationMainActivity target;

  /**
   * Holds the add_btn view so that unbind can remove its listener.
   */
  private View view2131296449;

  /**
   * Holds the upload_btn view so that unbind can remove its listener.
   */
  private View view2131298136;

  public CalibrationMainActivity_ViewBinding(CalibrationMainActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CalibrationMainActivity_ViewBinding(final CalibrationMainActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail if the id is absent from the layout, named by the description
    // string.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_btn, "method 'onViewClicked'");
    view2131298136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalibrationMainActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131298136.setOnClickListener(null);
    view2131298136 = null;
  }
}
