/*
 * Lets a user with no enterprise search enterprises by name and apply to bind to one, and shows
 * the state of an application already made. onCreate reads the stored user JSON into userModel and
 * its audit relation. hideView then decides, from those two, which of the list, the audit text and
 * the retry button are shown. Typing posts a name search whose result refills the list behind the
 * adapter, and tapping a row posts an updated copy of the user after confirmation. The retry
 * button posts a relation removal; the user that comes back is saved, the view state is recomputed
 * and result code 4 is set.
 */
package com.renmevo.yunkan.ui.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.adapter.EnterpriseListAdapter;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.callback.OnItemClickLitener;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.EnterpriseModel;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserEnterpriseRelation;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own item-click and text-change listener, so both the search and the bind dialog are
 * driven by methods on this class.
 */
public class EnterpriseBindActivity extends BackActivity implements OnItemClickLitener, TextWatcher {

    @BindView(R.id.user_edt)
    MaterialEditText userEdt;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.bind_audit_text)
    TextView bindAuditText;
    @BindView(R.id.bind_again_btn)
    Button bindAgainBtn;
    EnterpriseListAdapter enterpriseListAdapter;
    private ArrayList<EnterpriseModel> list;
    private UserModel userModel;
    /**
     * Application relation taken from the user model; null when the user has none, which hideView
     * treats as free to search.
     */
    UserEnterpriseRelation userEnterpriseRelation;//审核信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_bind);
        ButterKnife.bind(this);
        setBarTitle(R.string.binding_enterprise);
        // The user is stored as JSON under "userinfo"; an empty or malformed value leaves
        // userModel null and only logs the parse failure.
        String userInfo = (String) SPUtil.get(this, "userinfo", "");
        try {
            userModel = GsonHolder.fromJson(userInfo, UserModel.class);
            if (userModel != null) {
                userEnterpriseRelation = userModel.getUserEnterpriseRelationModel();
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        // Clears the "register" flag in preferences as soon as this screen opens.
        SPUtil.put(this, "register", false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The watcher is attached before setText, so filling in the stored name on the next lines
        // already fires onTextChanged and starts a search when the name is longer than one
        // character.
        userEdt.addTextChangedListener(this);
        userEdt.setText(userModel.getEnterpriseName());
        // The name from an existing application takes precedence over the enterprise name on the
        // user itself.
        if (userEnterpriseRelation != null) {
            userEdt.setText(userEnterpriseRelation.getEnterpriseName());
        }
        userEdt.setSelection(userEdt.length());

        hideView();

        initData();
    }

    /**
     * Picks the visible controls from two facts: whether the user has an enterprise ID and whether
     * a relation exists. No ID and no relation shows the searchable list with editing on. No ID
     * with a relation hides the list and locks the field. An ID hides the list, the audit text and
     * the retry button, leaving only the locked field.
     */
    private void hideView() {
        if (TextUtils.isEmpty(userModel.getEnterpriseID())) {
            if (userEnterpriseRelation == null) {
                bindAuditText.setVisibility(View.GONE);
                bindAgainBtn.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                userEdt.setEnabled(true);
            } else {
                recyclerView.setVisibility(View.GONE);
                userEdt.setEnabled(false);

                // The server's status text is compared with a localized string resource ignoring
                // case; only a match shows the retry button, and any other status shows the audit
                // text.
                if (userEnterpriseRelation.getAuditStatus().equalsIgnoreCase(getString(R.string.fail))) {
                    bindAuditText.setVisibility(View.GONE);
                    bindAgainBtn.setVisibility(View.VISIBLE);
                } else {
                    bindAuditText.setVisibility(View.VISIBLE);
                    bindAgainBtn.setVisibility(View.GONE);
                }
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            bindAuditText.setVisibility(View.GONE);
            bindAgainBtn.setVisibility(View.GONE);
            userEdt.setEnabled(false);
        }
    }


    /**
     * The same list instance is handed to the adapter once; searches later clear and refill it in
     * place, so the adapter always reads current data.
     */
    private void initData() {
        list = new ArrayList<>();
        enterpriseListAdapter = new EnterpriseListAdapter(list);
        recyclerView.setAdapter(enterpriseListAdapter);
        enterpriseListAdapter.setOnItemClickLitener(this);
    }

    private void GetEnterpriseModelList(String str) {

        try {
            // The name travels in an HTTP header, so it is URL-encoded first; if the encoding call
            // throws, the raw text is kept.
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.w(e);
        }

        // The search is a POST with the name in the enterpriseName header and an empty userToken
        // header.
        PostRequest postRequest = OkGo.post(Urls.GETENTERPRISELIST)
                .headers("userToken", "")
                .headers("enterpriseName", str);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("enterprise----------------------->" + s);
                // Each response replaces the whole list by clear then addAll, followed by a full
                // refresh. Responses may return in a different order than the keystrokes that
                // caused them, and the last one to arrive is what stays on screen.
                List<EnterpriseModel> models = GsonHolder.fromJsonArrayResult(s, EnterpriseModel.class);
                list.clear();
                list.addAll(models);
                enterpriseListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * position is captured when the row is tapped but read from list only after the user confirms,
     * so the list must not be refilled in between for the tapped enterprise to be the one bound.
     */
    @Override
    public void onItemClick(View view, final int position) {
        DialogUtil.showSubmit(this, R.string.determine_binding_enterprise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterpriseModel enterpriseModel = list.get(position);
                // A clone is edited so the held userModel keeps its old enterprise fields until
                // the server answers; setUserModel then replaces it with the server's copy.
                UserModel userModel = (UserModel) EnterpriseBindActivity.this.userModel.clone();
                userModel.setEnterpriseID(enterpriseModel.getEnterpriseID());
                userModel.setEnterpriseName(enterpriseModel.getName());
                UserUpdate(userModel);
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void UserUpdate(UserModel user) {

        // The whole user object is posted as JSON, with a DialogCallback built on this activity.
        String json = GsonHolder.toJson(user);
        LogUtil.e("json----------------------->" + json.length());
        OkUtil.getInstance().postJson(Urls.USER_UPDATE, json, this, new DialogCallback(this) {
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
     * Handles the update response. On a true state it keeps the returned user, re-attaches the
     * password stored in preferences as pwdStr and saves it. It then shows the audit text, hides
     * the list and locks the field, showing the relation's enterprise name or nothing. A false
     * state toasts the server's message, and any parse or cast failure is only logged.
     */
    private void setUserModel(String s) {
        String password = (String) SPUtil.get(this, "passWord", "");
        try {
            ResultModel result = GsonHolder.fromJsonResultModel(s, UserModel.class);
            if (result.isState()) {
                ToastUtil.showShort(R.string.successful_application);
                userModel = (UserModel) result.getModel();
                userModel.setPwdStr(password);
                UserUtil.saveUserInfo(this, userModel);

                // Views are set here directly rather than through hideView, so the retry button
                // keeps whatever visibility it had.
                bindAuditText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);


                UserEnterpriseRelation relation = userModel.getUserEnterpriseRelationModel();

                if (relation != null && relation.getEnterpriseName() != null) {
                    userEdt.setText(relation.getEnterpriseName());
                } else {
                    userEdt.setText("");
                }
                userEdt.setEnabled(false);

            } else {
                ToastUtil.showShort(result.getResult());
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * A search starts only once the text is at least two characters long; shorter text leaves the
     * last results in place.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 1) {
            GetEnterpriseModelList(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    @OnClick(R.id.bind_again_btn)
    public void onViewClicked() {
        // Passing false selects the DeleteUserEnterpriseRelation endpoint and suppresses the
        // unbinding toast.
        RemoveUserEnterpriseRelation(false);
    }

    /**
     * Sends only the user ID and one enterprise ID: the user's own ID when set, otherwise the one
     * from the pending relation. isRemove picks the endpoint and decides whether success is
     * toasted. On a true state, the server's user replaces userModel with the stored password
     * re-attached. The relation is re-read from it, the user is saved, hideView recomputes the
     * screen, the field is cleared and result code 4 is set.
     */
    private void RemoveUserEnterpriseRelation(final boolean isRemove) {
        UserModel model = new UserModel();
        model.setUserID(userModel.getUserID());
        String enterpriseID = userModel.getEnterpriseID();
        model.setEnterpriseID(TextUtils.isEmpty(enterpriseID) ? userEnterpriseRelation.getEnterpriseID() : enterpriseID);
        String json = GsonHolder.toJson(model);
        String url = isRemove ? Urls.RemoveUserEnterpriseRelation : Urls.DeleteUserEnterpriseRelation;
        final String PassWord = (String) SPUtil.get(this, "passWord", "");
        OkUtil.getInstance().postJson(url, json, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s----------------------->" + s);
                try {
                    ResultModel model = GsonHolder.fromJsonResultModel(s, UserModel.class);
                    if (model.isState()) {
                        if (isRemove)
                            ToastUtil.showShort(R.string.unbinding_succeeded);
                        userModel = (UserModel) model.getModel();
                        userModel.setPwdStr(PassWord);
                        // Cleared before being re-read, so the relation always mirrors the
                        // returned user rather than the old one.
                        userEnterpriseRelation = null;
                        if (userModel != null) {
                            userEnterpriseRelation = userModel.getUserEnterpriseRelationModel();
                        }
                        UserUtil.saveUserInfo(EnterpriseBindActivity.this, userModel);
                        hideView();
                        // Clearing the field fires onTextChanged with empty text, which starts no
                        // search.
                        userEdt.setText("");
                        setResult(4);
                    } else {
                        ToastUtil.showShort(model.getResult());
                    }
                } catch (Exception e) {
                    LogUtil.w(e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();

            }
        });
    }
}
