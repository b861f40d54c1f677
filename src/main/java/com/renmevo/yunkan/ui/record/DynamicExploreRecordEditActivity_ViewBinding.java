/*
 * Connects the activity's annotated fields and handlers to its layout. The constructor looks up
 * each view by id and assigns it to the activity, forwards edtStart's after-change event to the
 * activity's afterTextChanged, and routes the two save buttons to their click methods through
 * debouncing listeners. It keeps the views that carry listeners, so unbind() can detach exactly
 * what it attached and clear every field. unbind() may run only once.
 */
package com.renmevo.yunkan.ui.record;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.HitCountEditText;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;

public class DynamicExploreRecordEditActivity_ViewBinding implements Unbinder {
    private DynamicExploreRecordEditActivity target;

    private View edtStartView;
    private TextWatcher edtStartTextWatcher;
    private View btSaveAddView;
    private View btSaveJumpView;

    public DynamicExploreRecordEditActivity_ViewBinding(DynamicExploreRecordEditActivity target) {
        // Uses the window's decor view as root, so it must run after setContentView(), as the
        // activity's onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public DynamicExploreRecordEditActivity_ViewBinding(final DynamicExploreRecordEditActivity target, View source) {
        this.target = target;

        target.edtLength = Utils.findRequiredViewAsType(source, R.id.edtLength, "field 'edtLength'", MeterEditText.class);
        target.typeSp = Utils.findRequiredViewAsType(source, R.id.typeSp, "field 'typeSp'", MaterialAutoCompleteSpinner.class);
        View view;
        // A required lookup fails when the id is absent; the description string names the field
        // and method for that error.
        view = Utils.findRequiredView(source, R.id.edtStart, "field 'edtStart' and method 'afterTextChanged'");
        target.edtStart = Utils.castView(view, R.id.edtStart, "field 'edtStart'", MeterEditText.class);
        edtStartView = view;
        // Only the after-change callback is forwarded; the other two are left empty.
        edtStartTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(edtStartTextWatcher);
        target.edtEnd = Utils.findRequiredViewAsType(source, R.id.edtEnd, "field 'edtEnd'", MeterEditText.class);
        target.edtHitNmber = Utils.findRequiredViewAsType(source, R.id.edtHitNmber, "field 'edtHitNmber'", HitCountEditText.class);
        view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
        btSaveAddView = view;
        // The debouncing listener drops rapid repeat clicks, and the activity also checks
        // NoFastClickUtil before saving.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_save_jump, "field 'btSaveJump' and method 'onViewJumpClicked'");
        target.btSaveJump = Utils.castView(view, R.id.bt_save_jump, "field 'btSaveJump'", Button.class);
        btSaveJumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewJumpClicked();
            }
        });
        target.edtFactorNumber = Utils.findRequiredViewAsType(source, R.id.edtFactorNumber, "field 'edtFactorNumber'", TextView.class);
        target.edtCorrectNumber = Utils.findRequiredViewAsType(source, R.id.edtCorrectNumber, "field 'edtCorrectNumber'", TextView.class);
        target.synchFootageBox = Utils.findRequiredViewAsType(source, R.id.synch_footage_box, "field 'synchFootageBox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        DynamicExploreRecordEditActivity target = this.target;
        // target is cleared first, so a second unbind() reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtLength = null;
        target.typeSp = null;
        target.edtStart = null;
        target.edtEnd = null;
        target.edtHitNmber = null;
        target.btSaveAdd = null;
        target.btSaveJump = null;
        target.edtFactorNumber = null;
        target.edtCorrectNumber = null;
        target.synchFootageBox = null;

        ((TextView) edtStartView).removeTextChangedListener(edtStartTextWatcher);
        edtStartTextWatcher = null;
        edtStartView = null;
        btSaveAddView.setOnClickListener(null);
        btSaveAddView = null;
        btSaveJumpView.setOnClickListener(null);
        btSaveJumpView = null;
    }
}
