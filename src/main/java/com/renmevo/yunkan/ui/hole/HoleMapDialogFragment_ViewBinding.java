/*
 * Binds HoleMapDialogFragment's heading text view and attaches debounced click listeners to the
 * record, bar chart and contrast buttons. All three listeners call the fragment's onViewClicked.
 * unbind clears the field and the listeners, and throws if it runs a second time.
 */
package com.renmevo.yunkan.ui.hole;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class HoleMapDialogFragment_ViewBinding implements Unbinder {
    private HoleMapDialogFragment target;
    /**
     * The record, bar chart and contrast buttons, in that order. They are kept only so unbind can
     * detach their listeners.
     */
    private View view7f090520;
    private View view7f0900ea;
    private View view7f09034e;

    /**
     * There is no window-based constructor. source must be the fragment's inflated root, as
     * ButterKnife.bind(this, view) in onCreateView passes it.
     */
    public HoleMapDialogFragment_ViewBinding(final HoleMapDialogFragment target, View source) {
        this.target = target;

        target.tvBottomSheetHeading = Utils.findRequiredViewAsType(source, R.id.tv_bottom_sheet_heading, "field 'tvBottomSheetHeading'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.recordBtn, "method 'onViewClicked'");
        view7f090520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.barChartBtn, "method 'onViewClicked'");
        view7f0900ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.holeContrastBtn, "method 'onViewClicked'");
        view7f09034e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target before anything else is what makes a repeated unbind fail the null
        // check.
        HoleMapDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBottomSheetHeading = null;

        // Each anonymous listener holds the fragment, so removing the listeners drops the buttons'
        // hold on it.
        view7f090520.setOnClickListener(null);
        view7f090520 = null;
        view7f0900ea.setOnClickListener(null);
        view7f0900ea = null;
        view7f09034e.setOnClickListener(null);
        view7f09034e = null;
    }
}
