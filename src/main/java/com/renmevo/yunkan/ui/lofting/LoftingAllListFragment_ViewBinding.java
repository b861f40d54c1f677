/*
 * Binds the fragment's annotated views by resource id and wires the filter button to
 * onViewClicked, then undoes both in unbind. The constructor writes each view straight into the
 * fragment's fields, and unbind sets them back to null and detaches the click listener. The
 * fragment calls unbind from onDestroyView, so these fields are non-null only from onCreateView
 * until then.
 */
package com.renmevo.yunkan.ui.lofting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.DropPopupView;
import com.cjj.MaterialRefreshLayout;

public class LoftingAllListFragment_ViewBinding implements Unbinder {
    private LoftingAllListFragment target;

    private View viewScreenBtn;

    @UiThread
    public LoftingAllListFragment_ViewBinding(final LoftingAllListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", MaterialRefreshLayout.class);

        // A single lookup serves both the screenBtn field and the click listener, and the view is
        // kept here so unbind can detach the listener.
        viewScreenBtn = Utils.findRequiredView(source, R.id.screen_btn, "field 'screenBtn' and method 'onViewClicked'");
        target.screenBtn = Utils.castView(viewScreenBtn, R.id.screen_btn, "field 'screenBtn'", RelativeLayout.class);
        // The debouncing listener ignores clicks that arrive right after one, so a quick double
        // tap opens a single filter popup.
        viewScreenBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

        target.screenText = Utils.findRequiredViewAsType(source, R.id.screen_text, "field 'screenText'", TextView.class);

        target.sortSp = Utils.findRequiredViewAsType(source, R.id.sort_sp, "field 'sortSp'", DropPopupView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        LoftingAllListFragment target = this.target;
        // A second unbind fails at once instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.screenBtn = null;
        target.screenText = null;
        target.sortSp = null;
        target.loadingView = null;

        viewScreenBtn.setOnClickListener(null);
        viewScreenBtn = null;
    }
}
