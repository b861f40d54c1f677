package com.renmevo.yunkan.ui.hole;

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

/**
 * Binds the activity's views and click/text handlers. unbind() reverses every step, so each
 * listener added here needs a matching removal there.
 */
public class HoleListActivity_ViewBinding implements Unbinder {
  private HoleListActivity target;

  private View searchEdtView;

  private TextWatcher searchEdtWatcher;

  private View searchBtnView;

  private View menuUploadView;

  private View menuFunctionView;

  public HoleListActivity_ViewBinding(HoleListActivity target) {
    // The window's decor view is the search root, so every id below must exist somewhere in the
    // window or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  public HoleListActivity_ViewBinding(final HoleListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    // The view and the watcher are kept so unbind() can remove this exact watcher instance, which
    // removeTextChangedListener requires.
    searchEdtView = view;
    searchEdtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(searchEdtWatcher);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", Button.class);
    searchBtnView = view;
    // The search button calls the no-argument onClick(), while the other two buttons pass the
    // clicked view. Debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_upload, "field 'menuUpload' and method 'onClick'");
    target.menuUpload = Utils.castView(view, R.id.menu_upload, "field 'menuUpload'", ImageButton.class);
    menuUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvRotate = Utils.findRequiredViewAsType(source, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    // menu_function gets only a click handler and no field on the target, so unbind() clears its
    // listener but nulls no field for it.
    view = Utils.findRequiredView(source, R.id.menu_function, "method 'onClick'");
    menuFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HoleListActivity target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadowView = null;
    target.searchEdt = null;
    target.searchBtn = null;
    target.menuUpload = null;
    target.mIvRotate = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtWatcher);
    searchEdtWatcher = null;
    searchEdtView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    menuUploadView.setOnClickListener(null);
    menuUploadView = null;
    menuFunctionView.setOnClickListener(null);
    menuFunctionView = null;
  }
}
