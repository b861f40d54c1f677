/*
 * Binds UserInfoActivity's @BindView fields to their views by id, then clears them again. The
 * one-argument constructor searches under the activity window's decor view. Each lookup is
 * required, so a missing id or a wrong view type fails binding with an error that names the field.
 * unbind sets every field to null and may run only once.
 */
package com.renmevo.yunkan.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the decor view as the search root, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup both finds the view and checks its type. The quoted field name only appears in
    // the error message.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
    target.mailboxTv = Utils.findRequiredViewAsType(source, R.id.mailbox_tv, "field 'mailboxTv'", TextView.class);
    target.enterpriseTv = Utils.findRequiredViewAsType(source, R.id.enterprise_tv, "field 'enterpriseTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.personIdTv = Utils.findRequiredViewAsType(source, R.id.person_id_tv, "field 'personIdTv'", TextView.class);
    target.passTv = Utils.findRequiredViewAsType(source, R.id.pass_tv, "field 'passTv'", TextView.class);
    target.weixinTv = Utils.findRequiredViewAsType(source, R.id.weixin_tv, "field 'weixinTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.weixinLl = Utils.findRequiredViewAsType(source, R.id.weixin_ll, "field 'weixinLl'", RelativeLayout.class);
    target.autographTv = Utils.findRequiredViewAsType(source, R.id.autograph_tv, "field 'autographTv'", TextView.class);
    target.autographIv = Utils.findRequiredViewAsType(source, R.id.autograph_iv, "field 'autographIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once binding ends.
    target.userPhoto = null;
    target.nameTv = null;
    target.sexTv = null;
    target.mailboxTv = null;
    target.enterpriseTv = null;
    target.addressTv = null;
    target.personIdTv = null;
    target.passTv = null;
    target.weixinTv = null;
    target.refreshLayout = null;
    target.weixinLl = null;
    target.autographTv = null;
    target.autographIv = null;
  }
}
