/*
 * Binds GeologicalPointMapActivity's views by id and sends the screen button's clicks to
 * onViewClicked, and unbind undoes both. The constructor looks up each required view and assigns
 * it to the activity's field, keeping the button view so its listener can be removed later.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;

public class GeologicalPointMapActivity_ViewBinding implements Unbinder {
    private GeologicalPointMapActivity target;

    private View screenBtnView;

    public GeologicalPointMapActivity_ViewBinding(GeologicalPointMapActivity target) {
        // Searches from the window's decor view, so the content view must be set first, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public GeologicalPointMapActivity_ViewBinding(final GeologicalPointMapActivity target, View source) {
        this.target = target;

        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
        target.screenBtn = Utils.castView(view, R.id.screen_btn, "field 'screenBtn'", ImageButton.class);
        screenBtnView = view;
        // The debouncing listener drops a repeat click until the first one has been handled, then
        // forwards the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.rbRealPoistion = Utils.findRequiredViewAsType(source, R.id.real_poistion, "field 'rbRealPoistion'", RadioButton.class);
        target.rbDescPoistion = Utils.findRequiredViewAsType(source, R.id.desc_poistion, "field 'rbDescPoistion'", RadioButton.class);
    }

    @Override
    public void unbind() {
        GeologicalPointMapActivity target = this.target;
        // A second unbind fails here instead of passing silently. The fields are then nulled and
        // the listener is detached, so the button no longer refers back to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapview = null;
        target.screenBtn = null;
        target.mDrawerLayout = null;
        target.rbRealPoistion = null;
        target.rbDescPoistion = null;

        screenBtnView.setOnClickListener(null);
        screenBtnView = null;

    }
}
