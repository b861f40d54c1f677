/*
 * Connects ProjectAddressMapActivity's map view and address field to their views by ID, and routes
 * clicks on the location and confirm buttons to onViewClicked, which tells them apart by view ID.
 * The button views are kept in fields so that unbind can remove their listeners and drop every
 * reference it set.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProjectAddressMapActivity_ViewBinding implements Unbinder {
    private ProjectAddressMapActivity target;

    /**
     * The location button and the confirm button are saved here only so that unbind can detach
     * their click listeners.
     */
    private View view7f090416;
    private View view7f090508;

    public ProjectAddressMapActivity_ViewBinding(ProjectAddressMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectAddressMapActivity_ViewBinding(final ProjectAddressMapActivity target, View source) {
        this.target = target;

        View view;
        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
        target.addressEdt = Utils.findRequiredViewAsType(source, R.id.address_edt, "field 'addressEdt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.location_btn, "method 'onViewClicked'");
        view7f090416 = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so a double tap on confirm does not return the result twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.que_btn, "method 'onViewClicked'");
        view7f090508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProjectAddressMapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapview = null;
        target.addressEdt = null;

        // Listeners are removed as well as references, so the buttons no longer hold the activity
        // after unbind.
        view7f090416.setOnClickListener(null);
        view7f090416 = null;
        view7f090508.setOnClickListener(null);
        view7f090508 = null;
    }
}
