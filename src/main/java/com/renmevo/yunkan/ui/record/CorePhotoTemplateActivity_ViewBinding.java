/*
 * Connects CorePhotoTemplateActivity's view fields and click handling to its layout. Construction
 * looks up each required view in the given root, casts it and assigns it to the activity's field.
 * It then attaches a DebouncingOnClickListener to every view except the toolbar, and each listener
 * forwards to onViewClicked. A reference to each clickable view is kept so that unbind can detach
 * its listener. unbind then clears the activity's fields, and it may run only once.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class CorePhotoTemplateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses a null value here to detect a second call.
     */
    private CorePhotoTemplateActivity target;

    /**
     * Each of these eleven fields holds one clickable view, so unbind can remove its listener
     * without searching the layout again.
     */
    private View view7f090167;
    private View view7f090163;
    private View view7f090175;
    private View view7f09013f;
    private View view7f090148;
    private View view7f09014a;
    private View view7f09015c;
    private View view7f090145;
    private View view7f090631;
    private View view7f0901ba;
    private View view7f090508;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set, as onCreate does before binding.
     */
    public CorePhotoTemplateActivity_ViewBinding(CorePhotoTemplateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any missing ID or wrong view type makes the lookup fail during construction, with a message
     * built from the description string, so the layout must define all twelve IDs with matching
     * types.
     */
    public CorePhotoTemplateActivity_ViewBinding(final CorePhotoTemplateActivity target, View source) {
        this.target = target;

        View view;
        // The toolbar is only assigned to its field and gets no click listener, so it has no field
        // of its own here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // This view is first fetched as a plain View so that the same reference can be cast into
        // the typed field, stored for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_pro_name, "field 'btnProName' and method 'onViewClicked'");
        target.btnProName = Utils.castView(view, R.id.btn_pro_name, "field 'btnProName'", Button.class);
        view7f090167 = view;
        // The debouncing listener drops a tap that arrives while an earlier tap is still being
        // handled, so a quick double tap does not append the same line twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // Each following block repeats the same steps for one button: look it up, cast it,
        // remember it and forward its clicks.
        view = Utils.findRequiredView(source, R.id.btn_owner, "field 'btnOwner' and method 'onViewClicked'");
        target.btnOwner = Utils.castView(view, R.id.btn_owner, "field 'btnOwner'", Button.class);
        view7f090163 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_surveyUnit, "field 'btnSurveyUnit' and method 'onViewClicked'");
        target.btnSurveyUnit = Utils.castView(view, R.id.btn_surveyUnit, "field 'btnSurveyUnit'", Button.class);
        view7f090175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_cataloguer, "field 'btnCataloguer' and method 'onViewClicked'");
        target.btnCataloguer = Utils.castView(view, R.id.btn_cataloguer, "field 'btnCataloguer'", Button.class);
        view7f09013f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The describer and driller buttons take their values from strings that initView builds
        // once, so a tap shows names as they were when the screen opened.
        view = Utils.findRequiredView(source, R.id.btn_describer, "field 'btnDescriber' and method 'onViewClicked'");
        target.btnDescriber = Utils.castView(view, R.id.btn_describer, "field 'btnDescriber'", Button.class);
        view7f090148 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_driller, "field 'btnDriller' and method 'onViewClicked'");
        target.btnDriller = Utils.castView(view, R.id.btn_driller, "field 'btnDriller'", Button.class);
        view7f09014a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_mileage, "field 'btnMileage' and method 'onViewClicked'");
        target.btnMileage = Utils.castView(view, R.id.btn_mileage, "field 'btnMileage'", Button.class);
        view7f09015c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // Taps on the date button read the current date at the time of the tap, inside
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_date, "field 'btnDate' and method 'onViewClicked'");
        target.btnDate = Utils.castView(view, R.id.btn_date, "field 'btnDate'", Button.class);
        view7f090145 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The edit box is cast to EditText and forwards its clicks like the buttons, although
        // onViewClicked has no case for it.
        view = Utils.findRequiredView(source, R.id.tcms_edit, "field 'tcmsEdit' and method 'onViewClicked'");
        target.tcmsEdit = Utils.castView(view, R.id.tcms_edit, "field 'tcmsEdit'", EditText.class);
        view7f090631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The clear button's visibility is controlled by the activity's text watcher; this block
        // only connects its clicks.
        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
        target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", Button.class);
        view7f0901ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The confirm button's clicks end the activity through onClickOK, so it is the last view
        // bound here.
        view = Utils.findRequiredView(source, R.id.que_btn, "field 'queBtn' and method 'onViewClicked'");
        target.queBtn = Utils.castView(view, R.id.que_btn, "field 'queBtn'", Button.class);
        view7f090508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Must be called at most once per binding, since every later call finds target null and
     * throws.
     */
    @Override
    public void unbind() {
        CorePhotoTemplateActivity target = this.target;
        // A second call fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the rest of the work makes even a partly finished unbind
        // count as done.
        this.target = null;

        // After this the activity's view fields are null, so activity code that runs later must
        // not use them.
        target.toolbar = null;

        target.btnProName = null;
        target.btnOwner = null;
        target.btnSurveyUnit = null;
        target.btnCataloguer = null;
        target.btnDescriber = null;

        target.btnDriller = null;
        target.btnMileage = null;
        target.btnDate = null;

        target.tcmsEdit = null;
        target.clearBtn = null;
        target.queBtn = null;

        // Removing each listener breaks the link from the view to its anonymous listener, which
        // holds the activity; each stored view is then released.
        view7f090167.setOnClickListener(null);
        view7f090167 = null;

        view7f090163.setOnClickListener(null);
        view7f090163 = null;

        view7f090175.setOnClickListener(null);
        view7f090175 = null;

        view7f09013f.setOnClickListener(null);
        view7f09013f = null;

        view7f090148.setOnClickListener(null);
        view7f090148 = null;

        view7f09014a.setOnClickListener(null);
        view7f09014a = null;

        view7f09015c.setOnClickListener(null);
        view7f09015c = null;

        view7f090145.setOnClickListener(null);
        view7f090145 = null;

        view7f090631.setOnClickListener(null);
        view7f090631 = null;

        view7f0901ba.setOnClickListener(null);
        view7f0901ba = null;

        view7f090508.setOnClickListener(null);
        view7f090508 = null;
    }
}
