/*
 * Binds TemplateListActivity's toolbar, search edit text, list and clear button by resource ID,
 * and routes clicks on the clear and que buttons to the activity's onViewClicked. The binder keeps
 * its own references to both clickable views so that unbind can detach their listeners before
 * nulling the fields. A second unbind throws IllegalStateException.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class TemplateListActivity_ViewBinding implements Unbinder {
  private TemplateListActivity target;

  private View clearBtnView;

  private View queBtnView;

  public TemplateListActivity_ViewBinding(TemplateListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TemplateListActivity_ViewBinding(final TemplateListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tcmsEdit = Utils.findRequiredViewAsType(source, R.id.tcms_edit, "field 'tcmsEdit'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", Button.class);
    clearBtnView = view;
    // The debouncing listener filters rapid repeated clicks before passing the view on. Both
    // buttons share onViewClicked, so it must tell them apart by the clicked view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // que_btn has no field; the binder keeps it only to attach its listener and later remove it.
    view = Utils.findRequiredView(source, R.id.que_btn, "method 'onViewClicked'");
    queBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TemplateListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tcmsEdit = null;
    target.recyclerView = null;
    target.clearBtn = null;

    // Listeners are removed so the views no longer call into the released activity.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    queBtnView.setOnClickListener(null);
    queBtnView = null;
  }
}
