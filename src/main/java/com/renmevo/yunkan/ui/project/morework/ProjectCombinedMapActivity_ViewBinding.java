/*
 * Wires the views of a ProjectCombinedMapActivity layout into the activity's fields and routes
 * clicks to its onViewClicked method. The constructor looks up each view by id under a source
 * view, casts it to the field's type and stores it on the target. The six clickable views also get
 * a debouncing click listener and are kept in this object's own fields. unbind reverses that by
 * nulling the activity's fields and detaching the listeners, and it may run only once per binding.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectCombinedMapActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null value marks a binding that has
     * already been released.
     */
    private ProjectCombinedMapActivity target;

    /**
     * Kept only so unbind can remove the click listener from the exact view it was attached to.
     */
    private View viewLayerBtn;

    private View viewScreenBtn;

    private View viewDistanceBtn;

    private View viewAreaBtn;

    private View viewSignBtn;

    private View viewLocationBtn;

    public ProjectCombinedMapActivity_ViewBinding(ProjectCombinedMapActivity target) {
        // Searches the whole window, so the activity's content view must already be set, or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ProjectCombinedMapActivity_ViewBinding(final ProjectCombinedMapActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException, naming the field in the quoted
        // text, when the id is absent or the view has another type. A layout change that drops an
        // id therefore fails here, at bind time.
        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        View view;
        // A view that takes clicks is looked up once as a plain View and then cast for the field.
        // That same object gets the listener and is remembered for unbind.
        view = Utils.findRequiredView(source, R.id.layer_btn, "field 'layerBtn' and method 'onViewClicked'");
        target.layerBtn = Utils.castView(view, R.id.layer_btn, "field 'layerBtn'", ImageButton.class);
        viewLayerBtn = view;
        // The debouncing listener suppresses rapid repeat clicks. It forwards the clicked view, so
        // one onViewClicked handler serves all six buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
        target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", ImageButton.class);
        viewScreenBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switch, status check boxes, radio controls and containers from here on are bound
        // without listeners.
        target.pointBtn = Utils.findRequiredViewAsType(source, R.id.point_btn, "field 'pointBtn'", Switch.class);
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
        target.layerScroll = Utils.findRequiredViewAsType(source, R.id.layerScroll, "field 'layerScroll'", ScrollView.class);
        target.clearImageLayer = Utils.findRequiredViewAsType(source, R.id.clear_image_layer, "field 'clearImageLayer'", Button.class);
        target.layoutImageLayer = Utils.findRequiredViewAsType(source, R.id.layout_image_layer, "field 'layoutImageLayer'", LinearLayout.class);
        target.rightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.right_drawer_layout, "field 'rightDrawerLayout'", LinearLayout.class);
        target.selectFlex = Utils.findRequiredViewAsType(source, R.id.select_flex, "field 'selectFlex'", FlexboxLayout.class);
        target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.distance_btn, "field 'distanceBtn' and method 'onViewClicked'");
        target.distanceBtn = Utils.castView(view, R.id.distance_btn, "field 'distanceBtn'", Button.class);
        viewDistanceBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.area_btn, "field 'areaBtn' and method 'onViewClicked'");
        target.areaBtn = Utils.castView(view, R.id.area_btn, "field 'areaBtn'", Button.class);
        viewAreaBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
        target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", Button.class);
        viewSignBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view has a listener but no activity field. It is stored only in viewLocationBtn,
        // and unbind clears nothing for it on the target.
        view = Utils.findRequiredView(source, R.id.location_btn, "method 'onViewClicked'");
        viewLocationBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProjectCombinedMapActivity target = this.target;
        // A second call finds target null and throws, so each binding is released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field loop, so the binding no longer points at the activity even if a
        // later line fails.
        this.target = null;

        // Nulling the activity's fields drops its references to the views, so code that runs after
        // unbind must not use them.
        target.mMapview = null;
        target.mDrawerLayout = null;
        target.layerBtn = null;
        target.screenBtn = null;
        target.pointBtn = null;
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
        target.layerScroll = null;
        target.clearImageLayer = null;
        target.layoutImageLayer = null;
        target.rightDrawerLayout = null;
        target.selectFlex = null;
        target.selectLl = null;
        target.distanceBtn = null;
        target.areaBtn = null;
        target.signBtn = null;

        // Each remembered view loses its listener, which holds the activity through the captured
        // target, and then the reference itself is dropped.
        viewLayerBtn.setOnClickListener(null);
        viewLayerBtn = null;
        viewScreenBtn.setOnClickListener(null);
        viewScreenBtn = null;
        viewDistanceBtn.setOnClickListener(null);
        viewDistanceBtn = null;
        viewAreaBtn.setOnClickListener(null);
        viewAreaBtn = null;
        viewSignBtn.setOnClickListener(null);
        viewSignBtn = null;
        viewLocationBtn.setOnClickListener(null);
        viewLocationBtn = null;
    }
}
