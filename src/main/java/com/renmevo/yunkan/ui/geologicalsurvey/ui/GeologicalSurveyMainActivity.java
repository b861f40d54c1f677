/*
 * Entry screen for a project's geological survey. It reads the Project and the optional completion
 * flag from the launching extras and points the app-wide workspace at this project. Five entries
 * open the map, the point list, the line list, tool management and coordinate settings, and each
 * screen receives the same extras.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.MyApp;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.ProjectCompletedActivity;
import com.renmevo.yunkan.util.ViewUtility;

public class GeologicalSurveyMainActivity extends BackActivity {

    public static final String PROJECT = "project";
    private Project project;
    boolean isProjectComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geologicalsurveymain);
        ButterKnife.bind(this);
        setBarTitle("地质调绘");
        Bundle bundle = getIntent().getExtras();
        // A null extras bundle or a missing "project" fails here or when the project ID is read
        // below.
        project = (Project) bundle.getSerializable(PROJECT);
        // The map entry is hidden only when the flag is present and true; without the flag, the
        // layout's own visibility stays in place.
        if (bundle.containsKey(ProjectCompletedActivity.IS_PROJECT_COMPLETE)) {
            isProjectComplete = bundle.getBoolean(ProjectCompletedActivity.IS_PROJECT_COMPLETE);
            findViewById(R.id.geologicalsurvey_map_rl).setVisibility(isProjectComplete ? View.GONE : View.VISIBLE);
        }


        // The workspace is cleared first and then tagged with this project's ID, which later
        // screens can read from MyApp.
        MyApp.getInstance().clearWorkspace();
        MyApp.getInstance().sWorkSpaceProjectID = project.getProjectID();
    }

    @OnClick({R.id.geologicalsurvey_map_rl, R.id.geologicalpoint_list_rl, R.id.geologicalline_list_rl, R.id.geologicaltoolmanage_rl,R.id.coordinate_set})
    public void onClick(View v) {
        // Every target gets this activity's extras unchanged, so "project" and the completion flag
        // reach the point list and the other screens as they arrived here.
        switch (v.getId()) {
            case R.id.geologicalsurvey_map_rl:
                ViewUtility.NavigateActivity(this, MapMainActivity.class, getIntent().getExtras());
                break;
            case R.id.geologicalpoint_list_rl:
                ViewUtility.NavigateActivity(this, GeologicalPointListActivity.class, getIntent().getExtras());
                break;
            case R.id.geologicalline_list_rl:
                ViewUtility.NavigateActivity(this, BoundaryLineListActivity.class, getIntent().getExtras());
                break;
            case R.id.geologicaltoolmanage_rl:
                ViewUtility.NavigateActivity(this, ToolsMainActivity.class, getIntent().getExtras());
                break;
            case R.id.coordinate_set:
                ViewUtility.NavigateActivity(this, ActivityCoordinateSet.class, getIntent().getExtras());
        }

    }
}
