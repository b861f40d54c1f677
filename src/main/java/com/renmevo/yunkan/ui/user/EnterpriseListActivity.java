/*
 * Lets the user search enterprises by name and bind to one, or handle a binding that is pending or
 * was refused. onCreate reads the saved user from SPUtil and hideView picks one of three screen
 * states from its enterprise relation. Typing in userEdt calls getEnterpriseModelList, and its
 * replies refill the list that the adapter shows. Tapping a row either posts an updated user
 * through userUpdate, when the screen was opened after registration, or returns the choice to the
 * caller with result code 2. The cancel button calls cancleApplyEnterpriseRelation, which saves
 * the user it gets back and sets result code 5.
 */
package com.renmevo.yunkan.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.renmevo.yunkan.model.ResultEntity;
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
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EnterpriseListActivity extends BackActivity implements OnItemClickLitener, TextWatcher {
    @BindView(R.id.user_edt)
    MaterialEditText userEdt;
    @BindView(R.id.lv)
    RecyclerView recyclerView;
    @BindView(R.id.bind_audit_text)
    TextView bindAuditText;
    @BindView(R.id.bind_again_btn)
    Button bindAgainBtn;
    @BindView(R.id.cancel_apply_btn)
    Button cancelApplyBtn;
    @BindView(R.id.bind_again_text)
    TextView bindAgainText;
    private ArrayList<EnterpriseModel> list;
    EnterpriseListAdapter enterpriseListAdapter;
    /**
     * True only if the saved "register" flag was set when the screen opened. It makes a row tap
     * update the user on the server instead of returning a result.
     */
    boolean isRegister;
    private UserModel userModel;
    /**
     * Null when the user has no enterprise binding. Any other value takes the screen out of search
     * mode in hideView.
     */
    UserEnterpriseRelation userEnterpriseRelation;
    /**
     * Counts the searches sent so that a reply to an older search can be recognised and dropped.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_list);
        ButterKnife.bind(this);
        setBarTitle(R.string.enterprise);
        // The flag is cleared once it has been read, so it applies to this opening of the screen
        // only.
        isRegister = (boolean)SPUtil.get(this,"register",false);
        if (isRegister){
            SPUtil.put(this,"register",false);
        }
        String userJson = (String)SPUtil.get(this,"userinfo","");
        // Bad or empty saved JSON is logged and leaves userModel and the relation null, which
        // gives the search state.
        try {
            userModel =GsonHolder.fromJson(userJson,UserModel.class);
            if (userModel!=null){
                userEnterpriseRelation = userModel.getUserEnterpriseRelationModel();
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener is added before setText, so a prefilled enterprise name of two or more
        // characters also sends a search.
        userEdt.addTextChangedListener(this);
        if (userEnterpriseRelation!=null){
            userEdt.setText(userEnterpriseRelation.getEnterpriseName());
        }
        // Puts the cursor after any prefilled name.
        userEdt.setSelection(userEdt.length());
        hideView();
        initData();
    }

    private void hideView() {
        // There are three states: no relation shows the search list; a relation whose audit status
        // matches failed_to_pass shows the bind-again controls; any other status shows the audit
        // text and the cancel button. The status check ignores case.
        if (userEnterpriseRelation == null){
            bindAuditText.setVisibility(View.GONE);
            cancelApplyBtn.setVisibility(View.GONE);
            bindAgainBtn.setVisibility(View.GONE);
            bindAgainText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            userEdt.setEnabled(true);
        }else {
            recyclerView.setVisibility(View.GONE);
            userEdt.setEnabled(false);
            if (userEnterpriseRelation.getAuditStatus().equalsIgnoreCase(getString(R.string.failed_to_pass))){
                bindAuditText.setVisibility(View.GONE);
                cancelApplyBtn.setVisibility(View.GONE);
                bindAgainBtn.setVisibility(View.VISIBLE);
                bindAgainText.setVisibility(View.VISIBLE);
            }else {
                bindAuditText.setVisibility(View.VISIBLE);
                cancelApplyBtn.setVisibility(View.VISIBLE);
                bindAgainBtn.setVisibility(View.GONE);
                bindAgainText.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        // The adapter keeps this same list instance. Later searches clear it and refill it in
        // place instead of replacing it.
        list = new ArrayList<>();
        enterpriseListAdapter = new EnterpriseListAdapter(list);
        recyclerView.setAdapter(enterpriseListAdapter);
        enterpriseListAdapter.setOnItemClickLitener(this);
    }

    private void getEnterpriseModelList(String enterpriseName) {

        try {
            // The name travels as an HTTP header, so it is URL-encoded first. For example, Chinese
            // characters become %XX sequences.
            enterpriseName = URLEncoder.encode(enterpriseName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.w(e);
        }
        // Example: typing "ab" sends seq 1 and "abc" sends seq 2. If the reply to seq 1 arrives
        // after seq 2 was sent, 1 != 2 and that reply is ignored.
        final int seq = ++searchSeq;
        OkGo.<String>post(Urls.GETENTERPRISELIST)
                .tag(this)
                .headers("userToken", "")
                .headers("enterpriseName", enterpriseName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("enterprise----------------------->" + s);
                        if (seq != searchSeq) {
                            return;
                        }
                        List<EnterpriseModel> list = GsonHolder.fromJsonArrayResult(s, EnterpriseModel.class);
                        // The outer field is named in full because the local list above hides it.
                        EnterpriseListActivity.this.list.clear();
                        EnterpriseListActivity.this.list.addAll(list);
                        enterpriseListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only text of two or more characters sends a search. Clearing the field or typing a
        // single character leaves the last results on screen.
        if (charSequence.length() > 1) {
            getEnterpriseModelList(charSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this activity, so their callbacks do not update
        // views that are gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onItemClick(View view, final int position) {
        final EnterpriseModel enterpriseModel = list.get(position);
        DialogUtil.showSubmit(this, "确定绑定（" + enterpriseModel.getName() + "）企业?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During registration, the enterprise ID and name are set on the object that
                // clone() returns. That object is posted, and userModel is replaced only by the
                // server's reply in setUserModel.
                if (isRegister) {
                    EnterpriseModel selected = enterpriseModel;
                    UserModel model = (UserModel) userModel.clone();
                    model.setEnterpriseID(selected.getEnterpriseID());
                    model.setEnterpriseName(selected.getName());
                    userUpdate(model);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("EnterpriseID", enterpriseModel.getEnterpriseID());
                intent.putExtra("Name", enterpriseModel.getName());
                intent.putExtra("bind", true);
                // The four address parts are joined with no separator. For example, province "A",
                // city "B", district "C" and address "D" give "ABCD".
                intent.putExtra("EnterpriseAddress", String.format("%s%s%s%s", enterpriseModel.getProvince()
                        , enterpriseModel.getCity(), enterpriseModel.getDistrict(), enterpriseModel.getAddress()));
                // Result code 2 together with the "bind" extra tells the caller that an enterprise
                // was picked.
                setResult(2, intent);
                finish();
            }
        });
    }

    private void userUpdate(UserModel model) {
        String json = GsonHolder.toJson(model);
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

    private void setUserModel(String s) {
        // The password is read from SPUtil and set back on the returned model before it is saved.
        String passWord = (String) SPUtil.get(this,"passWord","");
        try {
            ResultModel resultModel = GsonHolder.fromJsonResultModel(s, UserModel.class);
            // When state is false, the server's result text is shown and neither the screen nor
            // the saved user changes.
            if (resultModel.isState()){
                ToastUtil.showShort(R.string.apply_success);
                userModel = (UserModel) resultModel.getModel();
                userModel.setPwdStr(passWord);
                UserUtil.saveUserInfo(this, userModel);
                // This sets the views by hand instead of calling hideView, so the cancel button is
                // not shown until the screen is opened again.
                bindAuditText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                UserEnterpriseRelation userEnterpriseRelation1 = userModel.getUserEnterpriseRelationModel();
                if (userEnterpriseRelation1 != null && userEnterpriseRelation1.getEnterpriseName() != null) {
                    userEdt.setText(userEnterpriseRelation1.getEnterpriseName());
                }else {
                    userEdt.setText("");
                }
                userEdt.setEnabled(false);
            }else {
                ToastUtil.showShort(resultModel.getResult());
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    @OnClick({R.id.bind_again_btn, R.id.cancel_apply_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Bind-again only switches back to the search state on this screen. Nothing is sent to
            // the server until a row is picked.
            case R.id.bind_again_btn:
                bindAuditText.setVisibility(View.GONE);
                cancelApplyBtn.setVisibility(View.GONE);
                bindAgainBtn.setVisibility(View.GONE);
                bindAgainText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Clearing the text calls onTextChanged with a length of 0, so no search is sent.
                userEdt.setText("");
                userEdt.setEnabled(true);
                break;
            case R.id.cancel_apply_btn:
                cancleApplyEnterpriseRelation();
                break;
        }
    }

    private void cancleApplyEnterpriseRelation() {
        // The user ID is filled into the URL pattern through String.format.
        String url = String.format(Urls.CancleApplyEnterpriseRelation, userModel.getUserID());
        OkUtil.getInstance().getJson(url, this, new DialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e("s----------------------->" + s);
                ResultEntity resultEntity = GsonHolder.fromJsonResultEntity(s, UserModel.class);
                if (resultEntity.isSuccess()) {
                    ToastUtil.showShort(R.string.cancel_success);
                    userModel = (UserModel) resultEntity.getData();
                    // The relation is reset first, so a null user in the reply leaves the screen
                    // in the search state.
                    userEnterpriseRelation = null;
                    if (userModel != null) {
                        userEnterpriseRelation = userModel.getUserEnterpriseRelationModel();
                        String passWord = (String) SPUtil.get(EnterpriseListActivity.this,"passWord","");
                        userModel.setPwdStr(passWord);
                    }
                    // This runs even when the reply holds no user, so null can be passed on to be
                    // saved.
                    UserUtil.saveUserInfo(EnterpriseListActivity.this, userModel);
                    hideView();
                    userEdt.setText("");
                    // Result code 5 tells the caller that the application was cancelled.
                    setResult(5);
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
}
