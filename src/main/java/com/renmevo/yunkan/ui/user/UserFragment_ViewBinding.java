/*
 * Binds UserFragment's annotated fields to views in its inflated layout and routes the listed
 * clicks to onViewClicked. The constructor looks up each view by ID and casts it to the field's
 * type, keeping a reference to every clickable view. unbind later nulls the fragment fields and
 * detaches those listeners. It must be called only once, after the constructor; UserFragment does
 * this through its Unbinder in onDestroyView.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private UserFragment target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, since some of them, such
   * as head_ll, have no field on the fragment.
   */
  private View newsLlView;
  private View completedLlView;
  private View bindLlView;
  private View toolLlView;
  private View aboutUsLlView;
  private View shareLlView;
  private View setIPAddressView;
  private View headView;
  private View setView;
  private View scanView;
  private View enterBtnView;
  private View standardView;

  /**
   * Each lookup is required: a layout lacking any of these IDs makes construction fail instead of
   * leaving a null field.
   */
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // Looks up the view by ID and checks it against the field type in one step. The quoted field
    // name appears in the error message on failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.headEnterprise = Utils.findRequiredViewAsType(source, R.id.head_enterprise, "field 'headEnterprise'", TextView.class);
    target.badgeTv = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'badgeTv'", TextView.class);
    // Views that serve as both a field and a click target are looked up once, then cast for the
    // field. The same instance is stored for listener removal.
    view = Utils.findRequiredView(source, R.id.news_ll, "field 'newsLl' and method 'onViewClicked'");
    target.newsLl = Utils.castView(view, R.id.news_ll, "field 'newsLl'", RelativeLayout.class);
    newsLlView = view;
    // Butter Knife's debouncing listener drops repeat taps that arrive before the first one is
    // processed, across all debounced views. This prevents double navigation from a quick double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.completed_ll, "field 'completedLl' and method 'onViewClicked'");
    target.completedLl = Utils.castView(view, R.id.completed_ll, "field 'completedLl'", RelativeLayout.class);
    completedLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // enterLl gets no listener; clicks in the enterprise section come through its enter_btn child,
    // bound further down.
    target.enterLl = Utils.findRequiredViewAsType(source, R.id.enter_ll, "field 'enterLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bind_ll, "field 'bindLl' and method 'onViewClicked'");
    target.bindLl = Utils.castView(view, R.id.bind_ll, "field 'bindLl'", RelativeLayout.class);
    bindLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tool_ll, "field 'toolLl' and method 'onViewClicked'");
    target.toolLl = Utils.castView(view, R.id.tool_ll, "field 'toolLl'", RelativeLayout.class);
    toolLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.share_tv, "field 'shareTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aboutus_ll, "field 'aboutUsLl' and method 'onViewClicked'");
    target.aboutUsLl = Utils.castView(view, R.id.aboutus_ll, "field 'aboutUsLl'", RelativeLayout.class);
    aboutUsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_ll, "field 'shareLl' and method 'onViewClicked'");
    target.shareLl = Utils.castView(view, R.id.share_ll, "field 'shareLl'", RelativeLayout.class);
    shareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_switch_address, "field 'setIPAddress' and method 'onViewClicked'");
    target.setIPAddress = Utils.castView(view, R.id.setting_switch_address, "field 'setIPAddress'", RelativeLayout.class);
    setIPAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // head_ll, set_ll, scan_ll, enter_btn and standard_ll have click bindings only, so they are
    // found but never assigned to fragment fields.
    view = Utils.findRequiredView(source, R.id.head_ll, "method 'onViewClicked'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_ll, "method 'onViewClicked'");
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_ll, "method 'onViewClicked'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_btn, "method 'onViewClicked'");
    enterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.standard_ll, "method 'onViewClicked'");
    standardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws instead of failing silently, since target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, which is why callbacks that may
    // outlive the view, such as onAfter, must null-check them.
    target.toolbar = null;
    target.userPhoto = null;
    target.headName = null;
    target.headEnterprise = null;
    target.badgeTv = null;
    target.newsLl = null;
    target.completedLl = null;
    target.enterLl = null;
    target.bindLl = null;
    target.refreshLayout = null;
    target.toolLl = null;
    target.shareTv = null;
    target.aboutUsLl = null;
    target.shareLl = null;
    target.setIPAddress = null;

    // Removing listeners drops the anonymous classes that hold the fragment, so the detached views
    // no longer reference it.
    newsLlView.setOnClickListener(null);
    newsLlView = null;
    completedLlView.setOnClickListener(null);
    completedLlView = null;
    bindLlView.setOnClickListener(null);
    bindLlView = null;
    toolLlView.setOnClickListener(null);
    toolLlView = null;
    aboutUsLlView.setOnClickListener(null);
    aboutUsLlView = null;
    shareLlView.setOnClickListener(null);
    shareLlView = null;
    setIPAddressView.setOnClickListener(null);
    setIPAddressView = null;
    headView.setOnClickListener(null);
    headView = null;
    setView.setOnClickListener(null);
    setView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    enterBtnView.setOnClickListener(null);
    enterBtnView = null;
    standardView.setOnClickListener(null);
    standardView = null;
  }
}
