/*
 * Shows five work figures from one serializable model in the fragment arguments: total depth,
 * counts of drilling machines, workers and holes, and a depth value. The model is read in onCreate
 * and the five text views are bound in onCreateView. They are filled in onActivityCreated and
 * released in onDestroyView.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.Common;

public class ProjectWorkOfToDayFragment extends Fragment {

    @BindView(R.id.footage_all_num)
    TextView footageAllNum;
    @BindView(R.id.tv_DrillingMachine_num)
    TextView DrillingMachine_num;
    @BindView(R.id.tv_Worker_num)
    TextView Worker_num;
    @BindView(R.id.tv_DrillingHole_num)
    TextView DrillingHole_num;
    @BindView(R.id.tv_Footage_depth)
    TextView Footage_depth;
    Unbinder unbinder;

    /**
     * Null when the arguments lack the key; initView then leaves the layout text unchanged.
     */
    MainWorkProcessModel.ProjectWorkOfToDayModel projectWorkOfToDayModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("ProjectWorkOfToDayModel")) {
            projectWorkOfToDayModel = (MainWorkProcessModel.ProjectWorkOfToDayModel) getArguments().getSerializable("ProjectWorkOfToDayModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentitem_projectworkoftoday, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        if (projectWorkOfToDayModel != null) {
            // Both depths go through Common.formatDoubleScale with a scale of 2. The total also
            // gets a line break before its metre unit, so the number and "m" sit on separate
            // lines.
            footageAllNum.setText(Common.formatDoubleScale(projectWorkOfToDayModel.getDepthCount(), 2) + "\nm");
            // Appending "" makes each count a String, so setText shows it as text instead of
            // taking an int overload that expects a resource ID.
            DrillingMachine_num.setText(projectWorkOfToDayModel.getDrillingCount() + "");
            Worker_num.setText(projectWorkOfToDayModel.getUserCount() + "");
            DrillingHole_num.setText(projectWorkOfToDayModel.getHoleCount() + "");
            Footage_depth.setText(Common.formatDoubleScale(projectWorkOfToDayModel.getDepth(), 2) + "");
        }
    }
}
