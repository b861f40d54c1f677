/*
 * Entry screen for on-site disclosure that offers two buttons, one opening the technical
 * disclosure list and one the environment disclosure list. It reads the project from the launching
 * intent's extras and passes that same bundle on, with the project put back in, to whichever
 * screen is chosen. The layout is set before ButterKnife.bind so the button fields can be found.
 */
package com.renmevo.yunkan.ui.scenedisclose;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ViewUtility;

public class SceneDiscloseMainActivity extends BackActivity {

    @BindView(R.id.rl_btn1)
    RelativeLayout btn1;
    @BindView(R.id.rl_btn2)
    RelativeLayout btn2;
    private Project project;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenedisclose_main);
        ButterKnife.bind(this);
        setBarTitle("现场交底");

        // The launching intent must carry extras with a "project" entry; both click handlers reuse
        // this one bundle.
        Bundle bundle = getIntent().getExtras();
        project=(Project) bundle.getSerializable("project");
        this.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers change the same bundle object, so anything added to it stays for
                // the next navigation too.
                bundle.putSerializable("project", project);
                ViewUtility.NavigateActivity(SceneDiscloseMainActivity.this, SceneDiscloseTechActivity.class,bundle);
            }
        });
        this.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putSerializable("project", project);
                ViewUtility.NavigateActivity(SceneDiscloseMainActivity.this, SceneDiscloseEnvActivity.class,bundle);
            }
        });
    }


}
