/*
 * Connects the views of the combined TianDiTu map screen to fields of
 * ProjectCombinedTianDiTuMapActivity and sends clicks from five of them to that activity's
 * onViewClicked. The constructor looks up each view by id under source, casts it to the field's
 * type and stores it on the target. It also keeps its own references to the clickable views.
 * unbind uses those references to clear the click listeners, then nulls every field it set, so the
 * bindings are usable only between construction and the first unbind call.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectCombinedTianDiTuMapActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; it becomes null after unbind, and that null is how a
     * repeated unbind is detected.
     */
    private ProjectCombinedTianDiTuMapActivity target;

    /**
     * These five fields hold the clickable views so unbind can remove their listeners; track_local
     * has no activity field, so viewLocation is the only reference this class keeps to it.
     */
    private View viewScreenBtn;

    private View viewDistanceBtn;

    private View viewAreaBtn;

    private View viewSignBtn;

    private View viewLocation;

    public ProjectCombinedTianDiTuMapActivity_ViewBinding(final ProjectCombinedTianDiTuMapActivity target, View source) {
        this.target = target;

        View view;
        // Butterknife's findRequiredViewAsType throws IllegalStateException naming the quoted
        // field when the id is absent or the view has another type, so a layout without one of
        // these ids fails here, at bind time.
        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapview'", MyTianDiTuMapView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
        // Clickable views are first found as a plain View so the same reference can be cast for
        // the field, saved for unbind and given a listener; the quoted text appears only in the
        // exception thrown if the lookup fails.
        view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
        target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", ImageButton.class);
        viewScreenBtn = view;
        // Butterknife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been handled, so a quick double tap reaches onViewClicked once; the activity
        // tells the buttons apart by v's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The switch, check boxes, radio controls and layouts below are stored on the activity but
        // get no listener here.
        target.pointBtn = Utils.findRequiredViewAsType(source, R.id.point_btn, "field 'pointBtn'", Switch.class);
        target.cbHoleStatusAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbHoleStatusAll'", CheckBox.class);
        target.cbHoleStatusUnOpened = Utils.findRequiredViewAsType(source, R.id.cb_hole_unopened, "field 'cbHoleStatusUnOpened'", CheckBox.class);
        target.cbHoleStatusOpened = Utils.findRequiredViewAsType(source, R.id.cb_hole_opened, "field 'cbHoleStatusOpened'", CheckBox.class);
        target.cbHoleStatusOnGoing = Utils.findRequiredViewAsType(source, R.id.cb_hole_ongoing, "field 'cbHoleStatusOnGoing'", CheckBox.class);
        target.cbHoleStatusSealed = Utils.findRequiredViewAsType(source, R.id.cb_hole_sealed, "field 'cbHoleStatusSealed'", CheckBox.class);
        target.cbHoleStatusEnded = Utils.findRequiredViewAsType(source, R.id.cb_hole_ended, "field 'cbHoleStatusEnded'", CheckBox.class);
        target.cbHoleStatusStop = Utils.findRequiredViewAsType(source, R.id.cb_hole_stop, "field 'cbHoleStatusStop'", CheckBox.class);
        target.rbRealPoistion = Utils.findRequiredViewAsType(source, R.id.rb_real_position, "field 'rbRealPoistion'", RadioButton.class);
        target.rbDescPoistion = Utils.findRequiredViewAsType(source, R.id.rb_desc_position, "field 'rbDescPoistion'", RadioButton.class);
        target.holePosition = Utils.findRequiredViewAsType(source, R.id.hole_position, "field 'holePosition'", RadioGroup.class);
        target.layoutHoleSearch = Utils.findRequiredViewAsType(source, R.id.ll_hole_search, "field 'layoutHoleSearch'", LinearLayout.class);
        target.rightDrawerLayout = Utils.findRequiredViewAsType(source, R.id.rightdrawerlayout, "field 'rightDrawerLayout'", LinearLayout.class);
        target.selectFlex = Utils.findRequiredViewAsType(source, R.id.select_flex, "field 'selectFlex'", FlexboxLayout.class);
        target.selectLl = Utils.findRequiredViewAsType(source, R.id.layout_select, "field 'selectLl'", LinearLayout.class);
        // distanceBtn, areaBtn and signBtn are wired the same way as screenBtn and share the
        // single onViewClicked handler.
        view = Utils.findRequiredView(source, R.id.distanceBtn, "field 'distanceBtn' and method 'onViewClicked'");
        target.distanceBtn = Utils.castView(view, R.id.distanceBtn, "field 'distanceBtn'", Button.class);
        viewDistanceBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.areaBtn, "field 'areaBtn' and method 'onViewClicked'");
        target.areaBtn = Utils.castView(view, R.id.areaBtn, "field 'areaBtn'", Button.class);
        viewAreaBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.signBtn, "field 'signBtn' and method 'onViewClicked'");
        target.signBtn = Utils.castView(view, R.id.signBtn, "field 'signBtn'", Button.class);
        viewSignBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // track_local only gets a click listener, because the activity has no field for it; its
        // description string therefore names only the method.
        view = Utils.findRequiredView(source, R.id.track_local, "method 'onViewClicked'");
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ProjectCombinedTianDiTuMapActivity target = this.target;
        // A second unbind, or an unbind after a failed constructor, reaches this throw.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }

        // Cleared first, so the null check above catches any later call even while the fields
        // below are still being reset.
        this.target = null;

        // Nulling the activity fields stops the activity from holding views of a layout that is
        // being torn down.
        target.mMapview = null;
        target.mDrawerLayout = null;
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
        target.rightDrawerLayout = null;
        target.selectFlex = null;
        target.selectLl = null;
        target.distanceBtn = null;
        target.areaBtn = null;
        target.signBtn = null;

        // Removing each listener drops the anonymous listener and, with it, its captured reference
        // to the activity; the saved View fields make this possible without looking the views up
        // again.
        viewScreenBtn.setOnClickListener(null);
        viewScreenBtn = null;
        viewDistanceBtn.setOnClickListener(null);
        viewDistanceBtn = null;
        viewAreaBtn.setOnClickListener(null);
        viewAreaBtn = null;
        viewSignBtn.setOnClickListener(null);
        viewSignBtn = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
    }
}
