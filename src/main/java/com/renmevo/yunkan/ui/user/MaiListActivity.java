/*
 * Hosts the mail-list screen by forwarding the intent's "project" and "userIDList" extras
 * unchanged into a new MaiListFragment placed in contentContainer. onCreate reads both extras into
 * fields first; only then does newMailListFragment run and copy them into the fragment's
 * arguments.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.fragment.MaiListFragment;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.util.LogUtil;

public class MaiListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_list);
        Bundle bundle = this.getIntent().getExtras();
        // The extras must be present here, since these reads sit outside the try block.
        project = (Project) bundle.getSerializable("project");
        userIDList = bundle.getString("userIDList");
        newMailListFragment();
    }

    Project project;
    String userIDList;

    private void newMailListFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            MaiListFragment maiListFragment = MaiListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("project", project);
            bundle.putString("userIDList", userIDList);
            maiListFragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace swaps out any fragment already in the container. A failure anywhere in this
            // block is only logged and the screen stays empty.
            transaction.replace(R.id.contentContainer, maiListFragment);
            transaction.commit();
        } catch ( Exception ex ) {
            LogUtil.w(ex);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
