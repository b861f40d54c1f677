/*
 * Drives the sign-in screen: it collects a contact and password, posts them to one of two login
 * URLs depending on YunKan.isSupervision(), and handles the reply in onSuccess, because the
 * activity is its own OkUtil listener. A successful reply saves the user to shared preferences and
 * the local database, and hands projects created while logged out to that user. It then fetches
 * soil-test configuration before opening MainActivity. Clicks go through onViewClicked, which
 * records the choice in iOptionId; startLoginOption then logs in, starts WeChat authorisation, or
 * opens the phone-entry screen for registration or recovery.
 */
package com.renmevo.yunkan.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserModelDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.ActivityManager;
import com.renmevo.yunkan.ui.BaseActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.NoFastClickUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class LoginActivity extends BaseActivity implements OkUtil.OnSuccessListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_user)
    AppCompatEditText etUser;
    @BindView(R.id.et_psw)
    AppCompatEditText etPsw;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    public static final String CODE_ACTION = "code_action";
    /**
     * Read from the input fields when the login button is pressed; userPwd is read again in
     * onSuccess so the typed password is stored with the returned user.
     */
    String userName;
    String userPwd;
    /**
     * Id of the last clicked view, set in onViewClicked and read by startLoginOption to pick the
     * action.
     */
    int iOptionId;
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        // The API is created and registered before the layout is set, so wxLogin can use it as
        // soon as a click arrives.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Outside supervision mode the toolbar shows an up button with a cancel icon so the user
        // can leave the login screen; in supervision mode no such button is added.
        if(!YunKan.isSupervision()) {
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.cancel_login);
        }

        initView();
    }

    private void initView() {
        final View androidContent
                = findViewById(android.R.id.content);
        // The content view has height 0 until its first layout pass, so the sizing waits for a
        // global layout callback and skips calls where the height is still 0.
        androidContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        //此回调中可以获取当前Activity最终绘制的大小。并可以在此设置适配代码。
                        int height = androidContent.getHeight();
                        if(height>0)
                        {
                            int top = toolbar.getHeight();

                            View layoutRoot = findViewById(R.id.layoutRoot);
                            ViewGroup.LayoutParams layoutParams = layoutRoot.getLayoutParams();
                            // Gives layoutRoot the height left after the toolbar and status bar;
                            // for example a 1920 px content view, a 168 px toolbar and a 72 px
                            // status bar leave 1680 px.
                            layoutParams.height = height - top - Common.getStatusHeight(LoginActivity.this);
                            layoutRoot.setLayoutParams(layoutParams);
                            // Removing the listener makes the resize run once; otherwise setting
                            // the height would cause another layout and run this callback again.
                            androidContent.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }

                    }
                });
    }

    @OnClick({R.id.bt_login, R.id.btn_weixin, R.id.tv_register,R.id.btn_recovery})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener that the binding
        // class installs.
        if(!NoFastClickUtil.isNotFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.bt_login:
                iOptionId = R.id.bt_login;
                startLoginOption();
                break;
            case R.id.btn_weixin:
                iOptionId = R.id.btn_weixin;
                startLoginOption();
                break;
            case R.id.tv_register:
                iOptionId = R.id.tv_register;
                startLoginOption();
                break;
            case R.id.btn_recovery:
                iOptionId = R.id.btn_recovery;
                startLoginOption();
                break;
        }
    }

    private void startLoginOption(){
        switch (iOptionId){
            case R.id.bt_login:
                userName = etUser.getText().toString();
                userPwd = etPsw.getText().toString();
                // The name is checked before the password, so with both empty only the
                // phone-number message appears and no request is sent.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtil.showShort(R.string.phone_number_is_empty);
                } else if (TextUtils.isEmpty(userPwd)) {
                    ToastUtil.showShort(R.string.password_is_empty);
                } else {
                    //验证用户数据库，验证成功将用户信息保存到SP
                   loginByNetWork();
                }
                break;
            case R.id.btn_weixin:
                wxLogin();
                break;
            case R.id.tv_register:
                // Registration and password recovery share PhoneInputActivity and are told apart
                // by the "add" or "update" argument.
                PhoneInputActivity.actionStart(this,"add");
                break;
            case R.id.btn_recovery:
                PhoneInputActivity.actionStart(this,"update");
                break;
        }
    }

    public void wxLogin() {
        // Without the app installed the authorisation request cannot be sent, so the user is told
        // and nothing else happens.
        if (!mWxApi.isWXAppInstalled()) {
            //提醒用户没有安装微信
            ToastUtil.showShort(R.string.your_phone_does_not_install_wechat);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mWxApi.sendReq(req);
    }

    public void loginByNetWork() {
        UserModel userModel = new UserModel();
        userModel.setContact(userName);
        userModel.setPwdStr(userPwd);
        String json = GsonHolder.toJson(userModel);
        String path;
        if (YunKan.isSupervision()) {
            path = Urls.NNLOGIN;
        } else {
            path = Urls.LOGIN;
        }
        // This activity is passed as the success listener, so the server reply arrives in
        // onSuccess; the keyboard is hidden once the call returns.
        OkUtil.getInstance().postLogin(path, json, this, this);
        Common.hintKeyboard(this);
    }

    @Override
    public void onSuccess(String json) {
        LogUtil.e(json);
        try {
            ResultModel<UserModel> userModel = GsonHolder.fromJsonResultModel(json, UserModel.class);
            // Only a reply whose state flag is true counts as a login; otherwise the server's
            // result text is shown and nothing is stored.
            if (userModel.isState()) {
                UserModel user = userModel.getModel();

                //用户密码
                user.setPwdStr(userPwd);
                //SP存储用户信息
                UserUtil.saveUserInfo(this,user);
                //设置更新标志
                YunKan.refreshLoginState();
                SPUtil.put(LoginActivity.this,"loginTime",System.currentTimeMillis());
                //用户信息处理
                final UserModelDao userModelDao = new UserModelDao(this);
                userModelDao.add(user);
                //用户登录之前本地创建的工程关联特殊处理一下
                final ProjectDao dao = new ProjectDao(LoginActivity.this);
                // Projects saved before anyone logged in are handed to this user: each gets a
                // user-project relation row plus the user's id, name and enterprise id, and is
                // then written back.
                List<Project> projects = dao.queryForByNoLogin();
                if(!projects.isEmpty()) {
                    final UserProjectRelationDao projectRelationDao = new UserProjectRelationDao(LoginActivity.this);
                    for (Project project : projects) {
                        UserProjectRelation userProjectRelation = new UserProjectRelation(user.getUserID(), project.getProjectID());
                        projectRelationDao.add(userProjectRelation);
                        project.setUploadUserID(user.getUserID());
                        project.setUploadUserName(user.getRName());
                        project.setEnterpriseID(user.getEnterpriseID());

                        // When the user has an enterprise id, the project is marked "企业" and its
                        // survey unit is set to the enterprise name; otherwise those fields keep
                        // their old values.
                        if(!TextUtils.isEmpty(user.getEnterpriseID())){
                            project.setProjectType("企业");
                            project.setSurveyUnit(user.getEnterpriseName());
                        }
                        dao.update(project);
                    }
                }

                // Navigation waits for this request, so MainActivity opens only after it succeeds.
                getSoilTestConfigureByEnterpriseID();
            } else {
                ToastUtil.showShort(userModel.getResult());
            }
        } catch (Exception e) {
            LogUtil.w(e);
            ToastUtil.showShort("登录失败");
        }
    }

    /**
     * On success, closes any open MainActivity and SwitchAccountActivity and then starts a new
     * MainActivity, so the main screen restarts for the newly logged-in account.
     */
    private void getSoilTestConfigureByEnterpriseID() {

       OkUtil.getInstance().getSoilTestConfigureByEnterpriseID(LoginActivity.this, null, new OkUtil.OnSuccessListener() {
            @Override
            public void onSuccess(String json) {
                //跳转到主页面
                ActivityManager.getAppManager().finishActivity(MainActivity.class);
                ActivityManager.getAppManager().finishActivity(SwitchAccountActivity.class);
                ViewUtility.NavigateActivate(LoginActivity.this, MainActivity.class);
            }
        });
    }
}
