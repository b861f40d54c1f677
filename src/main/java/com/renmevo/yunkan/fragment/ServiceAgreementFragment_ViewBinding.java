/*
 * Binds the text view and the agree and disagree buttons of a ServiceAgreementFragment from its
 * layout in the constructor, failing at bind time if any id is missing or is not a TextView.
 * unbind nulls all three fields. Calling unbind twice throws, since the first call clears the
 * target.
 */
package com.renmevo.yunkan.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class ServiceAgreementFragment_ViewBinding implements Unbinder {
  private ServiceAgreementFragment target;

  public ServiceAgreementFragment_ViewBinding(ServiceAgreementFragment target, View source) {
    this.target = target;

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTv'", TextView.class);
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'agreeBtn'", TextView.class);
    target.noBtn = Utils.findRequiredViewAsType(source, R.id.no_btn, "field 'noBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceAgreementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.agreeBtn = null;
    target.noBtn = null;
  }
}
