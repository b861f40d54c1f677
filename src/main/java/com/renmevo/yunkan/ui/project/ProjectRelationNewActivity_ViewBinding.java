/*
 * Binds the join activity's code input and sends clicks from its two buttons to onViewClicked,
 * which switches on the view id. Each button is kept in a field so unbind can detach its listener
 * later. DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards the
 * view.
 */
package com.renmevo.yunkan.ui.project;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ProjectRelationNewActivity_ViewBinding implements Unbinder {
    private ProjectRelationNewActivity target;

    /**
     * Holds the code button so unbind can remove its listener.
     */
    private View view2131297209;
    /**
     * Holds the scan button for the same cleanup.
     */
    private View view2131296432;

    public ProjectRelationNewActivity_ViewBinding(ProjectRelationNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectRelationNewActivity_ViewBinding(final ProjectRelationNewActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a wrong type throws, naming the field or method in the message.
        target.codeEdt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'codeEdt'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.code_btn, "method 'onViewClicked'");
        view2131297209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_scan, "method 'onViewClicked'");
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProjectRelationNewActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeEdt = null;

        // Clearing the listeners means the buttons no longer hold a reference to the activity.
        view2131297209.setOnClickListener(null);
        view2131297209 = null;
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
    }
}
