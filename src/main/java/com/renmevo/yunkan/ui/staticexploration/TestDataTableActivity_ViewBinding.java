/*
 * Connects TestDataTableActivity's view fields to the views of its inflated layout and later
 * releases them. The constructor looks up each of the 25 ids under a root view and assigns the
 * typed result to the matching activity field. unbind clears the same 25 fields along with the
 * target reference. ButterKnife.bind(activity) builds this object with the window's decor view as
 * root, so binding works only after setContentView has inflated the layout.
 */
package com.renmevo.yunkan.ui.staticexploration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renmevo.yunkan.R;

public class TestDataTableActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private TestDataTableActivity target;

    public TestDataTableActivity_ViewBinding(TestDataTableActivity target) {
        // Using the decor view as root lets ids anywhere in the activity's content be found. The
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public TestDataTableActivity_ViewBinding(TestDataTableActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class.
        // findRequiredViewAsType throws IllegalStateException, citing the quoted field
        // description, when the id is absent or the view has a different type.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvHoleNo = Utils.findRequiredViewAsType(source, R.id.tv_hole_no, "field 'tvHoleNo'", TextView.class);
        target.tvProjectNo = Utils.findRequiredViewAsType(source, R.id.tv_project_no, "field 'tvProjectNo'", TextView.class);
        target.tvElevation = Utils.findRequiredViewAsType(source, R.id.tv_elevation, "field 'tvElevation'", TextView.class);
        target.tvWaterTable = Utils.findRequiredViewAsType(source, R.id.tv_water_table, "field 'tvWaterTable'", TextView.class);
        target.tvProbeNumber = Utils.findRequiredViewAsType(source, R.id.tv_probe_number, "field 'tvProbeNumber'", TextView.class);
        target.tvConeSection = Utils.findRequiredViewAsType(source, R.id.tv_cone_section, "field 'tvConeSection'", TextView.class);
        target.tvConeCoefficient = Utils.findRequiredViewAsType(source, R.id.tv_cone_coefficient, "field 'tvConeCoefficient'", TextView.class);
        target.tvConeAlarm = Utils.findRequiredViewAsType(source, R.id.tv_cone_alarm, "field 'tvConeAlarm'", TextView.class);
        target.tvSideWallSection = Utils.findRequiredViewAsType(source, R.id.tv_side_wall_section, "field 'tvSideWallSection'", TextView.class);
        target.tvSideWallCoefficient = Utils.findRequiredViewAsType(source, R.id.tv_side_wall_coefficient, "field 'tvSideWallCoefficient'", TextView.class);
        target.tvSideWallAlarm = Utils.findRequiredViewAsType(source, R.id.tv_side_wall_alarm, "field 'tvSideWallAlarm'", TextView.class);
        target.tvHoleCoefficient = Utils.findRequiredViewAsType(source, R.id.tv_hole_coefficient, "field 'tvHoleCoefficient'", TextView.class);
        target.tvSamplingSpace = Utils.findRequiredViewAsType(source, R.id.tv_sampling_space, "field 'tvSamplingSpace'", TextView.class);
        target.llSideWall = Utils.findRequiredViewAsType(source, R.id.ll_side_wall, "field 'llSideWall'", LinearLayout.class);
        target.llSamplingSpace = Utils.findRequiredViewAsType(source, R.id.ll_sampling_space, "field 'llSamplingSpace'", LinearLayout.class);
        target.tvPlateHeadSpec = Utils.findRequiredViewAsType(source, R.id.tv_plate_head_spec, "field 'tvPlateHeadSpec'", TextView.class);
        target.tvPlateHeadCoefficient = Utils.findRequiredViewAsType(source, R.id.tv_plate_head_coefficient, "field 'tvPlateHeadCoefficient'", TextView.class);
        target.tvPlateHeadAlarm = Utils.findRequiredViewAsType(source, R.id.tv_plate_head_alarm, "field 'tvPlateHeadAlarm'", TextView.class);
        target.llPlateHead = Utils.findRequiredViewAsType(source, R.id.ll_plate_head, "field 'llPlateHead'", LinearLayout.class);
        target.llCone = Utils.findRequiredViewAsType(source, R.id.ll_cone, "field 'llCone'", LinearLayout.class);
        target.tvDepth = Utils.findRequiredViewAsType(source, R.id.tv_depth, "field 'tvDepth'", TextView.class);
        target.tvSoilType = Utils.findRequiredViewAsType(source, R.id.tv_soil_type, "field 'tvSoilType'", TextView.class);
        target.llDepth = Utils.findRequiredViewAsType(source, R.id.ll_depth, "field 'llDepth'", LinearLayout.class);
        // The layout must declare this id as a RecyclerView or a subclass, or the cast check above
        // fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The reference goes into a local before the field is cleared, so the binding drops the
        // activity first while the clears below still reach it. A second call finds null and
        // throws.
        TestDataTableActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the 25 view fields are cleared. Other activity state, such as listAdapter and the
        // EventBus registration, is left untouched.
        target.tvDate = null;
        target.tvHoleNo = null;
        target.tvProjectNo = null;
        target.tvElevation = null;
        target.tvWaterTable = null;
        target.tvProbeNumber = null;
        target.tvConeSection = null;
        target.tvConeCoefficient = null;
        target.tvConeAlarm = null;
        target.tvSideWallSection = null;
        target.tvSideWallCoefficient = null;
        target.tvSideWallAlarm = null;
        target.tvHoleCoefficient = null;
        target.tvSamplingSpace = null;
        target.llSideWall = null;
        target.llSamplingSpace = null;
        target.tvPlateHeadSpec = null;
        target.tvPlateHeadCoefficient = null;
        target.tvPlateHeadAlarm = null;
        target.llPlateHead = null;
        target.llCone = null;
        target.tvDepth = null;
        target.tvSoilType = null;
        target.llDepth = null;
        target.recyclerView = null;
    }
}
