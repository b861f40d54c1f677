/*
 * Binds the list activity's search field, search button, tabs, pager and create button by id, and
 * routes their events to the activity: text changes go to afterTextChanged, the search button to
 * onClick and the create button to onViewClicked. unbind clears the fields, removes the text
 * watcher and both click listeners, and throws if it is called again.
 */
package com.renmevo.yunkan.ui.surfacesediment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.google.android.material.tabs.TabLayout;

public class SurfacesEdimentListActivity_ViewBinding implements Unbinder {
    private SurfacesEdimentListActivity target;

    /**
     * Held so unbind can remove the exact watcher and listeners added here;
     * removeTextChangedListener removes only the instance that was added.
     */
    private View searchEdtView;
    private TextWatcher searchEdtTextWatcher;
    private View searchBtnView;
    private View btnNewView;

    public SurfacesEdimentListActivity_ViewBinding(final SurfacesEdimentListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.searchEdt, "field 'searchEdt' and method 'afterTextChanged'");
        target.searchEdt = Utils.castView(view, R.id.searchEdt, "field 'searchEdt'", EditText.class);
        searchEdtView = view;
        // Only afterTextChanged forwards to the activity, once per edit with the full Editable;
        // the other two callbacks are empty.
        searchEdtTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(searchEdtTextWatcher);
        view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onClick'");
        target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", Button.class);
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClick takes no arguments; the activity reads the keyword from searchEdt
                // itself.
                target.onClick();
            }
        });
        target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_new, "field 'mbtNew' and method 'onViewClicked'");
        target.mbtNew = Utils.castView(view, R.id.btn_new, "field 'mbtNew'", Button.class);
        btnNewView = view;
        // The debouncing base drops a second tap that arrives before the first has been
        // dispatched, which helps keep a double tap from opening the edit screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SurfacesEdimentListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchEdt = null;
        target.searchBtn = null;
        target.mTb = null;
        target.mVp = null;
        target.mbtNew = null;

        ((TextView) searchEdtView).removeTextChangedListener(searchEdtTextWatcher);
        // The watcher reference is dropped only after it has been removed from the view, because
        // removal needs the same instance.
        searchEdtTextWatcher = null;
        searchEdtView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
        btnNewView.setOnClickListener(null);
        btnNewView = null;
    }
}
