/*
 * Connects a ProjectListFragment to the views under a source view and clears that connection again
 * in unbind. The constructor finds each required view by id, casts it to its declared type and
 * stores it in the matching target field. The fab and the create button both send clicks to the
 * fragment's no-argument onViewClicked through ButterKnife debouncing listeners, and the search
 * field's TextWatcher forwards only afterTextChanged. Every view that gets a listener is also kept
 * in a private field, so unbind can detach those same listeners later.
 */
package com.renmevo.yunkan.ui.project;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.cjj.MaterialRefreshLayout;
import com.melnykov.fab.FloatingActionButton;

public class ProjectListFragment_ViewBinding implements Unbinder {
  private ProjectListFragment target;

  private View view2131297026;

  private View view7f0902fc;

  private View view2131297137;

  /**
   * This exact watcher instance is kept because removeTextChangedListener in unbind can only
   * detach the object that was added.
   */
  private TextWatcher view2131297137TextWatcher;

  public ProjectListFragment_ViewBinding(final ProjectListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);
    // The description string names both the field and the method; it only appears in the exception
    // thrown when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131297026 = view;
    // onViewClicked takes no argument, so the fragment cannot tell a fab click from a createBtn
    // click through this call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
    target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
    view2131297137 = view;
    // The two empty callbacks are required by the TextWatcher interface; only the final text after
    // each edit reaches the fragment.
    view2131297137TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131297137TextWatcher);
    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_btn, "field 'createBtn' and method 'onViewClicked'");
    target.createBtn = Utils.castView(view, R.id.create_btn, "field 'createBtn'", Button.class);
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectListFragment target = this.target;
    // A second unbind call fails here, before any field is touched, because target is set to null
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so that the fragment keeps no references to these views once unbind
    // has run.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.fab = null;
    target.emptyView = null;
    target.toolbar = null;
    target.searchEdt = null;
    target.promptTv = null;
    target.createBtn = null;

    view2131297026.setOnClickListener(null);
    view2131297026 = null;
    ((TextView) view2131297137).removeTextChangedListener(view2131297137TextWatcher);
    view2131297137TextWatcher = null;
    view2131297137 = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
  }
}
