/*
 * Connects RecordListTitleFragment's five tag fields and five buttons to its inflated layout. The
 * constructor looks up each view in source and assigns the TextView fields. It gives each button a
 * DebouncingOnClickListener that passes the tapped view to the fragment's onViewClicked, and keeps
 * the button so unbind can detach it. unbind may run only once: it clears the target, nulls the
 * fragment's fields and removes every listener.
 */
package com.renmevo.yunkan.ui.record.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class RecordListTitleFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and so marks the bindings as cleared; a second unbind is rejected
   * because of it.
   */
  private RecordListTitleFragment target;

  /**
   * Kept so unbind can remove the listener on kk_btn; the four fields below do the same for
   * zk_btn, fk_btn, zx_btn and tc_btn, in that order.
   */
  private View view7f0903b3;

  private View view7f090796;

  private View view7f09030f;

  private View view7f090799;

  private View view7f09062e;

  public RecordListTitleFragment_ViewBinding(final RecordListTitleFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from source or the view has the wrong type; the
    // quoted string names the field in that error.
    target.kkTag = Utils.findRequiredViewAsType(source, R.id.kk_tag, "field 'kkTag'", TextView.class);
    target.zkTag = Utils.findRequiredViewAsType(source, R.id.zk_tag, "field 'zkTag'", TextView.class);
    target.fkTag = Utils.findRequiredViewAsType(source, R.id.fk_tag, "field 'fkTag'", TextView.class);
    target.zxTag = Utils.findRequiredViewAsType(source, R.id.zx_tag, "field 'zxTag'", TextView.class);
    target.tcTag = Utils.findRequiredViewAsType(source, R.id.tc_tag, "field 'tcTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kk_btn, "method 'onViewClicked'");
    view7f0903b3 = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zk_btn, "method 'onViewClicked'");
    view7f090796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fk_btn, "method 'onViewClicked'");
    view7f09030f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zx_btn, "method 'onViewClicked'");
    view7f090799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tc_btn, "method 'onViewClicked'");
    view7f09062e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RecordListTitleFragment target = this.target;
    // The target is read and cleared before anything else, so a repeated call fails here without
    // touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kkTag = null;
    target.zkTag = null;
    target.fkTag = null;
    target.zxTag = null;
    target.tcTag = null;

    // Removing each listener drops the anonymous listener's reference to the fragment along with
    // the stored view.
    view7f0903b3.setOnClickListener(null);
    view7f0903b3 = null;
    view7f090796.setOnClickListener(null);
    view7f090796 = null;
    view7f09030f.setOnClickListener(null);
    view7f09030f = null;
    view7f090799.setOnClickListener(null);
    view7f090799 = null;
    view7f09062e.setOnClickListener(null);
    view7f09062e = null;
  }
}
