/*
 * Shows the saved accounts with the logged-in one first and lets the user switch to another by
 * posting that account's stored model to a login endpoint. It also lets the user delete saved
 * accounts while in manage mode, or add one through the login screen. The isClean flag selects the
 * mode: onClick turns it on, and returnNext turns it off or closes the screen. A successful login
 * saves the user, refreshes the login state, stores the account and the login time, and requests
 * configuration before MainActivity is rebuilt.
 */
package com.renmevo.yunkan.ui.user;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.adapter.SwitchAccountListAdapter;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.UserModelDao;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.githang.statusbar.StatusBarCompat;

import java.util.List;

public class SwitchAccountActivity extends BaseActivity implements SwitchAccountListAdapter.OnItemClickListener, OkUtil.OnSuccessListener {

    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.tv_clean_content)
    TextView tvCleanContent;

    /**
     * True while in manage mode, where the adapter hides its add entry and the return button reads
     * as cancel.
     */
    boolean isClean;
    SwitchAccountListAdapter listAdapter;
    UserModelDao userModelDao;
    List<UserModel> userModelList;
    /**
     * userPwd is taken from the clicked account in onItemClick and written onto the model that
     * onSuccess receives, so the saved user keeps the stored password.
     */
    String loginUserId, userPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.default_bg));
        setContentView(R.layout.activity_switch_account);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        userModelDao = new UserModelDao(this);
        loginUserId = YunKan.getUserId();

        initView();
    }

    private void initView() {
        // Holds the stored accounts other than loginUserId, with the current user's info inserted
        // at index 0, so position 0 is always the logged-in account; the adapter gets this same
        // list instance.
        userModelList = userModelDao.queryForNoCurrentList(loginUserId);
        UserModel userModel = UserUtil.getUserInfo(this);
        userModelList.add(0, userModel);

        listAdapter = new SwitchAccountListAdapter(this, loginUserId, userModelList);
        listAdapter.setOnItemClickLitener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(listAdapter);
    }

    @OnClick({R.id.tv_return, R.id.tv_manage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                returnNext();
                break;
            case R.id.tv_manage:
                // Enters manage mode by fading the switch label out over 300 ms and fading both
                // clean labels in over 800 ms.
                isClean = true;

                ObjectAnimator.ofFloat(tvSwitch, "alpha", 1.0f, 0f).setDuration(300).start();
                ObjectAnimator.ofFloat(tvClean, "alpha", 0f, 1.0f).setDuration(800).start();
                ObjectAnimator.ofFloat(tvCleanContent, "alpha", 0f, 1.0f).setDuration(800).start();

                // Passes false while managing, so the add entry disappears from the list.
                listAdapter.setShowAdd(!isClean);
                tvManage.setVisibility(View.GONE);
                tvReturn.setText("取消");
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions index userModelList directly; clicking the current account at position 0
        // matches UserUtil.getUserID and returns without any request.
        final UserModel model = userModelList.get(position);
        userPwd = model.getPwdStr();
        model.setContact(model.getContact());
        model.setPwdStr(model.getPwdStr());
        if (model.getUserID().equals(UserUtil.getUserID(this)))
            return;

        // The switch runs only from the confirm button of this dialog, which warns that records
        // not yet uploaded will be lost.
        DialogUtil.showSubmit(this, "切换账号后会丢失未上传记录，请确认所有记录均已上传！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChangeAccount(model);
            }
        });
    }

    /**
     * 网络请求切换账号
     */
    private void postChangeAccount(UserModel model) {
        String json = GsonHolder.toJson(model);
        // YunKan.isSupervision() selects NNLOGIN or LOGIN; the whole serialized model is the body,
        // and the reply arrives at this activity's onSuccess.
        String url = YunKan.isSupervision() ? Urls.NNLOGIN : Urls.LOGIN;
        OkUtil.getInstance().postLogin(url, json, this, this);
    }

    @Override
    public void onDeleteItemClick(View view, int position) {
        // Deletes from the database, then from the list at the same position, and only then
        // refreshes the adapter, so the list and the rows stay in step.
        userModelDao.delete(userModelList.get(position));
        userModelList.remove(position);
        listAdapter.refreshData(userModelList);
    }

    @Override
    public void onAddItemClick() {
        DialogUtil.showSubmit(this, "切换账号后会丢失未上传记录，请确认所有记录均已上传！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity after the same confirmation; this screen stays open
                // underneath.
                ViewUtility.NavigateActivity(SwitchAccountActivity.this, LoginActivity.class);
            }
        });
    }

    /**
     * 网络请求账号登录成功后执行
     */
    @Override
    public void onSuccess(String data) {
        try {
            // Only a non-null result with a true state changes the login. A false state shows the
            // server's message, and parse errors are logged and shown as a failed login.
            ResultModel<UserModel> result = GsonHolder.fromJsonResultModel(data, UserModel.class);
            if (result == null)
                return;

            // On success the order is: keep the password, save user info, refresh the login state,
            // store the account, stamp loginTime, then fetch configuration.
            if (result.isState()) {
                UserModel loginModel = result.getModel();
                loginModel.setPwdStr(userPwd);
                UserUtil.saveUserInfo(this, loginModel);
                YunKan.refreshLoginState();

                // 保存账号信息
                UserModelDao userDao = new UserModelDao(this);
                userDao.add(loginModel);

                // 登录成功后存储登录时间
                SPUtil.put(this, "loginTime", System.currentTimeMillis());

                // MainActivity is restarted only once this configuration request succeeds.
                getSoilTestConfigureByEnterpriseID();
            } else {
                ToastUtil.showShort(result.getResult());
            }
        } catch (Exception e) {
            LogUtil.w(e);
            ToastUtil.showShort("登录失败");
        }
    }

    private void getSoilTestConfigureByEnterpriseID() {
        OkUtil.getInstance().getSoilTestConfigureByEnterpriseID(this, null, new OkUtil.OnSuccessListener() {
            @Override
            public void onSuccess(String data) {
                // Finishes any running MainActivity before launching a new one, so the main screen
                // is rebuilt for the new account.
                ActivityManager.getAppManager().finishActivity(MainActivity.class);
                ViewUtility.NavigateActivate(SwitchAccountActivity.this, MainActivity.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back works like the return button: the first press leaves manage mode, and a second
        // press closes the screen.
        returnNext();
    }

    private void returnNext() {
        // Reverses the manage-mode animations: the clean labels fade out over 300 ms and the
        // switch label fades in over 800 ms.
        if (isClean) {
            isClean = false;

            ObjectAnimator.ofFloat(tvClean, "alpha", 1.0f, 0f).setDuration(300).start();
            ObjectAnimator.ofFloat(tvCleanContent, "alpha", 1.0f, 0f).setDuration(300).start();
            ObjectAnimator.ofFloat(tvSwitch, "alpha", 0f, 1.0f).setDuration(800).start();

            listAdapter.setShowAdd(!isClean);
            tvManage.setVisibility(View.VISIBLE);
            tvReturn.setText("返回");
        } else {
            finish();
        }
    }

}
