/*
 * Wires nine views of the map screen to the activity's single onClick method through debouncing
 * click listeners. The views are found by id under the given root, and each is kept so unbind can
 * detach it later. The one-argument constructor uses the activity window's decor view as that
 * root. unbind may run only once: it drops the activity reference and clears every listener and
 * view field, and a second call throws.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class MapMainActivity_ViewBinding implements Unbinder {
  private MapMainActivity target;

  /**
   * Kept only so unbind can remove the listeners; all are null after unbind.
   */
  private View featurtelayerView;
  private View dotView;
  private View selfView;
  private View polylineView;
  private View polygonView;
  private View modeDotView;
  private View revokeView;
  private View completeView;
  private View handView;

  public MapMainActivity_ViewBinding(MapMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is absent, so the layout must contain all nine views.
   */
  public MapMainActivity_ViewBinding(final MapMainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.featurtelayer, "method 'onClick'");
    featurtelayerView = view;
    // Every listener forwards to the same onClick, which has to tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dot, "method 'onClick'");
    dotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.self, "method 'onClick'");
    selfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.polyline, "method 'onClick'");
    polylineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.polygon, "method 'onClick'");
    polygonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_dot, "method 'onClick'");
    modeDotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.revoke, "method 'onClick'");
    revokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'onClick'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hand, "method 'onClick'");
    handView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapMainActivity target = this.target;
    // A null target marks an earlier unbind, so repeating the call fails instead of touching
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    featurtelayerView.setOnClickListener(null);
    featurtelayerView = null;
    dotView.setOnClickListener(null);
    dotView = null;
    selfView.setOnClickListener(null);
    selfView = null;
    polylineView.setOnClickListener(null);
    polylineView = null;
    polygonView.setOnClickListener(null);
    polygonView = null;
    modeDotView.setOnClickListener(null);
    modeDotView = null;
    revokeView.setOnClickListener(null);
    revokeView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    handView.setOnClickListener(null);
    handView = null;
  }
}
