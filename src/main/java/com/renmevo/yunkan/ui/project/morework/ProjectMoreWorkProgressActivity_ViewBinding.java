/*
 * Connects ProjectMoreWorkProgressActivity's annotated fields to views in its layout and sends
 * search-box edits to its afterTextChanged method. The constructor looks up each view by ID and
 * assigns it. unbind undoes this and detaches the text listener.
 */
package com.renmevo.yunkan.ui.project.morework;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.LineBarView;
import com.renmevo.yunkan.view.RefreshLayout;

public class ProjectMoreWorkProgressActivity_ViewBinding implements Unbinder {
    private ProjectMoreWorkProgressActivity target;

    private View view7f09057f;
    private TextWatcher view7f09057fTextWatcher;

    public ProjectMoreWorkProgressActivity_ViewBinding(ProjectMoreWorkProgressActivity target) {
        // This form searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ProjectMoreWorkProgressActivity_ViewBinding(final ProjectMoreWorkProgressActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception that names the field if the ID is missing or
        // the view has the wrong type.
        target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvUnopened = Utils.findRequiredViewAsType(source, R.id.tv_unopened, "field 'tvUnopened'", TextView.class);
        target.tvUnable = Utils.findRequiredViewAsType(source, R.id.tv_unable, "field 'tvUnable'", TextView.class);
        target.mainProTv = Utils.findRequiredViewAsType(source, R.id.mainProTv, "field 'mainProTv'", TextView.class);
        target.lineBarView = Utils.findRequiredViewAsType(source, R.id.lineBarView, "field 'lineBarView'", LineBarView.class);
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.contentLl, "field 'contentLl'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.search_edt, "field 'searchEdt' and method 'afterTextChanged'");
        target.searchEdt = Utils.castView(view, R.id.search_edt, "field 'searchEdt'", EditText.class);
        // The view and its watcher are kept so unbind can remove exactly this watcher later.
        view7f09057f = view;
        view7f09057fTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Only the after-change event is passed on; the other two callbacks are left
                // empty.
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(view7f09057fTextWatcher);
    }

    @Override
    public void unbind() {
        ProjectMoreWorkProgressActivity target = this.target;
        // A second call throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCompleted = null;
        target.tvProgress = null;
        target.tvUnopened = null;
        target.tvUnable = null;
        target.mainProTv = null;
        target.lineBarView = null;
        target.contentLl = null;
        target.refreshLayout = null;
        target.searchEdt = null;

        ((TextView) view7f09057f).removeTextChangedListener(view7f09057fTextWatcher);
        view7f09057fTextWatcher = null;
        view7f09057f = null;
    }
}
