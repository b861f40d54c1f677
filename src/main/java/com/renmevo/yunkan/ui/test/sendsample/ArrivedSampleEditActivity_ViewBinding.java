/*
 * Connects ArrivedSampleEditActivity's fields to views found by id and sends clicks on three of
 * those views to the activity's single onClick method. The constructor finds each view by id and
 * stores it in the matching activity field. A view that is missing or of the wrong class makes it
 * throw. The three clickable views are also kept in private fields. unbind may run once: it nulls
 * every activity field it set, then removes the three click listeners so the views stop holding
 * the activity.
 */
package com.renmevo.yunkan.ui.test.sendsample;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ArrivedSampleEditActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private ArrivedSampleEditActivity target;

    /**
     * The three views that got click listeners, kept only so unbind can remove those listeners
     * after the activity's own fields are cleared.
     */
    private View view7f09058f;
    private View view7f090592;
    private View view7f090416;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * activity layout; the content view must already be set or the required lookups throw.
     */
    public ArrivedSampleEditActivity_ViewBinding(ArrivedSampleEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ArrivedSampleEditActivity_ViewBinding(final ArrivedSampleEditActivity target, View source) {
        this.target = target;

        View view;
        target.noEdt = Utils.findRequiredViewAsType(source, R.id.no_edt, "field 'noEdt'", MyMaterialEditText.class);
        // The view is fetched untyped first so one reference can be cast into the field and also
        // kept for listener removal; the description string is used in the error when the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.selected_edt, "field 'selectedEdt' and method 'onClick'");
        target.selectedEdt = Utils.castView(view, R.id.selected_edt, "field 'selectedEdt'", MyMaterialEditText.class);
        view7f09058f = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three clickable views call the same onClick, which must tell them apart by
                // the view it receives.
                target.onClick(p0);
            }
        });
        target.enterpriseEdt = Utils.findRequiredViewAsType(source, R.id.enterprise_edt, "field 'enterpriseEdt'", MyMaterialEditText.class);
        target.addressEdt = Utils.findRequiredViewAsType(source, R.id.address_edt, "field 'addressEdt'", MyMaterialEditText.class);
        target.dateEdt = Utils.findRequiredViewAsType(source, R.id.date_edt, "field 'dateEdt'", MyMaterialEditText.class);
        target.dateArrivedEdt = Utils.findRequiredViewAsType(source, R.id.date_arrived_edt, "field 'dateArrivedEdt'", MyMaterialEditText.class);
        target.peopleEdt = Utils.findRequiredViewAsType(source, R.id.people_edt, "field 'peopleEdt'", MyMaterialEditText.class);
        target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phoneEdt'", MyMaterialEditText.class);
        // notesEdt alone is bound as the plain MaterialEditText rather than MyMaterialEditText;
        // the lookup fails if the layout's view is not of that class.
        target.notesEdt = Utils.findRequiredViewAsType(source, R.id.notes_edt, "field 'notesEdt'", MaterialEditText.class);
        target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageRecyclerView, "field 'imageRecyclerView'", RecyclerView.class);
        target.videoRecyclerView = Utils.findRequiredViewAsType(source, R.id.videoRecyclerView, "field 'videoRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
        target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", Button.class);
        view7f090592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMapview = Utils.findRequiredViewAsType(source, R.id.mMapview, "field 'mMapview'", MapView.class);
        view = Utils.findRequiredView(source, R.id.location_btn, "field 'locationBtn' and method 'onClick'");
        target.locationBtn = Utils.castView(view, R.id.location_btn, "field 'locationBtn'", Button.class);
        view7f090416 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.laboratoryEdt = Utils.findRequiredViewAsType(source, R.id.laboratory_edt, "field 'laboratoryEdt'", MyMaterialEditText.class);
    }


    @Override
    public void unbind() {
        ArrivedSampleEditActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.noEdt = null;
        target.selectedEdt = null;
        target.enterpriseEdt = null;
        target.addressEdt = null;
        target.dateEdt = null;
        target.dateArrivedEdt = null;
        target.peopleEdt = null;
        target.phoneEdt = null;
        target.notesEdt = null;
        target.imageRecyclerView = null;
        target.videoRecyclerView = null;
        target.sendBtn = null;
        target.mMapview = null;
        target.locationBtn = null;
        target.laboratoryEdt = null;

        // Each anonymous listener captures the activity, so clearing them stops the views from
        // keeping the activity reachable after unbind.
        view7f09058f.setOnClickListener(null);
        view7f09058f = null;
        view7f090592.setOnClickListener(null);
        view7f090592 = null;
        view7f090416.setOnClickListener(null);
        view7f090416 = null;
    }
}
