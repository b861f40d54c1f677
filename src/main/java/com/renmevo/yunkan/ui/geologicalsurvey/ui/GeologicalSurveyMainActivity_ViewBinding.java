/*
 * Looks up five required views by ID and routes each click to onClick on the activity, which
 * switches on the view's ID. Each view is kept in a field so that unbind can detach its listener.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class GeologicalSurveyMainActivity_ViewBinding implements Unbinder {
  private GeologicalSurveyMainActivity target;

  private View view7f09032c;

  private View view7f09032b;

  private View view7f09032a;

  private View view7f09032d;

  private View view7f0901f7;

  /**
   * Uses the window's decor view as the root for looking up views.
   */
  public GeologicalSurveyMainActivity_ViewBinding(GeologicalSurveyMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeologicalSurveyMainActivity_ViewBinding(final GeologicalSurveyMainActivity target,
      View source) {
    this.target = target;

    View view;
    // Every ID is required, so the layout must contain all five, including the map entry that the
    // activity may hide; a missing view makes binding fail here.
    view = Utils.findRequiredView(source, R.id.geologicalsurvey_map_rl, "method 'onClick'");
    view7f09032c = view;
    // ButterKnife's DebouncingOnClickListener keeps a quick double tap from firing onClick twice
    // and opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.geologicalpoint_list_rl, "method 'onClick'");
    view7f09032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.geologicalline_list_rl, "method 'onClick'");
    view7f09032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.geologicaltoolmanage_rl, "method 'onClick'");
    view7f09032d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coordinate_set, "method 'onClick'");
    view7f0901f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is set to null and each view reference is dropped, so the views no longer call
    // back into a cleared target.
    view7f09032c.setOnClickListener(null);
    view7f09032c = null;
    view7f09032b.setOnClickListener(null);
    view7f09032b = null;
    view7f09032a.setOnClickListener(null);
    view7f09032a = null;
    view7f09032d.setOnClickListener(null);
    view7f09032d = null;
    view7f0901f7.setOnClickListener(null);
    view7f0901f7 = null;
  }
}
