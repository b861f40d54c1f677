/*
 * Shows the reconnaissance record list for one project. It reads the project from the launching
 * intent, puts its name and a fixed subtitle in the bar, and places the list fragment in the
 * content container.
 */
package com.renmevo.yunkan.ui.supervise;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.reconnaissance.ReconnaissanceListFragment;

public class ReconnaissanceNnListActivity extends BackActivity{

    /**
     * 勘察记录列表
     */
    ReconnaissanceListFragment listFragment;

    private Project project;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnaissance_nn_list);


        // The intent must carry extras holding a Serializable under "project", because the title
        // is read from it right after.
        project = (Project) getIntent().getExtras().getSerializable("project");
        setBarTitle(project.getNameing());
        setSubBarTitle(R.string.reconnaissance_list);
        listFragment = ReconnaissanceListFragment.newInstance(2, project, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so any fragment already in content_ft is swapped out.
        transaction.replace(R.id.content_ft, listFragment, "listFragment");
        transaction.commit();
    }
}
