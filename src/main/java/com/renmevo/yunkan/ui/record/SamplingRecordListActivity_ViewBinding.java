/*
 * Connects the activity's annotated fields and search handler to views under a given root. The
 * flexbox strip and the list are looked up and assigned to the activity. A text watcher on the
 * search field forwards each finished edit to afterTextChanged. The one-argument constructor uses
 * the window's decor view as the root. unbind detaches the watcher and clears the fields, and it
 * works only once.
 */
package com.renmevo.yunkan.ui.record;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.flexbox.FlexboxLayout;

public class SamplingRecordListActivity_ViewBinding implements Unbinder {
    private SamplingRecordListActivity target;

    private View view7f09057f;
    private TextWatcher view7f09057fTextWatcher;

    public SamplingRecordListActivity_ViewBinding(SamplingRecordListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SamplingRecordListActivity_ViewBinding(final SamplingRecordListActivity target, View source) {
        this.target = target;

        View view;
        // The string names the field so that a lookup failure can say which view was missing or of
        // the wrong type.
        target.selectLl = Utils.findRequiredViewAsType(source, R.id.select_ll, "field 'selectLl'", FlexboxLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.search_edt, "method 'afterTextChanged'");
        view7f09057f = view;
        view7f09057fTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Only the after-change event is forwarded; the other two watcher methods do
                // nothing.
                target.afterTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(view7f09057fTextWatcher);
    }

    @Override
    public void unbind() {
        SamplingRecordListActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectLl = null;
        target.recycler = null;

        ((TextView) view7f09057f).removeTextChangedListener(view7f09057fTextWatcher);
        view7f09057fTextWatcher = null;
        view7f09057f = null;
    }
}
