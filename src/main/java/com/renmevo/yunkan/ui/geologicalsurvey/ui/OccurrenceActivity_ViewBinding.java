/*
 * Binds the compass, ok and setting views of the occurrence screen to its onClick through
 * debouncing listeners, looked up under the window's decor view by default; unbind clears them
 * once and throws if called again.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class OccurrenceActivity_ViewBinding implements Unbinder {
  private OccurrenceActivity target;

  private View compassCView;
  private View okView;
  private View settingView;

  public OccurrenceActivity_ViewBinding(OccurrenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OccurrenceActivity_ViewBinding(final OccurrenceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if any of these three ids is missing, so the layout must have all of
    // them.
    view = Utils.findRequiredView(source, R.id.compass_c, "method 'onClick'");
    compassCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OccurrenceActivity target = this.target;
    // A null target means unbind already ran; the fields are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    compassCView.setOnClickListener(null);
    compassCView = null;
    okView.setOnClickListener(null);
    okView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
