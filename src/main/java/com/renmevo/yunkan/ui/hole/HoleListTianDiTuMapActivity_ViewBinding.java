/*
 * Connects the hole-list map screen's views to a HoleListTianDiTuMapActivity and wires five
 * buttons to its onViewClicked. The constructor finds the map, the drawer, the hole-status check
 * boxes, the position radio group and the search and filter containers by id. For each clickable
 * button it stores the found view in a private field and attaches a debouncing listener that
 * forwards the click to the activity. unbind reverses both steps: it nulls the activity's fields,
 * then removes each listener through the stored views. Every callback goes to the same
 * onViewClicked, so the activity must tell the buttons apart by the clicked view's id.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 钻孔列表地图
 */
public class HoleListTianDiTuMapActivity_ViewBinding implements Unbinder {
  private HoleListTianDiTuMapActivity target;

  /**
   * Views kept here only so that unbind can remove their click listeners. The activity's own
   * button fields are nulled earlier in unbind, so they cannot be used for this.
   */
  private View screenBtnView;

  private View distanceBtnView;

  private View areaBtnView;

  private View signBtnView;

  /**
   * The locate button has no field on the activity, so this reference is the only handle on it.
   */
  private View locateBtnView;

  public HoleListTianDiTuMapActivity_ViewBinding(HoleListTianDiTuMapActivity target,
      View source) {
    this.target = target;

    target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MyTianDiTuMapView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'",
        DrawerLayout.class);
    // Reused for each button. The steps are: find the view, cast it into the activity's field,
    // save it here, then attach the listener.
    View view;
    // The view with id mapInfoBtn is stored in the activity field named screenBtn. The message
    // names both that field and the click method, for the error report if the view is missing.
    view = Utils.findRequiredView(source, R.id.mapInfoBtn, "field 'screenBtn' and method 'onViewClicked'");
    target.screenBtn = Utils.castView(view, R.id.mapInfoBtn, "field 'screenBtn'", ImageButton.class);
    screenBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's handling
    // has been posted through. A fast double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Seven status check boxes: one for "all" and six for single statuses. The activity decides
    // how they interact.
    target.cbHoleStatusAll = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_all, "field 'cbHoleStatusAll'", CheckBox.class);
    target.cbHoleStatusUnOpened = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_unopened, "field 'cbHoleStatusUnOpened'", CheckBox.class);
    target.cbHoleStatusOpened = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_opened, "field 'cbHoleStatusOpened'", CheckBox.class);
    target.cbHoleStatusOnGoing = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_ongoing, "field 'cbHoleStatusOnGoing'", CheckBox.class);
    target.cbHoleStatusSealed = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_sealed, "field 'cbHoleStatusSealed'", CheckBox.class);
    target.cbHoleStatusEnded = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_ended, "field 'cbHoleStatusEnded'", CheckBox.class);
    target.cbHoleStatusStop = Utils.findRequiredViewAsType(source, R.id.cb_hole_status_stop, "field 'cbHoleStatusStop'", CheckBox.class);
    target.rbRealPoistion = Utils.findRequiredViewAsType(source, R.id.rb_real_poistion, "field 'rbRealPoistion'", RadioButton.class);
    target.rbDescPoistion = Utils.findRequiredViewAsType(source, R.id.rb_desc_poistion, "field 'rbDescPoistion'", RadioButton.class);
    target.holePosition = Utils.findRequiredViewAsType(source, R.id.hole_position, "field 'holePosition'", RadioGroup.class);
    target.layoutHoleSearch = Utils.findRequiredViewAsType(source, R.id.layout_hole_search, "field 'layoutHoleSearch'", LinearLayout.class);
    target.rightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.right_drawer_layout, "field 'rightDrawerLayout'", LinearLayout.class);
    target.selectFlex = Utils.findRequiredViewAsType(source, R.id.select_flex, "field 'selectFlex'", FlexboxLayout.class);
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'selectLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.distanceBtn, "field 'distanceBtn' and method 'onViewClicked'");
    target.distanceBtn = Utils.castView(view, R.id.distanceBtn, "field 'distanceBtn'", Button.class);
    distanceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.areaBtn, "field 'areaBtn' and method 'onViewClicked'");
    target.areaBtn = Utils.castView(view, R.id.areaBtn, "field 'areaBtn'", Button.class);
    areaBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signBtn, "field 'signBtn' and method 'onViewClicked'");
    target.signBtn = Utils.castView(view, R.id.signBtn, "field 'signBtn'", Button.class);
    signBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the click method is bound for btn_locate, so the view is found but not cast into any
    // activity field.
    view = Utils.findRequiredView(source, R.id.btn_locate, "method 'onViewClicked'");
    locateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HoleListTianDiTuMapActivity target = this.target;
    // Throws if unbind has already run, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapview = null;
    target.mDrawerLayout = null;
    target.screenBtn = null;
    target.cbHoleStatusAll = null;
    target.cbHoleStatusUnOpened = null;
    target.cbHoleStatusOpened = null;
    target.cbHoleStatusOnGoing = null;
    target.cbHoleStatusSealed = null;
    target.cbHoleStatusEnded = null;
    target.cbHoleStatusStop = null;
    target.rbRealPoistion = null;
    target.rbDescPoistion = null;
    target.holePosition = null;
    target.layoutHoleSearch = null;
    target.rightDrawerLayout = null;
    target.selectFlex = null;
    target.selectLl = null;
    target.distanceBtn = null;
    target.areaBtn = null;
    target.signBtn = null;

    // The listeners are removed through the saved views, because the activity's button fields were
    // nulled above. The anonymous listeners hold a reference to the activity, so leaving them on
    // the views would keep the activity reachable.
    screenBtnView.setOnClickListener(null);
    screenBtnView = null;
    distanceBtnView.setOnClickListener(null);
    distanceBtnView = null;
    areaBtnView.setOnClickListener(null);
    areaBtnView = null;
    signBtnView.setOnClickListener(null);
    signBtnView = null;
    locateBtnView.setOnClickListener(null);
    locateBtnView = null;
  }
}
