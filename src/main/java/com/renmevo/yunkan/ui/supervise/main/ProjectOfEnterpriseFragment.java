/*
 * Shows a vertical list of enterprise project entries, separated by dividers, that arrive as a
 * JSON string in the fragment arguments. onCreate parses the list once per fragment instance.
 * onCreateView inflates the layout and binds the RecyclerView. onActivityCreated then configures
 * the list and hands the models to a new adapter. The list and the insertion flag live in fields,
 * so they outlast a destroyed view, while the bound views are released in onDestroyView.
 */
package com.renmevo.yunkan.ui.supervise.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.util.GsonHolder;

import java.util.List;

public class ProjectOfEnterpriseFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;
    ProjectOfEnterpriseAdapter projectOfEnterpriseAdapter;
    View mView;
    List<MainWorkProcessModel.ProjectOfEnterpriseModel> ProjectOfEnterpriseModels;
    /**
     * Set once the blank entry sits at index 0, so a recreated view does not insert a second one
     * into the same retained list.
     */
    private boolean headerInserted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("ProjectOfEnterpriseModel")) {
            String json = getArguments().getString("ProjectOfEnterpriseModel");
            ProjectOfEnterpriseModels = GsonHolder.fromJsonArray(json, MainWorkProcessModel.ProjectOfEnterpriseModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragmentitem_projectofenterprise, container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Example: a parsed list of three models becomes four entries with the blank model first.
        // On a later onActivityCreated for the same instance the flag skips this block, and the
        // new adapter again receives those four.
        if (!headerInserted) {
            MainWorkProcessModel.ProjectOfEnterpriseModel addss = new MainWorkProcessModel.ProjectOfEnterpriseModel();
            ProjectOfEnterpriseModels.add(0, addss);
            headerInserted = true;
        }
        projectOfEnterpriseAdapter = new ProjectOfEnterpriseAdapter(ProjectOfEnterpriseModels);
        recyclerView.setAdapter(projectOfEnterpriseAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
