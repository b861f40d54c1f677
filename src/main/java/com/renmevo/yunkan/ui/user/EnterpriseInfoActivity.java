/*
 * Shows the details of the user's enterprise and lets the user leave it. onCreate loads the stored
 * user and then calls the same refresh listener that pull-to-refresh uses; the listener fetches
 * the enterprise by the user's enterprise ID and fills the text views. Leaving is a chain of two
 * requests after confirmation. First the count of projects the user created is fetched, then the
 * user-enterprise relation is deleted with IsLeader set when that count is above zero. A
 * successful delete saves the returned user, sets result code 4 and finishes.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.EnterpriseModel;
import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class EnterpriseInfoActivity extends BackActivity {
    @BindView(R.id.name_tt)
    TextView nameTt;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.nature_tv)
    TextView natureTv;
    @BindView(R.id.address_tt)
    TextView addressTt;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.creditCode_tv)
    TextView creditCodeTv;
    @BindView(R.id.introduction_tv)
    TextView introductionTv;
    @BindView(R.id.contactMan_tv)
    TextView contactManTv;
    @BindView(R.id.phoneNumber_tv)
    TextView phoneNumberTv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    EnterpriseModel enterpriseModel;
    private UserModel userModel;

    /**
     * One listener serves both the swipe gesture and the first load, so both paths stop the
     * spinner the same way in onAfter.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            GetEnterpriseModelByEnterpriseID();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        ButterKnife.bind(this);
        setBarTitle(R.string.enterprise_info);

        String userInfo = (String) SPUtil.get(this, "userinfo", "");
        try {
            userModel = GsonHolder.fromJson(userInfo, UserModel.class);
        } catch (Exception e) {
            LogUtil.w(e);
        }

        refreshLayout.setOnRefreshListener(onRefreshListener);

        // Calling onRefresh directly loads the data on open without a swipe. It requires userModel
        // to have been parsed, since the URL is built from its enterprise ID.
        onRefreshListener.onRefresh();
    }

    /**
     * Fills the views from enterpriseModel, with the private getString(String) overload turning
     * null fields into empty text. The address joins province, city, district and street with no
     * separators and skips each empty part. For example, parts P, C, D, A give "PCDA"; if P
     * contains one of the four municipality names, the result is "CDA".
     */
    private void initValue() {
        nameTv.setText(getString(enterpriseModel.getName()));
        natureTv.setText(getString(enterpriseModel.getNature()));

        String province = enterpriseModel.getProvince();

        // municipalities are left out, the city already names them
        String address = "";
        if (!TextUtils.isEmpty(province)) {
            // Matching is by substring against string resources, so any province value containing
            // one of these names is dropped.
            if (!province.contains(getString(R.string.beijing))
                    && !province.contains(getString(R.string.shanghai))
                    && !province.contains(getString(R.string.tianjing))
                    && !province.contains(getString(R.string.chongqing))) {
                address += province;
            }
        }

        if (!TextUtils.isEmpty(enterpriseModel.getCity())) {
            address += enterpriseModel.getCity();
        }
        if (!TextUtils.isEmpty(enterpriseModel.getDistrict())) {
            address += enterpriseModel.getDistrict();
        }
        if (!TextUtils.isEmpty(enterpriseModel.getAddress())) {
            address += enterpriseModel.getAddress();
        }
        addressTv.setText(address);
        // The credit code is set as it is, without the null-to-empty wrapper used for the other
        // fields.
        creditCodeTv.setText(enterpriseModel.getCreditCode());
        introductionTv.setText(getString(enterpriseModel.getIntroduction()));
        contactManTv.setText(getString(enterpriseModel.getContactMan()));
        phoneNumberTv.setText(getString(enterpriseModel.getContactManPhoneNumber()));
    }

    /**
     * Only a confirmed dialog starts the count-then-delete chain.
     */
    @OnClick(R.id.out_login)
    public void onViewClicked() {

        DialogUtil.showSubmit(this, getString(R.string.sign_out_enterprise_or_not), getString(R.string.sign_out_will_not_to_enter_enterprise), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetProjectListCountByUser();
            }
        });
    }

    private void GetEnterpriseModelByEnterpriseID() {

        final String url = String.format(Urls.GetEnterpriseModelByEnterpriseID, userModel.getEnterpriseID());
        OkUtil.getInstance().getJson(url, this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultEntity<EnterpriseModel> resultEntity = GsonHolder.fromJsonResultEntity(s, EnterpriseModel.class);
                // A success with null data leaves the views as they were; a failure toasts the
                // server's message.
                if (resultEntity.isSuccess()) {
                    enterpriseModel = resultEntity.getData();
                    if (enterpriseModel != null) {
                        initValue();
                    }
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }

            // onAfter runs after success and error alike, so the refresh indicator is always
            // stopped.
            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                refreshLayout.setRefreshingEnd();
            }
        });
    }

    /**
     * 获取用户创建的项目数量
     */
    private void GetProjectListCountByUser() {
        // Posts the whole stored user to count the projects it created.
        String json = GsonHolder.toJson(userModel);
        OkUtil.getInstance().postJson(Urls.GetProjectListCountByUser, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("=================>" + s);
                ResultEntity<Integer> resultEntity = GsonHolder.fromJsonResultEntity(s, Integer.class);
                if (resultEntity.isSuccess()) {
                    // For example, a count of 3 sends IsLeader true and a count of 0 sends false.
                    deleteUserAndEnterpriseRelation(resultEntity.getData() > 0 ? true : false);
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * 删除用户和企业的关系
     */
    private void deleteUserAndEnterpriseRelation(boolean isLeader) {
        // Gson serializes the map into a JSON object with the keys UserID, EnterpriseID and
        // IsLeader.
        Map map = new HashMap();
        map.put("UserID", userModel.getUserID());
        map.put("EnterpriseID", userModel.getEnterpriseID());
        map.put("IsLeader", isLeader);
        String json = GsonHolder.toJson(map);
        LogUtil.e(json);
        OkUtil.getInstance().postJson(Urls.DeleteUserAndEnterpriseRelation, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("=================>" + s);
                ResultEntity<UserModel> resultEntity = GsonHolder.fromJsonResultEntity(s, UserModel.class);
                if (resultEntity.isSuccess()) {
                    ToastUtil.showShort(R.string.sign_out_enterprise_success);
                    // The returned user replaces the held one, with the stored password
                    // re-attached before saving; result code 4 is then set for the caller before
                    // the activity finishes.
                    userModel = resultEntity.getData();
                    String PassWord = (String) SPUtil.get(EnterpriseInfoActivity.this, "passWord", "");
                    userModel.setPwdStr(PassWord);
                    UserUtil.saveUserInfo(EnterpriseInfoActivity.this, userModel);
                    setResult(4);
                    finish();
                } else {
                    ToastUtil.showShort(resultEntity.getMsg());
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity through OkUtil.
        OkUtil.getInstance().cancelTag(this);
    }

    /**
     * Null-safe overload of Activity.getString: null becomes the empty string and any other value
     * is returned unchanged. Because the parameter is a String rather than a resource ID, it
     * overloads the method and does not override it.
     */
    private String getString(String str) {
        return str == null ? "" : str;
    }
}
