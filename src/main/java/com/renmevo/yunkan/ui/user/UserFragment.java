/*
 * Builds the user-centre tab and keeps it in step with the cached user record and the app edition.
 * After the views are bound, onActivityCreated installs the toolbar and calls initView, which sets
 * row visibility from login state, edition checks and the stored enterprise ID. refreshUserInfo
 * fills the header from UserUtil's cached user. Pull-to-refresh logs in again with the stored
 * credentials to get a fresh profile, and results from child screens either reload that cache,
 * send an update for enterprise unbinding, or look up a scanned record to print. The userModel
 * field is shared across all of these paths and is replaced whenever the server returns a newer
 * user.
 */
package com.renmevo.yunkan.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.fragment.BaseFragment;
import com.renmevo.yunkan.model.EnterpriseModel;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BindingHostAddressActivity;
import com.renmevo.yunkan.ui.project.ProjectCompletedActivity;
import com.renmevo.yunkan.ui.project.ProjectRelationListActivity;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.setting.AboutUsActivity;
import com.renmevo.yunkan.ui.setting.SettingsActivity;
import com.renmevo.yunkan.ui.staticexploration.calibration.CalibrationListActivity;
import com.renmevo.yunkan.util.GlideRoundTransform;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户中心
 */
public class UserFragment extends BaseFragment {

    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.head_name)
    TextView headName;
    @BindView(R.id.head_enterprise)
    TextView headEnterprise;

    /**
     * Shows the unread count stored under BADGE_COUNT. It is hidden when that count is zero or
     * less.
     */
    @BindView(R.id.tv_badge)
    TextView badgeTv;

    @BindView(R.id.news_ll)
    RelativeLayout newsLl;

    @BindView(R.id.completed_ll)
    RelativeLayout completedLl;

    /**
     * enterLl and bindLl are never shown together: enterLl when an enterprise ID is stored, bindLl
     * when it is empty.
     */
    @BindView(R.id.enter_ll)
    LinearLayout enterLl;
    @BindView(R.id.bind_ll)
    RelativeLayout bindLl;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tool_ll)
    RelativeLayout toolLl;
    @BindView(R.id.share_tv)
    TextView shareTv;
    @BindView(R.id.aboutus_ll)
    RelativeLayout aboutUsLl;
    @BindView(R.id.share_ll)
    RelativeLayout shareLl;
    /**
     * Row that opens the host-address screen. It is bound here but its visibility is never changed
     * in this class.
     */
    @BindView(R.id.setting_switch_address)
    RelativeLayout setIPAddress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Storage key for the unread message count. setBadgeCount reads it with a default of 0, and
     * tapping the news row writes 0 back.
     */
    public static final String BADGE_COUNT = "badgeCount";

    /**
     * Holds the view binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;
    /**
     * Last known user. It is loaded from UserUtil's cache and replaced after a successful login
     * refresh or user update. onActivityResult clones it before editing.
     */
    UserModel userModel;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding must come before any view field is used, including the toolbar call just below.
        unbinder = ButterKnife.bind(this, view);

        toolbar.setTitle(R.string.my);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is an AppCompatActivity; another host type would throw
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        // Without this call, onCreateOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true);

        initView();

        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Later blocks override earlier ones. For example, a logged-in supervision user first gets
     * newsLl made visible, then the supervision block hides it. A maintainer adding a visibility
     * rule must place it with that order in mind.
     */
    private void initView() {
        //设置用户信息
        if (YunKan.isLogin()) {
            refreshUserInfo();

            //设置消息 badge
            setBadgeCount();
            //显示消息和竣工验收相关
            newsLl.setVisibility(View.VISIBLE);
            completedLl.setVisibility(View.VISIBLE);
            //显示企业信息和绑定信息
            String enterLogo = UserUtil.getEnterpriseID(getContext());
            // An empty or null enterprise ID means the user has no enterprise yet, so the bind row
            // is offered instead of the enterprise row.
            if (TextUtils.isEmpty(enterLogo)) {
                bindLl.setVisibility(View.VISIBLE);
                enterLl.setVisibility(View.GONE);
            } else {
                bindLl.setVisibility(View.GONE);
                enterLl.setVisibility(View.VISIBLE);
            }
        } else {
            //隐藏消息和竣工验收相关
            newsLl.setVisibility(View.GONE);
            completedLl.setVisibility(View.GONE);
            //隐藏企业信息和绑定信息
            bindLl.setVisibility(View.GONE);
            enterLl.setVisibility(View.GONE);
        }

        //监督版与普通版区分
        if (YunKan.isSupervision()) {
            //隐藏工具
            toolLl.setVisibility(View.GONE);
            //隐藏消息
            newsLl.setVisibility(View.GONE);
            // Supervision edition hides the tools, news and completed-acceptance rows whatever the
            // login state.
            completedLl.setVisibility(View.GONE);
        }

        //推荐云勘系统
        shareLl.setVisibility(View.VISIBLE);
        // The recommend_app string is a format pattern; the app name fills its placeholder.
        shareTv.setText(String.format(getString(R.string.recommend_app), getString(R.string.app_name)));

        //湖北交规勘察版隐藏 推荐云勘和关于我们
        if (YunKan.isHuBeijiaoguiKC()) {
            // Runs after shareLl was made visible above, so in this edition the row ends up
            // hidden.
            shareLl.setVisibility(View.GONE);
            aboutUsLl.setVisibility(View.GONE);
        }
    }

    //刷新用户信息
    private void refreshUserInfo() {
        // Reads only the local cache; no request is made here. The network refresh lives in
        // getUserInfo, which calls this method once the cache is updated.
        userModel = UserUtil.getUserInfo(getContext());

        // 加载用户头像
        String photoName = (String) SPUtil.get(getContext(), "photoname", "");
        // A locally stored photo path takes precedence over the profile's head image URL.
        if (!TextUtils.isEmpty(photoName)) {
            Glide.with(getActivity())
                    .load(photoName)
                    .bitmapTransform(new GlideRoundTransform(getContext()))
                    .into(userPhoto);
        } else {
            // If both sources are empty, nothing is loaded and userPhoto keeps whatever image it
            // already had.
            if (!TextUtils.isEmpty(userModel.getHeadimgurl())) {
                Glide.with(getActivity())
                        .load(userModel.getHeadimgurl())
                        .bitmapTransform(new GlideRoundTransform(getContext()))
                        .into(userPhoto);
            }
        }

        //用户姓名
        if (userModel.getRName() != null) {
            // A null name is replaced with an empty string so that text left from an earlier user
            // is cleared.
            headName.setText(userModel.getRName());
        } else {
            headName.setText("");
        }

        //设置用户企业名称
        if (userModel.getEnterpriseName() != null) {
            headEnterprise.setText(userModel.getEnterpriseName());
        } else {
            headEnterprise.setText("");
        }

        //显示企业信息和绑定信息
        String enterLogo = UserUtil.getEnterpriseID(getContext());
        // Repeats initView's enterprise check so the bind and enterprise rows switch after a bind,
        // register or unbind result refreshes the cache.
        if (TextUtils.isEmpty(enterLogo)) {
            bindLl.setVisibility(View.VISIBLE);
            enterLl.setVisibility(View.GONE);
        } else {
            bindLl.setVisibility(View.GONE);
            enterLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull-to-refresh handler, registered in onActivityCreated. Each swipe triggers a full
     * re-login request.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getUserInfo();
        }
    };

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The spinner must be stopped here, because no request will run and so onAfter will never
        // clear it.
        if (!YunKan.isLogin()) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // Fetches a fresh profile by logging in again with the stored username and password. Both
        // default to an empty string when absent.
        String userName = (String) SPUtil.get(getContext(), "userName", "");
        final String userPwd = (String) SPUtil.get(getContext(), "passWord", "");
        UserModel model = new UserModel();
        model.setContact(userName);
        model.setPwdStr(userPwd);
        String s = GsonHolder.toJson(model);
        // Supervision builds log in at a different endpoint.
        String URL = YunKan.isSupervision() ? Urls.NNLOGIN : Urls.LOGIN;

        // The request is tagged with this fragment, so cancelTag(this) in onDestroyView cancels
        // it.
        OkGo.post(URL)
                .tag(this)
                .headers("userToken", "")
                .upJson(s)
                .execute(new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("------------------------------->" + s);

                        // The profile is taken only when the reply's state flag is true and a user
                        // model is present. Otherwise the server's result text is shown as a
                        // toast.
                        ResultModel<UserModel> model = GsonHolder.fromJsonResultModel(s, UserModel.class);
                        if (model.isState() && model.getModel() != null) {
                            userModel = model.getModel();
                            // The stored password is put back on the returned user before it is
                            // cached.
                            userModel.setPwdStr(userPwd);
                            //缓存用
                            UserUtil.saveUserInfo(UserFragment.this.getContext(), userModel);
                            refreshUserInfo();
                        } else {
                            ToastUtil.showShort(model.getResult());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }

                    // Runs after either success or error. The null check is needed because unbind
                    // clears refreshLayout when the view is destroyed, and the reply may arrive
                    // afterwards.
                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void setBadgeCount() {
        // The value is stored as an int, so the cast holds as long as writers such as the news
        // click keep using int.
        int count = (int) SPUtil.get(getContext(), BADGE_COUNT, 0);
        if (count > 0) {
            badgeTv.setText(String.valueOf(count));
            badgeTv.setVisibility(View.VISIBLE);
        } else {
            badgeTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already placed by the activity or other fragments, so only
        // the seat menu remains.
        menu.clear();
        inflater.inflate(R.menu.seat, menu);
    }

    /**
     * When the fragment is shown again with show/hide, the badge is re-read from storage because
     * the count may have changed while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setBadgeCount();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pull-to-refresh login request before the view fields are cleared by unbind.
        OkGo.getInstance().cancelTag(this);
        unbinder.unbind();
    }

    /**
     * Single click handler for every listed view. The binding class attaches a debounced listener
     * to each of them and forwards the tap here.
     */
    @OnClick({R.id.head_ll,
            R.id.set_ll,
            R.id.news_ll,
            R.id.enter_btn,
            R.id.scan_ll,
            R.id.tool_ll,
            R.id.standard_ll,
            R.id.share_ll,
            R.id.completed_ll,
            R.id.aboutus_ll,
            R.id.bind_ll,
            R.id.setting_switch_address
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_ll:
                //登录或个人中心
                if (YunKan.isLogin()) {
                    // Request code 1001 pairs with result code 100 in onActivityResult to reload
                    // the header.
                    ViewUtility.NavigateActivityForResult(this, UserInfoActivity.class, 1001);
                } else {
                    ViewUtility.NavigateActivity(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.set_ll:
                //设置
                ViewUtility.NavigateActivity(getActivity(), SettingsActivity.class);
                break;

            case R.id.news_ll:
                //消息,跳转至关系的项目列表界面
                badgeTv.setVisibility(View.GONE);
                SPUtil.put(getContext(), BADGE_COUNT, 0);
                ViewUtility.NavigateActivity(getActivity(), ProjectRelationListActivity.class);
                break;
            case R.id.completed_ll:
                //竣工验收
                ViewUtility.NavigateActivity(getActivity(), ProjectCompletedActivity.class);
                break;

            case R.id.scan_ll:
                //二维码识别
                checkPermission(new CheckPermListener() {
                    @Override
                    public void superPermission() {
                        //二维码扫码
                        ViewUtility.NavigateActivityForResult(UserFragment.this, CaptureActivity.class, 0);
                    }
                }, R.string.camera, Manifest.permission.CAMERA);
                break;

            case R.id.tool_ll:
                //工具
                ViewUtility.NavigateActivity(getActivity(), CalibrationListActivity.class);
                break;

            case R.id.standard_ll:
                //规范文件
                ViewUtility.NavigateActivity(getActivity(), SpecificationListActivity.class);
                break;

            case R.id.share_ll:
                //推荐App
                ViewUtility.NavigateActivity(getActivity(), RecommendAppActivity.class);
                break;

            case R.id.aboutus_ll:
                //关于我们
                ViewUtility.NavigateActivity(getActivity(), AboutUsActivity.class);
                break;

            case R.id.enter_btn:
                // enter_btn and bind_ll share request code 100. onActivityResult tells them apart
                // by result code: 2 unbind, 4 register, 5 bind.
                ViewUtility.NavigateActivityForResult(this, EnterpriseInfoActivity.class, 100);
                break;

            case R.id.bind_ll:
                ViewUtility.NavigateActivityForResult(this, EnterpriseListActivity.class, 100);
                break;

            case R.id.setting_switch_address:
                ViewUtility.NavigateActivity(getActivity(), BindingHostAddressActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Return from the user-info screen. The header is redrawn from the local cache; there is
        // no network call.
        if (requestCode == 1001 && resultCode == 100) {
            LogUtil.e("----------------------->userFragment");
            refreshUserInfo();
        }

        //解绑企业
        if (requestCode == 100 && resultCode == 2) {
            // Unbinding: the user is cloned so the cached userModel stays as it was until the
            // server confirms. The enterprise ID and name come from the result extras and the
            // relation is cleared before the copy is sent.
            String EnterpriseID = data.getStringExtra("EnterpriseID");
            String Name = data.getStringExtra("Name");
            UserModel model = (UserModel) userModel.clone();
            model.setEnterpriseID(EnterpriseID);
            model.setEnterpriseName(Name);
            model.setUserEnterpriseRelationModel(null);
            UserUpdate(model);
        }

        //注册企业返回
        if (requestCode == 100 && resultCode == 4) {
            //更新信息
            userModel = UserUtil.getUserInfo(getContext());
            // Re-reads the cache so the header and the enterprise/bind rows reflect the newly
            // registered enterprise.
            refreshUserInfo();

            //更新当前企业
            EnterpriseModel model = new EnterpriseModel();
            // Posts an empty EnterpriseModel on the default EventBus so that any subscribers can
            // reload the current enterprise.
            EventBus.getDefault().post(model);
        }

        //绑定企业返回
        if (requestCode == 100 && resultCode == 5) {
            //更新信息
            userModel = UserUtil.getUserInfo(getContext());
            // After binding, the cache is re-read and the header redrawn, the same as after
            // registering but without the event.
            refreshUserInfo();
        }

        //二维码扫码
        if (resultCode == Activity.RESULT_OK) {
            // Scan results carry the scanned text under "result", which is used as the sampling
            // record ID for the lookup.
            Bundle bundle = data.getExtras();
            String primaryKeyID = bundle.getString("result");
            getSoilSampleRecordBySoilSampleRecordID(primaryKeyID);
        }
    }

    /**
     * 更新用户信息
     */
    private void UserUpdate(UserModel model) {
        // Posts the edited copy of the user; setUserModel parses the reply and replaces userModel
        // only on success.
        String json = GsonHolder.toJson(model);
        OkUtil.getInstance().postJson(
                Urls.USER_UPDATE,
                json, getContext(),
                new DialogCallback(getActivity()) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("s----------------------->" + s);
                        setUserModel(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    /**
     * The stored password is attached to the returned user before caching, the same as in
     * getUserInfo. A false state flag leaves userModel unchanged and shows the server's result
     * text.
     */
    private void setUserModel(String s) {
        String pwd = (String) SPUtil.get(getContext(), "passWord", "");
        ResultModel<UserModel> model = GsonHolder.fromJsonResultModel(s, UserModel.class);
        if (model.isState()) {
            ToastUtil.showShort(R.string.apply_success);
            userModel = model.getModel();
            userModel.setPwdStr(pwd);
            //缓存用户信息
            UserUtil.saveUserInfo(getContext(), userModel);
            //刷新用户信息
            refreshUserInfo();
        } else {
            ToastUtil.showShort(model.getResult());
        }
    }

    /**
     * 查询配置打印信息
     */
    private void getSoilSampleRecordBySoilSampleRecordID(String SoilSampleRecordID) {
        // Urls.GetFetchSamplingRecordByID is a format pattern; the scanned ID fills its
        // placeholder.
        String requestURL = String.format(Urls.GetFetchSamplingRecordByID, SoilSampleRecordID);
        LogUtil.e(requestURL);
        OkUtil.getInstance().getJson(requestURL, getContext(), new DialogCallback(getActivity()) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s---------->" + s);
                // A reply that fails to parse shows data_error. A reply that parses to null shows
                // no_data_confirm_scan.
                try {
                    FetchSamplingRecordModel model = GsonHolder.fromJson(s, FetchSamplingRecordModel.class);
                    if (model != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("record", model);
                        // The whole record is passed as a Serializable under "record" to the print
                        // screen.
                        ViewUtility.NavigateActivity(UserFragment.this.getActivity(), ExperimentPrintActivity.class, bundle);
                    } else {
                        ToastUtil.showShort(R.string.no_data_confirm_scan);
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(R.string.data_error);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkUtil work under the context tag. The OkUtil calls above receive getContext()
        // as an argument, whereas the OkGo login was tagged with the fragment itself in
        // onDestroyView.
        OkUtil.getInstance().cancelTag(getContext());
    }
}
