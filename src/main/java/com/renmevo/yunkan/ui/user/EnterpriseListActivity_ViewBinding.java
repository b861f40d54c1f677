/*
 * Connects EnterpriseListActivity's annotated fields to the views in its layout by ID, and sends
 * clicks on the bind-again and cancel buttons to the activity's onViewClicked. The constructor
 * does all the lookups, and unbind removes the references and the click listeners again.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EnterpriseListActivity_ViewBinding implements Unbinder {
  private EnterpriseListActivity target;

  private View bindAgainBtnView;

  private View cancelApplyBtnView;

  public EnterpriseListActivity_ViewBinding(EnterpriseListActivity target) {
    // With only the activity given, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public EnterpriseListActivity_ViewBinding(final EnterpriseListActivity target, View source) {
    this.target = target;

    View view;
    target.userEdt = Utils.findRequiredViewAsType(source, R.id.user_edt, "field 'userEdt'", MaterialEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.bindAuditText = Utils.findRequiredViewAsType(source, R.id.bind_audit_text, "field 'bindAuditText'", TextView.class);
    // The two buttons are kept in their own fields so that unbind can later remove the listeners
    // that are set here.
    view = Utils.findRequiredView(source, R.id.bind_again_btn, "field 'bindAgainBtn' and method 'onViewClicked'");
    target.bindAgainBtn = Utils.castView(view, R.id.bind_again_btn, "field 'bindAgainBtn'", Button.class);
    bindAgainBtnView = view;
    // DebouncingOnClickListener drops extra clicks that come in quickly after one another, so a
    // double tap does not send the cancel request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_apply_btn, "field 'cancelApplyBtn' and method 'onViewClicked'");
    target.cancelApplyBtn = Utils.castView(view, R.id.cancel_apply_btn, "field 'cancelApplyBtn'", Button.class);
    cancelApplyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindAgainText = Utils.findRequiredViewAsType(source, R.id.bind_again_text, "field 'bindAgainText'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterpriseListActivity target = this.target;
    // A second unbind call fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEdt = null;
    target.recyclerView = null;
    target.bindAuditText = null;
    target.bindAgainBtn = null;
    target.cancelApplyBtn = null;
    target.bindAgainText = null;

    bindAgainBtnView.setOnClickListener(null);
    bindAgainBtnView = null;
    cancelApplyBtnView.setOnClickListener(null);
    cancelApplyBtnView = null;
  }
}
