/*
 * Binds views from the HoleListMapActivity layout into the activity's fields and sends clicks on
 * six of them to its single onViewClicked method. The one-argument constructor searches the
 * window's decor view. The two-argument constructor looks up each required view by id, casts it
 * where a field needs a specific type, and keeps each clicked view in a private field. unbind
 * clears the activity's fields and the click listeners. It can run only once, because it nulls
 * target first and a second call then throws IllegalStateException.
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

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.google.android.flexbox.FlexboxLayout;

public class HoleListMapActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private HoleListMapActivity target;
    /**
     * These six fields hold the views that get a click listener: the layer, screen, distance,
     * area, sign and location buttons, in that order. They are kept only so unbind can detach
     * those listeners.
     */
    private View view7f0903c9;
    private View view7f090572;
    private View view7f090250;
    private View view7f0900da;
    private View view7f0905b7;
    private View view7f090416;

    /**
     * Uses the decor view, the root of the activity's whole view tree, as the search root.
     * setContentView must already have run, or the required lookups throw.
     */
    public HoleListMapActivity_ViewBinding(HoleListMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HoleListMapActivity_ViewBinding(final HoleListMapActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not under source or the view has another
        // type. The quoted text names the field in that error.
        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        // view is reused for each clickable lookup. The view is found, cast into its field, stored
        // for unbind, and then given its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.layer_btn, "field 'layerBtn' and method 'onViewClicked'");
        target.layerBtn = Utils.castView(view, R.id.layer_btn, "field 'layerBtn'", ImageButton.class);
        view7f0903c9 = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession. All six listeners
        // call the same handler, so onViewClicked must tell the buttons apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
        target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", ImageButton.class);
        view7f090572 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The status check boxes, position radio buttons, layer group and panels below are bound
        // without listeners. Any reaction to them must be attached by the activity itself.
        target.cbHoleStatusAll = Utils.findRequiredViewAsType(source, R.id.hole_status_all, "field 'cbHoleStatusAll'", CheckBox.class);
        target.cbHoleStatusUnOpened = Utils.findRequiredViewAsType(source, R.id.hole_status_un_opened, "field 'cbHoleStatusUnOpened'", CheckBox.class);
        target.cbHoleStatusOpened = Utils.findRequiredViewAsType(source, R.id.hole_status_opened, "field 'cbHoleStatusOpened'", CheckBox.class);
        target.cbHoleStatusOnGoing = Utils.findRequiredViewAsType(source, R.id.hole_status_on_going, "field 'cbHoleStatusOnGoing'", CheckBox.class);
        target.cbHoleStatusSealed = Utils.findRequiredViewAsType(source, R.id.hole_status_sealed, "field 'cbHoleStatusSealed'", CheckBox.class);
        target.cbHoleStatusEnded = Utils.findRequiredViewAsType(source, R.id.hole_status_ended, "field 'cbHoleStatusEnded'", CheckBox.class);
        target.cbHoleStatusStop = Utils.findRequiredViewAsType(source, R.id.hole_status_stop, "field 'cbHoleStatusStop'", CheckBox.class);
        target.rbRealPoistion = Utils.findRequiredViewAsType(source, R.id.real_poistion, "field 'rbRealPoistion'", RadioButton.class);
        target.rbDescPoistion = Utils.findRequiredViewAsType(source, R.id.desc_poistion, "field 'rbDescPoistion'", RadioButton.class);
        target.holePosition = Utils.findRequiredViewAsType(source, R.id.holePosition, "field 'holePosition'", RadioGroup.class);
        target.layoutHoleSearch = Utils.findRequiredViewAsType(source, R.id.layout_hole_search, "field 'layoutHoleSearch'", LinearLayout.class);
        target.imageLayerGroup = Utils.findRequiredViewAsType(source, R.id.image_layer_group, "field 'imageLayerGroup'", RadioGroup.class);
        target.clearImageLayer = Utils.findRequiredViewAsType(source, R.id.clear_image_layer, "field 'clearImageLayer'", Button.class);
        target.layoutImageLayer = Utils.findRequiredViewAsType(source, R.id.layout_image_layer, "field 'layoutImageLayer'", LinearLayout.class);
        target.rightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.right_drawer_layout, "field 'rightDrawerLayout'", LinearLayout.class);
        target.selectFlex = Utils.findRequiredViewAsType(source, R.id.select_flex, "field 'selectFlex'", FlexboxLayout.class);
        target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.distance_btn, "field 'distanceBtn' and method 'onViewClicked'");
        target.distanceBtn = Utils.castView(view, R.id.distance_btn, "field 'distanceBtn'", Button.class);
        view7f090250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.area_btn, "field 'areaBtn' and method 'onViewClicked'");
        target.areaBtn = Utils.castView(view, R.id.area_btn, "field 'areaBtn'", Button.class);
        view7f0900da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
        target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", Button.class);
        view7f0905b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // location_btn has no field on the activity. Only its click is bound, so view7f090416 is
        // the only reference to it.
        view = Utils.findRequiredView(source, R.id.location_btn, "method 'onViewClicked'");
        view7f090416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and then cleared before any field is touched, so a second call hits the
        // null check instead of nulling fields again.
        HoleListMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views. Code that reads these fields after unbind
        // gets null.
        target.mMapview = null;
        target.mDrawerLayout = null;
        target.layerBtn = null;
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
        target.imageLayerGroup = null;
        target.clearImageLayer = null;
        target.layoutImageLayer = null;
        target.rightDrawerLayout = null;
        target.selectFlex = null;
        target.selectLl = null;
        target.distanceBtn = null;
        target.areaBtn = null;
        target.signBtn = null;

        // Each anonymous listener holds the activity, so the listeners are removed from their
        // views before the stored references are dropped.
        view7f0903c9.setOnClickListener(null);
        view7f0903c9 = null;
        view7f090572.setOnClickListener(null);
        view7f090572 = null;
        view7f090250.setOnClickListener(null);
        view7f090250 = null;
        view7f0900da.setOnClickListener(null);
        view7f0900da = null;
        view7f0905b7.setOnClickListener(null);
        view7f0905b7 = null;
        view7f090416.setOnClickListener(null);
        view7f090416 = null;
    }
}
