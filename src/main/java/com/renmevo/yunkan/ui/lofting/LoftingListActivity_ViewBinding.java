/*
 * Wires LoftingListActivity's annotated fields and handlers to views under a root view; the
 * one-argument constructor uses the window's decor view. Each required lookup throws if the ID is
 * missing or the view has the wrong type, and the message names the field. The bound views and the
 * text watcher are kept so that unbind can null the activity's fields and detach the listeners.
 */
package com.renmevo.yunkan.ui.lofting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class LoftingListActivity_ViewBinding implements Unbinder {
  private LoftingListActivity target;

  private View boundSearchEdt;
  private TextWatcher boundSearchEdtWatcher;
  private View boundSearchBtn;
  private View boundMenuUpload;

  public LoftingListActivity_ViewBinding(LoftingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoftingListActivity_ViewBinding(final LoftingListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    boundSearchEdt = view;
    // Only afterTextChanged is forwarded, matching the AFTER_TEXT_CHANGED callback named on the
    // activity method.
    boundSearchEdtWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(boundSearchEdtWatcher);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    boundSearchBtn = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the activity's
    // no-argument onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_upload, "field 'menuUpload' and method 'onClick'");
    target.menuUpload = Utils.castView(view, R.id.menu_upload, "field 'menuUpload'", ImageButton.class);
    boundMenuUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the activity's switch can match menu_upload.
        target.onClick(p0);
      }
    });
    target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoftingListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of acting on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; listener removal below uses the separately kept view references,
    // not these fields.
    target.toolbar = null;
    target.shadowView = null;
    target.searchEdt = null;
    target.searchBtn = null;
    target.menuUpload = null;
    target.mIvRotate = null;

    ((TextView) boundSearchEdt).removeTextChangedListener(boundSearchEdtWatcher);
    boundSearchEdtWatcher = null;
    boundSearchEdt = null;
    boundSearchBtn.setOnClickListener(null);
    boundSearchBtn = null;
    boundMenuUpload.setOnClickListener(null);
    boundMenuUpload = null;
  }
}
