/*
 * Reads the project from the launching intent, fills the header with its naming, name and creation
 * time, and lays out three module tiles in a two-column grid. A tile click finds its module by
 * comparing the tile's label with the same string resources used to build the tiles. It then opens
 * the matching activity with the project in a new bundle.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.adapter.ProjectMainAdapter;
import com.renmevo.yunkan.ui.project.model.ProjectMainModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 监管项目主页：the project's header and the read-only modules supervision offers, the holes, the
 * members and the reconnaissance records. Every module gets the project under "project".
 */
public class ProjectNnMainActivity extends BackActivity implements OnItemClickLitener {

    /**
     * The key for both the incoming extra and the bundle passed on to each module.
     */
    private static final String PROJECT = "project";

    private Project project;
    private ProjectMainAdapter mainAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_nn_main);
        setBarTitle(R.string.project_main);
        // Both the extras and the "project" extra must be present, because initView uses project
        // straight away.
        project = (Project) getIntent().getExtras().getSerializable(PROJECT);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_pro)).setText(project.getNameing());
        ((TextView) findViewById(R.id.tv_num)).setText(project.getName());
        ((TextView) findViewById(R.id.tv_date)).setText(project.getCreateTime());

        // One immutable empty list is shared by all three tiles.
        List<Integer> noChannel = Collections.emptyList();
        List<ProjectMainModel> models = new ArrayList<>();
        models.add(new ProjectMainModel(getString(R.string.hole_list), R.drawable.hole_list, false, noChannel));
        models.add(new ProjectMainModel(getString(R.string.project_members), R.drawable.project_user, false, noChannel));
        models.add(new ProjectMainModel(getString(R.string.reconnaissance_list), R.drawable.reconnaissance, false, noChannel));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mainAdapter = new ProjectMainAdapter(this, models);
        mainAdapter.setOnItemClickLitener(this);
        recyclerView.setAdapter(mainAdapter);
        // Two columns, with 10 dp spacing converted to pixels by Common.dp2px.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Common.dp2px(this, 10), false));
    }

    @Override
    public void onItemClick(View v, int pos) {
        // NO_POSITION arrives for an item that is no longer bound, and it cannot index the data
        // list.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(PROJECT, project);
        // A label that matches none of the three strings opens nothing; if two labels were equal,
        // the first branch would win.
        String label = mainAdapter.getDatas().get(pos).getLabel();
        if (label.equals(getString(R.string.hole_list))) {
            ViewUtility.NavigateActivity(this, HoleNnListActivity.class, bundle);
        } else if (label.equals(getString(R.string.project_members))) {
            ViewUtility.NavigateActivity(this, ProjectNnMembersActivity.class, bundle);
        } else if (label.equals(getString(R.string.reconnaissance_list))) {
            ViewUtility.NavigateActivity(this, ReconnaissanceNnListActivity.class, bundle);
        }
    }
}
