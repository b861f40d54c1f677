/*
 * Lets the user pick one member identity from a radio group and passes it on to
 * ProjectIdentityModifySecondActivity. The chosen code is added to the extras this screen was
 * started with. Whatever the caller supplied, which the second screen reads as "project" and
 * optionally "pointTypeModel", is therefore forwarded unchanged.
 */
package com.renmevo.yunkan.ui.project;

import android.os.Bundle;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;

public class ProjectIdentityModifyFirstActivity extends BackActivity {
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_identity_modify_first);
        ButterKnife.bind(this);
        setBarTitle("成员身份调整");
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // -1 marks that nothing is chosen. rb_qt maps to 0, rb_msy to 3 and rb_szy to 4, so
        // picking rb_szy sends type 4. When no button is checked, the switch matches no case and
        // type stays -1.
        int type = -1;
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_qt:
                type = 0;
                break;
            case R.id.rb_szy:
                type = 4;
                break;
            case R.id.rb_msy:
                type = 3;
                break;
        }
        if (type == -1) {
            ToastUtil.showShort("请选择一种身份");
            return;
        }
        Bundle bundle = getIntent().getExtras();
        bundle.putInt("type", type);
        ViewUtility.NavigateActivity(this, ProjectIdentityModifySecondActivity.class, bundle);
    }
}
