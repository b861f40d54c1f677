/*
 * Binds the qualification edit screen's views to the activity's fields and sends taps on four rows
 * and the image to the activity's single onViewClicked handler, which receives the tapped view.
 * The constructor looks up every view by id and stores it on the activity. For each clickable view
 * it also keeps its own reference, so that unbind can later detach that view's listener. unbind
 * clears the activity's fields and those listeners, and it may run only once per binding.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class PersonalQualificationEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, and that null is how a
   * second unbind is detected.
   */
  private PersonalQualificationEditActivity target;

  /**
   * The references to the clickable views are kept only so that unbind can remove their click
   * listeners.
   */
  private View professionalLlView;

  private View locationLlView;

  private View startDateLlView;

  private View endDateLlView;

  private View ivImgView;

  @UiThread
  public PersonalQualificationEditActivity_ViewBinding(
      PersonalQualificationEditActivity target) {
    // With only the activity given, views are searched under the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalQualificationEditActivity_ViewBinding(
      final PersonalQualificationEditActivity target, View source) {
    this.target = target;

    View view;
    // This throws if the id is not in the layout or if the view is not of the given class; the
    // quoted text names the field in that error message.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", EditText.class);
    target.professionalTv = Utils.findRequiredViewAsType(source, R.id.professional_tv, "field 'professionalTv'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.professional_ll, "field 'professionalLl' and method 'onViewClicked'");
    target.professionalLl = Utils.castView(view, R.id.professional_ll, "field 'professionalLl'", RelativeLayout.class);
    professionalLlView = view;
    // DebouncingOnClickListener drops rapid repeated taps, and it passes the tapped view on so the
    // shared handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noTv = Utils.findRequiredViewAsType(source, R.id.no_tv, "field 'noTv'", EditText.class);
    target.authoritieTv = Utils.findRequiredViewAsType(source, R.id.authoritie_tv, "field 'authoritieTv'", EditText.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_ll, "field 'locationLl' and method 'onViewClicked'");
    target.locationLl = Utils.castView(view, R.id.location_ll, "field 'locationLl'", RelativeLayout.class);
    locationLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.startDateTv = Utils.findRequiredViewAsType(source, R.id.startDate_tv, "field 'startDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.startDate_ll, "field 'startDateLl' and method 'onViewClicked'");
    target.startDateLl = Utils.castView(view, R.id.startDate_ll, "field 'startDateLl'", RelativeLayout.class);
    startDateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.endDateTv = Utils.findRequiredViewAsType(source, R.id.endDate_tv, "field 'endDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.endDate_ll, "field 'endDateLl' and method 'onViewClicked'");
    target.endDateLl = Utils.castView(view, R.id.endDate_ll, "field 'endDateLl'", RelativeLayout.class);
    endDateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onViewClicked'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three containers are bound as fields only, with no click handling.
    target.locationLll = Utils.findRequiredViewAsType(source, R.id.location_lll, "field 'locationLll'", LinearLayout.class);
    target.dateLll = Utils.findRequiredViewAsType(source, R.id.date_lll, "field 'dateLll'", LinearLayout.class);
    target.nameLl = Utils.findRequiredViewAsType(source, R.id.name_ll, "field 'nameLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalQualificationEditActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so that any later call hits the check above.
    this.target = null;

    target.nameTv = null;
    target.professionalTv = null;
    target.professionalLl = null;
    target.noTv = null;
    target.authoritieTv = null;
    target.locationTv = null;
    target.locationLl = null;
    target.startDateTv = null;
    target.startDateLl = null;
    target.endDateTv = null;
    target.endDateLl = null;
    target.ivImg = null;
    target.locationLll = null;
    target.dateLll = null;
    target.nameLl = null;

    // Removing the listeners drops the anonymous listeners' hold on the old target.
    professionalLlView.setOnClickListener(null);
    professionalLlView = null;
    locationLlView.setOnClickListener(null);
    locationLlView = null;
    startDateLlView.setOnClickListener(null);
    startDateLlView = null;
    endDateLlView.setOnClickListener(null);
    endDateLlView = null;
    ivImgView.setOnClickListener(null);
    ivImgView = null;
  }
}
