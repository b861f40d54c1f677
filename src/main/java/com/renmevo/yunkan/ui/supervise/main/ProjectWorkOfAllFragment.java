/*
 * Displays six overall project counts taken from a single serializable model in the fragment
 * arguments. onCreate reads the model, onCreateView inflates the layout and binds the six text
 * views, onActivityCreated fills them, and onDestroyView unbinds them.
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

public class ProjectWorkOfAllFragment extends Fragment {
    @BindView(R.id.tv_Drilling_num)
    TextView Drilling_num;
    @BindView(R.id.tv_soil_num)
    TextView soil_num;
    @BindView(R.id.tv_roil_num)
    TextView roil_num;
    @BindView(R.id.tv_Standard_num)
    TextView Standard_num;
    @BindView(R.id.tv_Dynamic_num)
    TextView Dynamic_num;
    @BindView(R.id.tv_Images_num)
    TextView Images_num;
    Unbinder unbinder;

    /**
     * Stays null when the arguments lack the key, which leaves the views showing whatever the
     * layout defines.
     */
    MainWorkProcessModel.ProjectWorkOfAllModel projectWorkOfAllModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("ProjectWorkOfAllModel")) {
            projectWorkOfAllModel = (MainWorkProcessModel.ProjectWorkOfAllModel) getArguments().getSerializable("ProjectWorkOfAllModel");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragmentitem_projectworkofall, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * The views are filled here, after onCreateView has already bound them.
     */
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
        // Each count is followed by the same unit suffix, and the concatenation turns the value
        // into text before setText sees it.
        if (projectWorkOfAllModel != null) {
            Drilling_num.setText(projectWorkOfAllModel.getHoleCount() + "/个");
            soil_num.setText(projectWorkOfAllModel.getSoilCount() + "/个");
            // roil_num is the field bound to tv_roil_num and shows the value of getRockCount.
            roil_num.setText(projectWorkOfAllModel.getRockCount() + "/个");
            Standard_num.setText(projectWorkOfAllModel.getStandardCount() + "/个");
            Dynamic_num.setText(projectWorkOfAllModel.getDynamicCount() + "/个");
            Images_num.setText(projectWorkOfAllModel.getImagesCount() + "/个");
        }
    }
}
