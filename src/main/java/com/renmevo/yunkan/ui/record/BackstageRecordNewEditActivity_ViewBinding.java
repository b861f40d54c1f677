/*
 * Looks up the record-editing screen's views by id inside a root view, stores them in the
 * activity's fields and sends their clicks back to the activity; unbind() later undoes all of
 * that. A required lookup throws when its id is absent or the view has the wrong class, while the
 * five inputs from edtRodLength to edtRulerDescribe are looked up optionally and may stay null.
 * Five clickable views share the activity's onClick(View), and each save button calls its own
 * no-argument handler. The view references kept in fields exist so unbind() can detach those
 * listeners.
 */
package com.renmevo.yunkan.ui.record;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.view.MaterialAutoCompleteSpinner;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyMaterialEditText;

public class BackstageRecordNewEditActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind() sets it to null, which is how a second unbind() call is
     * detected.
     */
    private BackstageRecordNewEditActivity target;

    /**
     * Each of these holds a view that got a click listener here, so unbind() can still reach the
     * listener after the activity's own fields are nulled.
     */
    private View edtTimeStartViewRef;
    private View edtTimeEndViewRef;
    private View edtObserveTimeViewRef;
    private View edtSituationViewRef;
    private View rulerCoreBtnViewRef;
    private View btSaveAddViewRef;
    private View btSaveJumpViewRef;

    /**
     * Binds against the activity window's decor view, so every id is searched in the whole window
     * content.
     */
    public BackstageRecordNewEditActivity_ViewBinding(BackstageRecordNewEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Fills the target's fields from views under source; it must run after the layout is inflated
     * into source, or the first required lookup throws.
     */
    public BackstageRecordNewEditActivity_ViewBinding(final BackstageRecordNewEditActivity target, View source) {
        this.target = target;

        View view;
        //开始钻回部分
        view = Utils.findRequiredView(source, R.id.edtTimeStart, "field 'edtTimeStart' and method 'onClick'");
        // One lookup serves both the field and the listener: findRequiredView fetches the view,
        // then castView checks that it is a MyMaterialEditText before assigning it.
        target.edtTimeStart = Utils.castView(view, R.id.edtTimeStart, "field 'edtTimeStart'", MyMaterialEditText.class);
        edtTimeStartViewRef = view;
        // The debouncing listener ignores further clicks until the main thread has handled the one
        // just taken, so a fast double tap reaches onClick once; the clicked view is passed on so
        // onClick can tell the five sources apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields with no handler use findRequiredViewAsType, which does the lookup and the type
        // check in one call and throws if either fails.
        target.edtDepthStart = Utils.findRequiredViewAsType(source, R.id.edtDepthStart, "field 'edtDepthStart'", MeterEditText.class);//开始孔深
        target.drillEnterSp = Utils.findRequiredViewAsType(source, R.id.drillEnterSp, "field 'drillEnterSp'", MaterialAutoCompleteSpinner.class);//进尺
        target.edtDrillingSize = Utils.findRequiredViewAsType(source, R.id.edtDrillingSize, "field 'edtDrillingSize'", MillimeterEditText.class);//钻孔口径
        target.protectwallSp = Utils.findRequiredViewAsType(source, R.id.protectwallSp, "field 'protectwallSp'", MaterialAutoCompleteSpinner.class);//护壁
        target.edtTubingDiameter = Utils.findRequiredViewAsType(source, R.id.edtTubingDiameter, "field 'edtTubingDiameter'", MillimeterEditText.class);//套管直径
        target.edtTubingDepth = Utils.findRequiredViewAsType(source, R.id.edtTubingDepth, "field 'edtTubingDepth'", MeterEditText.class);//套管进尺
        target.edtTubingNumber = Utils.findRequiredViewAsType(source, R.id.edtTubingNumber, "field 'edtTubingNumber'", MyMaterialEditText.class);//套管节数
        target.edtTotalLength = Utils.findRequiredViewAsType(source, R.id.edtTotalLength, "field 'edtTotalLength'", MeterEditText.class);//套管总长
        target.edtInSoilDepth = Utils.findRequiredViewAsType(source, R.id.edtInSoilDepth, "field 'edtInSoilDepth'", MeterEditText.class);//套管入土
        target.llTubing = Utils.findRequiredViewAsType(source, R.id.llTubing, "field 'llTubing'", LinearLayout.class);//套管
        target.toolTypeSp = Utils.findRequiredViewAsType(source, R.id.toolTypeSp, "field 'toolTypeSp'", MaterialAutoCompleteSpinner.class);//工具类型
        target.toolSpecSp = Utils.findRequiredViewAsType(source, R.id.toolSpecSp, "field 'toolSpecSp'", MaterialAutoCompleteSpinner.class);//工具规格
        target.edtToolLength = Utils.findRequiredViewAsType(source, R.id.edtToolLength, "field 'edtToolLength'", MeterEditText.class);//工具长度
        target.edtRodNumber = Utils.findRequiredViewAsType(source, R.id.edtRodNumber, "field 'edtRodNumber'", MyMaterialEditText.class);//钻杆根数
        target.edtGroundLength = Utils.findRequiredViewAsType(source, R.id.edtGroundLength, "field 'edtGroundLength'", MeterEditText.class);//孔内长度
        target.edtToolTotalLength = Utils.findRequiredViewAsType(source, R.id.edtToolTotalLength, "field 'edtToolTotalLength'", MeterEditText.class);//全孔总计
        //完钻部分
        view = Utils.findRequiredView(source, R.id.edtTimeEnd, "field 'edtTimeEnd' and method 'onClick'");
        // Same pattern as edtTimeStart: this view, edtObserveTime and edtSituation all forward to
        // the single onClick(View).
        target.edtTimeEnd = Utils.castView(view, R.id.edtTimeEnd, "field 'edtTimeEnd'", MyMaterialEditText.class);
        edtTimeEndViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edtDepthEnd = Utils.findRequiredViewAsType(source, R.id.edtDepthEnd, "field 'edtDepthEnd'", MeterEditText.class);//完钻孔深
        target.edtObserveDepth = Utils.findRequiredViewAsType(source, R.id.edtObserveDepth, "field 'edtObserveDepth'", MeterEditText.class);//观测孔深
        view = Utils.findRequiredView(source, R.id.edtObserveTime, "field 'edtObserveTime' and method 'onClick'");
        target.edtObserveTime = Utils.castView(view, R.id.edtObserveTime, "field 'edtObserveTime'", MyMaterialEditText.class);
        edtObserveTimeViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edtSituation, "field 'edtSituation' and method 'onClick'");
        target.edtSituation = Utils.castView(view, R.id.edtSituation, "field 'edtSituation'", MyMaterialEditText.class);
        edtSituationViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edtSoilName = Utils.findRequiredViewAsType(source, R.id.edtSoilName, "field 'edtSoilName'", MyMaterialEditText.class);//主要土名
        //--岩芯部分
        target.edtRodLength = Utils.findOptionalViewAsType(source, R.id.edtRodLength, "field 'edtRodLength'", MeterEditText.class);//岩芯进尺
        // From edtRodLength through edtRulerDescribe the lookups are optional and return null
        // instead of throwing when the id is absent, so the activity must null-check these five
        // fields before use.
        target.edtNumStart = Utils.findOptionalViewAsType(source, R.id.edtNumStart, "field 'edtNumStart'", MyMaterialEditText.class);//岩芯开始编号
        target.edtNumMiddle = Utils.findOptionalViewAsType(source, R.id.edtNumMiddle, "field 'edtNumMiddle'", MyMaterialEditText.class);//岩芯中间
        target.edtNumEnd = Utils.findOptionalViewAsType(source, R.id.edtNumEnd, "field 'edtNumEnd'", MyMaterialEditText.class);//岩芯结束编号
        target.edtRulerDescribe = Utils.findOptionalViewAsType(source, R.id.edtRulerDescribe, "field 'edtRulerDescribe'", MyMaterialEditText.class);//岩芯描述
        // rulerCoreLl and the totals below are required again, so a layout without the optional
        // inputs must still contain these ids.
        target.rulerCoreLl = Utils.findRequiredViewAsType(source, R.id.rulerCoreLl, "field 'rulerCoreLl'", LinearLayout.class);//岩芯
        target.edtCoreTotalLength = Utils.findRequiredViewAsType(source, R.id.edtCoreTotalLength, "field 'edtCoreTotalLength'", MeterEditText.class);//岩芯总计
        target.edtAdoptionRate = Utils.findRequiredViewAsType(source, R.id.edtAdoptionRate, "field 'edtAdoptionRate'", MyMaterialEditText.class);//采取率
        target.edtMoreThenTenLength = Utils.findRequiredViewAsType(source, R.id.edtMoreThenTenLength, "field 'edtMoreThenTenLength'", MyMaterialEditText.class);//大于10cm
        target.edtRQD = Utils.findRequiredViewAsType(source, R.id.edtRQD, "field 'edtRQD'", MyMaterialEditText.class);//RQD
        // rulerCoreBtn is a Button but shares onClick(View) with the edit fields above.
        view = Utils.findRequiredView(source, R.id.rulerCoreBtn, "field 'rulerCoreBtn' and method 'onClick'");
        target.rulerCoreBtn = Utils.castView(view, R.id.rulerCoreBtn, "field 'rulerCoreBtn'", Button.class);
        rulerCoreBtnViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // The save buttons call handlers that take no view, so each needs its own method:
        // btSaveAdd goes to onViewClicked and btSaveJump to onViewJumpClicked.
        view = Utils.findRequiredView(source, R.id.bt_save_add, "field 'btSaveAdd' and method 'onViewClicked'");
        target.btSaveAdd = Utils.castView(view, R.id.bt_save_add, "field 'btSaveAdd'", Button.class);
        btSaveAddViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.bt_save_jump, "field 'btSaveJump' and method 'onViewJumpClicked'");
        target.btSaveJump = Utils.castView(view, R.id.bt_save_jump, "field 'btSaveJump'", Button.class);
        btSaveJumpViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewJumpClicked();
            }
        });

    }

    /**
     * Releases the activity by clearing every field the constructor assigned and detaching the
     * seven click listeners; a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        BackstageRecordNewEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the rest of the work, so the binder counts as cleared from this
        // point on.
        this.target = null;

        // Nulling the fields lets the views be collected even while the activity object is still
        // referenced.
        target.edtTimeStart = null;
        target.edtDepthStart = null;
        target.drillEnterSp = null;
        target.edtDrillingSize = null;
        target.protectwallSp = null;
        target.edtTubingDiameter = null;
        target.edtTubingDepth = null;
        target.edtTubingNumber = null;
        target.edtTotalLength = null;
        target.edtInSoilDepth = null;
        target.llTubing = null;
        target.toolTypeSp = null;
        target.toolSpecSp = null;
        target.edtToolLength = null;
        target.edtRodNumber = null;
        target.edtGroundLength = null;
        target.edtToolTotalLength = null;
        target.edtTimeEnd = null;
        target.edtDepthEnd = null;
        target.edtObserveDepth = null;
        target.edtObserveTime = null;
        target.edtSituation = null;
        target.edtSoilName = null;
        target.edtRodLength = null;//岩芯进尺
        target.edtNumStart = null;//岩芯开始编号
        target.edtNumMiddle = null;//岩芯中间
        target.edtNumEnd = null;//岩芯结束编号
        target.edtRulerDescribe = null;//岩芯描述
        target.rulerCoreLl = null;//岩芯
        target.edtCoreTotalLength = null;//岩芯总计
        target.edtAdoptionRate = null;//采取率
        target.edtMoreThenTenLength = null;//大于10cm
        target.edtRQD = null;//RQD
        target.rulerCoreBtn = null;

        target.btSaveAdd = null;
        target.btSaveJump = null;

        // The ViewRef fields are non-null here because the constructor either set all of them or
        // threw; removing the listeners drops the anonymous listeners, which hold the activity.
        edtTimeStartViewRef.setOnClickListener(null);
        edtTimeStartViewRef = null;
        edtTimeEndViewRef.setOnClickListener(null);
        edtTimeEndViewRef = null;
        edtObserveTimeViewRef.setOnClickListener(null);
        edtObserveTimeViewRef = null;
        edtSituationViewRef.setOnClickListener(null);
        edtSituationViewRef = null;
        rulerCoreBtnViewRef.setOnClickListener(null);
        rulerCoreBtnViewRef = null;
        btSaveAddViewRef.setOnClickListener(null);
        btSaveAddViewRef = null;
        btSaveJumpViewRef.setOnClickListener(null);
        btSaveJumpViewRef = null;

    }
}
