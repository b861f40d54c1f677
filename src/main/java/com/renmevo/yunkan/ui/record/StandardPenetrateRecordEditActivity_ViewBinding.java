/*
 * Attaches the views of StandardPenetrateRecordEditActivity to its fields and connects three
 * clickable views to its click handlers. The constructor finds each view by id under the root and
 * assigns it to a field. For the image and the two buttons, it also keeps the view in this object
 * and sets a debouncing click listener that calls into the activity. unbind() runs once: it clears
 * the activity reference, nulls every bound field, and then removes the three listeners before
 * dropping the stored views.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class StandardPenetrateRecordEditActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind(), which makes a repeated unbind() throw.
     */
    private StandardPenetrateRecordEditActivity target;

    /**
     * These three views are kept only so that unbind() can remove the click listeners set on them.
     */
    private View imgProperView;
    private View btSaveAddView;
    private View btSaveJumpView;

    public StandardPenetrateRecordEditActivity_ViewBinding(StandardPenetrateRecordEditActivity target) {
        // Binds against the decor view, so every view in the activity's content layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public StandardPenetrateRecordEditActivity_ViewBinding(final StandardPenetrateRecordEditActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the error.
        target.edtLength = Utils.findRequiredViewAsType(source, R.id.edtLength, "field 'edtLength'", MeterEditText.class);
        target.edtStart0 = Utils.findRequiredViewAsType(source, R.id.edtStart0, "field 'edtStart0'", MeterEditText.class);
        target.edtEnd0 = Utils.findRequiredViewAsType(source, R.id.edtEnd0, "field 'edtEnd0'", MeterEditText.class);
        target.edtHitNmber0 = Utils.findRequiredViewAsType(source, R.id.edtHitNmber0, "field 'edtHitNmber0'", MyMaterialEditText.class);
        target.edtStart1 = Utils.findRequiredViewAsType(source, R.id.edtStart1, "field 'edtStart1'", MeterEditText.class);
        target.edtEnd1 = Utils.findRequiredViewAsType(source, R.id.edtEnd1, "field 'edtEnd1'", MeterEditText.class);
        target.edtHitNmber1 = Utils.findRequiredViewAsType(source, R.id.edtHitNmber1, "field 'edtHitNmber1'", MyMaterialEditText.class);
        target.edtStart2 = Utils.findRequiredViewAsType(source, R.id.edtStart2, "field 'edtStart2'", MeterEditText.class);
        target.edtEnd2 = Utils.findRequiredViewAsType(source, R.id.edtEnd2, "field 'edtEnd2'", MeterEditText.class);
        target.edtHitNmber2 = Utils.findRequiredViewAsType(source, R.id.edtHitNmber2, "field 'edtHitNmber2'", MyMaterialEditText.class);
        target.edtStart3 = Utils.findRequiredViewAsType(source, R.id.edtStart3, "field 'edtStart3'", MeterEditText.class);
        target.edtEnd3 = Utils.findRequiredViewAsType(source, R.id.edtEnd3, "field 'edtEnd3'", MeterEditText.class);
        target.edtHitNmber3 = Utils.findRequiredViewAsType(source, R.id.edtHitNmber3, "field 'edtHitNmber3'", MyMaterialEditText.class);
        target.edtStart4 = Utils.findRequiredViewAsType(source, R.id.edtStart4, "field 'edtStart4'", MeterEditText.class);
        target.edtEnd4 = Utils.findRequiredViewAsType(source, R.id.edtEnd4, "field 'edtEnd4'", MeterEditText.class);
        target.edtHitNmber4 = Utils.findRequiredViewAsType(source, R.id.edtHitNmber4, "field 'edtHitNmber4'", MyMaterialEditText.class);
        target.edtConvertNmber = Utils.findRequiredViewAsType(source, R.id.edtConvertNmber, "field 'edtConvertNmber'", TextView.class);
        // One local variable is reused for each of the three clickable views before its listener
        // is attached.
        View view;
        // A plain lookup comes first, so the same View can be stored and given a listener;
        // castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.imgProper, "field 'imgProper' and method 'onViewClicked'");
        target.imgProper = Utils.castView(view, R.id.imgProper, "field 'imgProper'", ImageView.class);
        imgProperView = view;
        // The debouncing listener collapses rapid repeated taps into a single handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The image calls the no-argument onViewClicked().
                target.onViewClicked();
            }
        });
        target.edtFactorNumber = Utils.findRequiredViewAsType(source, R.id.edtFactorNumber, "field 'edtFactorNumber'", TextView.class);
        target.edtCorrectNumber = Utils.findRequiredViewAsType(source, R.id.edtCorrectNumber, "field 'edtCorrectNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
        btSaveAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both buttons call onViewClicked(v) with the tapped view, so one handler serves
                // both of them and can branch on the view.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_save_jump, "field 'btSaveJump' and method 'onViewClicked'");
        target.btSaveJump = Utils.castView(view, R.id.bt_save_jump, "field 'btSaveJump'", Button.class);
        btSaveJumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The checkbox is bound as a field only; no listener is attached here.
        target.synchFootageBox = Utils.findRequiredViewAsType(source, R.id.synch_footage_box, "field 'synchFootageBox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        StandardPenetrateRecordEditActivity target = this.target;
        // A second unbind() call fails here, because the first call cleared the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, so the activity drops its view references.
        target.edtLength = null;
        target.edtStart0 = null;
        target.edtEnd0 = null;
        target.edtHitNmber0 = null;
        target.edtStart1 = null;
        target.edtEnd1 = null;
        target.edtHitNmber1 = null;
        target.edtStart2 = null;
        target.edtEnd2 = null;
        target.edtHitNmber2 = null;
        target.edtStart3 = null;
        target.edtEnd3 = null;
        target.edtHitNmber3 = null;
        target.edtStart4 = null;
        target.edtEnd4 = null;
        target.edtHitNmber4 = null;
        target.edtConvertNmber = null;
        target.imgProper = null;
        target.edtFactorNumber = null;
        target.edtCorrectNumber = null;
        target.btSaveAdd = null;
        target.btSaveJump = null;
        target.synchFootageBox = null;

        // The anonymous listeners capture the activity, so removing them means the views no longer
        // keep the activity reachable.
        imgProperView.setOnClickListener(null);
        imgProperView = null;
        btSaveAddView.setOnClickListener(null);
        btSaveAddView = null;
        btSaveJumpView.setOnClickListener(null);
        btSaveJumpView = null;
    }
}
