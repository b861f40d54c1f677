/*
 * Binds the health form's views into the activity's fields and routes clicks to its onClick
 * handler. One debouncing listener is shared by eight clickable views: seven choice fields and the
 * submit button, each kept in a list. The temperature field and the two text views are bound
 * without a listener. The constructor does all binding in one pass. unbind may be called only
 * once; after it, every bound field is null and the listeners are gone.
 */
package com.renmevo.yunkan.ui.health;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MyMaterialEditText;

/**
 * Fills the health form's fields and sends clicks on the choice fields and the submit button to
 * target.onClick. unbind undoes both.
 */
public class HealthClockInNewActivity_ViewBinding implements Unbinder {
  private HealthClockInNewActivity target;

  /** The clickable views, kept so unbind can detach their listeners. */
  private final java.util.List<View> clickViews = new java.util.ArrayList<>();

  public HealthClockInNewActivity_ViewBinding(HealthClockInNewActivity target) {
    // Using the window's decor view as the root lets the lookups reach any view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public HealthClockInNewActivity_ViewBinding(final HealthClockInNewActivity target, View source) {
    this.target = target;

    View view;
    // A single instance serves every clickable view and passes on the view that was clicked, so
    // onClick must tell the views apart itself. ButterKnife's debouncing listener ignores clicks
    // that arrive too soon after one it has just passed on.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    // findRequiredView throws when the id is missing from the layout and puts this description in
    // the message. A renamed id therefore fails at binding rather than later.
    view = Utils.findRequiredView(source, R.id.condition_edt, "field 'conditionEdt' and method 'onClick'");
    target.conditionEdt = Utils.castView(view, R.id.condition_edt, "field 'conditionEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    // Bound by type only: this field gets no click listener, so taps on it never reach onClick.
    target.temperatureEdt = Utils.findRequiredViewAsType(source, R.id.temperature_edt, "field 'temperatureEdt'", MyMaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.return_date_edt, "field 'returnDateEdt' and method 'onClick'");
    target.returnDateEdt = Utils.castView(view, R.id.return_date_edt, "field 'returnDateEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.stay_full_days_edt, "field 'stayFullDaysEdt' and method 'onClick'");
    target.stayFullDaysEdt = Utils.castView(view, R.id.stay_full_days_edt, "field 'stayFullDaysEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.transportatio_edt, "field 'transportatioEdt' and method 'onClick'");
    target.transportatioEdt = Utils.castView(view, R.id.transportatio_edt, "field 'transportatioEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.suspected_edt, "field 'suspectedEdt' and method 'onClick'");
    target.suspectedEdt = Utils.castView(view, R.id.suspected_edt, "field 'suspectedEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.contact_edt, "field 'contactEdt' and method 'onClick'");
    target.contactEdt = Utils.castView(view, R.id.contact_edt, "field 'contactEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.been_edt, "field 'beenEdt' and method 'onClick'");
    target.beenEdt = Utils.castView(view, R.id.been_edt, "field 'beenEdt'", MyMaterialEditText.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    view.setOnClickListener(click);
    clickViews.add(view);
    target.contactTv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contactTv'", TextView.class);
    target.beenTv = Utils.findRequiredViewAsType(source, R.id.been_tv, "field 'beenTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HealthClockInNewActivity target = this.target;
    // A second call fails here, because the first call clears the field before doing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conditionEdt = null;
    target.temperatureEdt = null;
    target.returnDateEdt = null;
    target.stayFullDaysEdt = null;
    target.transportatioEdt = null;
    target.suspectedEdt = null;
    target.contactEdt = null;
    target.beenEdt = null;
    target.submitBtn = null;
    target.contactTv = null;
    target.beenTv = null;

    // Removing the listeners stops late clicks from reaching a target whose fields are now null.
    // The list is then emptied so it no longer holds the views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
