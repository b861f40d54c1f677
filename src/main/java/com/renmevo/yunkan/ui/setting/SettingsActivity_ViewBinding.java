/*
 * Looks up the views of a SettingsActivity layout, stores the ones the activity exposes into its
 * fields, and attaches debounced click listeners that forward to the activity's click handlers.
 * The constructor does every lookup and all the wiring in one pass. unbind reverses it by nulling
 * the activity's fields and detaching each listener installed here. The view7f… fields keep their
 * own reference to every view that got a listener, so unbind can reach views that have no activity
 * field. After one unbind, a second call throws, so an instance can be bound and unbound only
 * once.
 */
package com.renmevo.yunkan.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the fields and click callbacks; set to null by unbind, which is how a
     * repeated unbind is detected.
     */
    private SettingsActivity target;
    /**
     * Each of these twelve fields holds one view that got a click listener, kept here so unbind
     * can remove it; they are separate from the activity's fields because four clicked views
     * (setting_offline, agreement_tv, privacy_tv, setting_repair_dictionary) have no field on the
     * activity.
     */
    private View view7f0905b8;
    private View view7f0905a1;
    private View view7f09060b;
    private View view7f09041d;
    private View view7f09059e;
    private View view7f09059d;
    private View view7f0905a2;
    private View view7f090598;
    private View view7f09059c;
    private View view7f0900cc;
    private View view7f0904e6;
    private View view7f09059f;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set; otherwise the required lookups below find nothing and fail.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;
        // The quoted string only describes the binding for ButterKnife's error message, which is
        // thrown when the id is absent or the view is not of the requested type.
        target.codeTv = (TextView) Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.signout_btn, "field 'signoutBtn' and method 'onViewClicked'");
        target.signoutBtn = (CardView) Utils.castView(view, R.id.signout_btn, "field 'signoutBtn'", CardView.class);
        this.view7f0905b8 = view;
        // ButterKnife's debouncing listener ignores a click that follows another before the next
        // frame, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The sign-out button calls the no-argument onViewClicked, while the settings rows
                // below pass the clicked view so a single handler can branch on its id.
                target.onViewClicked();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.setting_template, "field 'settingTemplate' and method 'onViewClicked'");
        target.settingTemplate = (RelativeLayout) Utils.castView(view2, R.id.setting_template, "field 'settingTemplate'", RelativeLayout.class);
        this.view7f0905a1 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'onSwitchViewClicked'");
        target.switchBtn = (CardView) Utils.castView(view3, R.id.switch_btn, "field 'switchBtn'", CardView.class);
        this.view7f09060b = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The switch button and the offline-login button each have their own handler
                // instead of the shared onViewClicked(View).
                target.onSwitchViewClicked();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.loginOffLine_btn, "field 'loginOfflineBtn' and method 'onLoginOffBtnClicked'");
        target.loginOfflineBtn = (CardView) Utils.castView(view4, R.id.loginOffLine_btn, "field 'loginOfflineBtn'", CardView.class);
        this.view7f09041d = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginOffBtnClicked();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.setting_record, "field 'settingRecord' and method 'onViewClicked'");
        target.settingRecord = (RelativeLayout) Utils.castView(view5, R.id.setting_record, "field 'settingRecord'", RelativeLayout.class);
        this.view7f09059e = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.setting_photo, "field 'settingPhoto' and method 'onViewClicked'");
        target.settingPhoto = (RelativeLayout) Utils.castView(view6, R.id.setting_photo, "field 'settingPhoto'", RelativeLayout.class);
        this.view7f09059d = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.setting_update, "field 'settingUpdate' and method 'onViewClicked'");
        target.settingUpdate = (RelativeLayout) Utils.castView(view7, R.id.setting_update, "field 'settingUpdate'", RelativeLayout.class);
        this.view7f0905a2 = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.setting_auto, "field 'settingAuto' and method 'onViewClicked'");
        target.settingAuto = (RelativeLayout) Utils.castView(view8, R.id.setting_auto, "field 'settingAuto'", RelativeLayout.class);
        this.view7f090598 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // bottomLl gets no listener, so it has no view7f… field and unbind only clears the
        // activity's reference to it.
        target.bottomLl = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
        // From here on the views get a listener but no activity field, so the stored view7f… field
        // is their only reference.
        View view9 = Utils.findRequiredView(source, R.id.setting_offline, "method 'onViewClicked'");
        this.view7f09059c = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view10 = Utils.findRequiredView(source, R.id.agreement_tv, "method 'onViewClicked'");
        this.view7f0900cc = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onViewClicked'");
        this.view7f0904e6 = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.setting_repair_dictionary, "method 'onViewClicked'");
        this.view7f09059f = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target1 = this.target;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target1.codeTv = null;
        target1.signoutBtn = null;
        target1.settingTemplate = null;
        target1.switchBtn = null;
        target1.loginOfflineBtn = null;
        target1.settingRecord = null;
        target1.settingPhoto = null;
        target1.settingUpdate = null;
        target1.settingAuto = null;
        target1.bottomLl = null;
        // Removing each listener releases the anonymous class's captured reference to the
        // activity, which the view would otherwise keep alive.
        this.view7f0905b8.setOnClickListener(null);
        this.view7f0905b8 = null;
        this.view7f0905a1.setOnClickListener(null);
        this.view7f0905a1 = null;
        this.view7f09060b.setOnClickListener(null);
        this.view7f09060b = null;
        this.view7f09041d.setOnClickListener(null);
        this.view7f09041d = null;
        this.view7f09059e.setOnClickListener(null);
        this.view7f09059e = null;
        this.view7f09059d.setOnClickListener(null);
        this.view7f09059d = null;
        this.view7f0905a2.setOnClickListener(null);
        this.view7f0905a2 = null;
        this.view7f090598.setOnClickListener(null);
        this.view7f090598 = null;
        this.view7f09059c.setOnClickListener(null);
        this.view7f09059c = null;
        this.view7f0900cc.setOnClickListener(null);
        this.view7f0900cc = null;
        this.view7f0904e6.setOnClickListener(null);
        this.view7f0904e6 = null;
        this.view7f09059f.setOnClickListener(null);
        this.view7f09059f = null;
    }
}
