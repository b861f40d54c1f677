/*
 * Binds SendSampleSelectActivity's list and bottom bar fields and sends taps on scan_ll and
 * selected_ll to its onClick(View), which switches on the tapped view's id. The constructor must
 * run after the layout is set because it searches the window's decor view. unbind clears the
 * fields and listeners and throws on a second call.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class SendSampleSelectActivity_ViewBinding implements Unbinder {
  private SendSampleSelectActivity target;

  /**
   * These two views have no activity fields, so they are kept here only so unbind can detach their
   * listeners.
   */
  private View scanLlView;

  private View selectedLlView;

  public SendSampleSelectActivity_ViewBinding(SendSampleSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendSampleSelectActivity_ViewBinding(final SendSampleSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if lv or bottom_ll is missing or
    // of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scan_ll, "method 'onClick'");
    scanLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selected_ll, "method 'onClick'");
    selectedLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendSampleSelectActivity target = this.target;
    // A null target means bindings were already cleared, so repeating unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bottomLl = null;

    scanLlView.setOnClickListener(null);
    scanLlView = null;
    selectedLlView.setOnClickListener(null);
    selectedLlView = null;
  }
}
