/*
 * Finds the record list screen's views by id and stores them in the activity's fields. It then
 * attaches a debounced listener to each id in CLICK_IDS that hands the clicked view to
 * onViewClicked. The views given listeners are kept in clickViews, index for index with CLICK_IDS,
 * so unbind() can detach them. unbind clears everything once and throws if called again.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

/**
 * Binds the record list's fields and routes the six buttons to onViewClicked.
 */
public class StaticRecordListActivity_ViewBinding implements Unbinder {
  /**
   * This order defines the clickViews slots, so an id added here gets a listener and is detached
   * on unbind with no other change. add_btn, upload_btn, btn_continue and btn_upload are also
   * bound to fields below.
   */
  private static final int[] CLICK_IDS = {R.id.add_btn, R.id.upload_btn, R.id.btn_list,
      R.id.btn_continue, R.id.btn_delete, R.id.btn_upload};

  private StaticRecordListActivity target;
  /**
   * Sized from CLICK_IDS, so the two arrays always line up.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  public StaticRecordListActivity_ViewBinding(StaticRecordListActivity target) {
    // Uses the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public StaticRecordListActivity_ViewBinding(final StaticRecordListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.staticRecordLl = Utils.findRequiredViewAsType(source, R.id.static_record_ll, "field 'staticRecordLl'", LinearLayout.class);
    target.bMenuLl = Utils.findRequiredViewAsType(source, R.id.bMenu_ll, "field 'bMenuLl'", RelativeLayout.class);
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", Button.class);
    target.tvUploaded = Utils.findRequiredViewAsType(source, R.id.tv_uploaded, "field 'tvUploaded'", TextView.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'uploadBtn'", Button.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", Button.class);
    target.bluetoothTv = Utils.findRequiredViewAsType(source, R.id.bluetooth_tv, "field 'bluetoothTv'", TextView.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // Throws if any listed id is missing from the layout.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // Each view gets a listener of its own that passes that view to onViewClicked, which tells
      // the buttons apart.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    StaticRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.staticRecordLl = null;
    target.bMenuLl = null;
    target.addBtn = null;
    target.tvUploaded = null;
    target.uploadBtn = null;
    target.tvState = null;
    target.tvDate = null;
    target.tvType = null;
    target.btnContinue = null;
    target.btnUpload = null;
    target.bluetoothTv = null;

    // Every slot was filled in the constructor, because findRequiredView throws rather than
    // returning null.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
