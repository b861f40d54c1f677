package com.renmevo.yunkan.ui.hole;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.RefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds three views plus a text watcher on search_edt. That view has no field of its own; it only
 * forwards text changes.
 */
public class HoleListContrastActivity_ViewBinding implements Unbinder {
  private HoleListContrastActivity target;

  private View searchEdtView;

  private TextWatcher searchEdtWatcher;

  public HoleListContrastActivity_ViewBinding(HoleListContrastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HoleListContrastActivity_ViewBinding(final HoleListContrastActivity target, View source) {
    this.target = target;

    View view;
    target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    // search_edt must exist under the decor view or this throws, and the cast below assumes it is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
    searchEdtView = view;
    // Only after-change events are forwarded, matching the AFTER_TEXT_CHANGED callback. The
    // instance is kept so unbind() removes this same watcher.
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
  }

  @Override
  public void unbind() {
    HoleListContrastActivity target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectLl = null;
    target.recycler = null;
    target.refreshLayout = null;

    ((TextView) searchEdtView).removeTextChangedListener(searchEdtWatcher);
    searchEdtWatcher = null;
    searchEdtView = null;
  }
}
