/*
 * Shows and edits the signed-in user's profile. On create and on each pull-to-refresh, it posts
 * the saved login name and password to a login endpoint, keeps the returned UserModel in
 * userModel, saves it through UserUtil and redraws the rows with initData. Each edit (gender, work
 * address, values from editor screens, WeChat bind or unbind) clones userModel, changes the copy
 * and sends it through UserUpdate. Only a successful response replaces userModel, so a rejected or
 * failed update leaves the shown data as it was. Photo upload follows the same replace, save and
 * redraw path, and successful edits call setResult(100) so the calling screen learns that the
 * profile changed.
 */
package com.renmevo.yunkan.ui.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.model.EnterpriseModel;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserModel;
import com.renmevo.yunkan.model.WXUserinfo;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GlideRoundTransform;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.renmevo.yunkan.view.RefreshLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.welrafen.citypicker.CityPicker;
import com.welrafen.citypicker.model.City;
import com.welrafen.citypicker.model.County;
import com.welrafen.citypicker.model.Province;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends BackActivity, which supplies setBarTitle. The view fields below are filled by
 * UserInfoActivity_ViewBinding when ButterKnife.bind runs in onCreate.
 */
public class UserInfoActivity extends BackActivity {
    @BindView(R.id.userPhoto)
    ImageView userPhoto;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.mailbox_tv)
    TextView mailboxTv;
    @BindView(R.id.enterprise_tv)
    TextView enterpriseTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.person_id_tv)
    TextView personIdTv;
    @BindView(R.id.pass_tv)
    TextView passTv;
    @BindView(R.id.weixin_tv)
    TextView weixinTv;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.weixin_ll)
    RelativeLayout weixinLl;
    @BindView(R.id.autograph_tv)
    TextView autographTv;
    @BindView(R.id.autograph_iv)
    ImageView autographIv;

    /**
     * Last profile confirmed by the server or reloaded from UserUtil. It stays null until the
     * first refresh succeeds, which is why several handlers return early while it is null.
     */
    private UserModel userModel;
    /**
     * Region data is loaded once in onCreate; each work-address click replaces the picker's
     * builder.
     */
    CityPicker cityPicker = new CityPicker();

    /**
     * WeChat API handle created in onCreate. wxLogin uses it to check the install and to send the
     * auth request.
     */
    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        setBarTitle(R.string.personal_info);
        cityPicker.initData(this);
        // WeChat profile data comes back as a broadcast on this action. Registering with
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it, and onDestroy unregisters
        // it.
        IntentFilter filter = new IntentFilter("weixin.broadcast.action");
        ContextCompat.registerReceiver(this, weixinReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        refreshLayout.setOnRefreshListener(listener);
        // Calls the listener directly, so the first load takes the same path as a pull-to-refresh.
        listener.onRefresh();
    }

    /**
     * Redraws every row from userModel. Text rows are cleared first, so a field that became null
     * shows empty rather than its old value. showImage decides whether the avatar is reloaded;
     * edits pass false, so only refresh and photo upload reload it.
     */
    private void initData(boolean showImage) {
        nameTv.setText("");
        sexTv.setText("");
        mailboxTv.setText("");
        enterpriseTv.setText("");
        addressTv.setText("");
        personIdTv.setText("");
        passTv.setText("");
        weixinTv.setText("");
        if (userModel != null) {
            // The uploaded photo name wins over the WeChat head image when both are set.
            if (!TextUtils.isEmpty(userModel.getPhotoName()) && showImage) {
                Glide.with(this).load(userModel.getPhotoName()).
                        bitmapTransform(new GlideRoundTransform(this)).into(userPhoto);
            } else if (showImage && !TextUtils.isEmpty(userModel.getHeadimgurl())) {
                Glide.with(this).load(userModel.getHeadimgurl()).
                        bitmapTransform(new GlideRoundTransform(this)).into(userPhoto);
            }
            if(userModel.getRName() != null)
                nameTv.setText(userModel.getRName());
            if (userModel.getSex() != null)
                sexTv.setText(userModel.getSex());
            if (userModel.getEmail() != null)
                mailboxTv.setText(userModel.getEmail());
            if (userModel.getEnterpriseName() != null)
                enterpriseTv.setText(userModel.getEnterpriseName());
            String address = "";
            // The address shows only when both parts exist: province "A" and city "B" give "A-B",
            // and a missing part leaves the row empty.
            if (userModel.getProvince() != null && userModel.getCity() != null)
                address = userModel.getProvince() + "-" + userModel.getCity();
            addressTv.setText(address);
            if (userModel.getIDNumber() != null)
                personIdTv.setText(userModel.getIDNumber());
            // The passTv text doubles as state. Non-empty means a password exists, so onClick
            // opens the change screen instead of the set screen.
            if (!TextUtils.isEmpty(userModel.getPwdStr()))
                passTv.setText(R.string.modify);
            // Non-empty weixinTv makes a click offer unbinding instead of a new WeChat login.
            if (!TextUtils.isEmpty(userModel.getUnionid()))
                weixinTv.setText(R.string.bound);

            // Once a signature image name exists, the text hint is hidden and the image is loaded
            // in its place.
            if (!TextUtils.isEmpty(userModel.getElectronicSignatureName())) {
                autographTv.setVisibility(View.GONE);
                Glide.with(this).load(userModel.getElectronicSignatureName()).into(autographIv);
            }
        }
    }

    /**
     * Dispatches row clicks by view id. Editor screens, the enterprise screens, the set-password
     * screen and the photo picker all start with request code 100, while the signature screen uses
     * 122. onActivityResult tells the request-100 replies apart by result code.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_ll:
                startCamera();
                break;
            case R.id.name_ll:
                startUserEdit(getString(R.string.full_name), nameTv.getText().toString());
                break;
            case R.id.sex_ll:
                showGenderDialog();
                break;
            case R.id.mailbox_ll:
                startUserEdit(getString(R.string.mailbox), mailboxTv.getText().toString());
                break;
            case R.id.enterprise_ll:
                // With no saved enterprise id the user picks one from the list; otherwise the
                // current enterprise's details open.
                if (TextUtils.isEmpty(UserUtil.getEnterpriseID(this)))
                    ViewUtility.NavigateActivityForResult(this, EnterpriseListActivity.class, 100);
                else
                    ViewUtility.NavigateActivityForResult(this, EnterpriseInfoActivity.class, 100);
                break;
            case R.id.person_id_ll:
                startUserEdit(getString(R.string.id_number), personIdTv.getText().toString());
                break;
            case R.id.working_address_ll:
                getProvinceList();
                break;
            case R.id.person_qualification_ll:
                ViewUtility.NavigateActivity(this, PersonalQualificationListActivity.class);
                break;
            case R.id.pass_ll:
                // Empty text here means initData found no password in userModel.
                if (passTv.length() == 0) {
                    startSetPassWord();
                } else {
                    ViewUtility.NavigateActivity(this, ModifyPasswordActivity.class);
                }
                break;
            case R.id.weixin_ll:
                if (weixinTv.length() > 0) {
                    showUnbindWeiXinDialog();
                } else {
                    wxLogin();
                }
                break;
            case R.id.evaluate_ll:
                ViewUtility.NavigateActivity(this, UserEvaluateActivity.class);
                break;
            case R.id.autograph_ll:
                // The signature screen is opened with the current signature name, so it needs a
                // loaded profile.
                if (userModel == null)
                    break;
                Bundle bundle = new Bundle();
                bundle.putString("signatureName",  userModel.getElectronicSignatureName());
                ViewUtility.NavigateActivityForResult(this, ElectronAutographActivity.class, bundle, 122);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by pull-to-refresh and the first load in onCreate.
     */
    SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getUserInfo();
        }
    };

    /**
     * Sends a WeChat authorization request with the snsapi_userinfo scope and returns at once.
     * Bind data is applied only when weixinReceiver later gets a broadcast carrying userInfo.
     */
    public void wxLogin() {
        boolean isIntalledWeiXin = mWxApi.isWXAppInstalled();
        if (!isIntalledWeiXin) {
            ToastUtil.showShort(R.string.your_phone_does_not_install_wechat);
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mWxApi.sendReq(req);
    }
    /**
     * Reloads the profile by logging in again with the name and password saved in SPUtil. It uses
     * the supervision endpoint when YunKan.isSupervision() is true.
     */
    private void getUserInfo() {
        String userName = (String) SPUtil.get(this, "userName", "");
        final String userPwd = (String) SPUtil.get(this, "passWord", "");
        UserModel userModel = new UserModel();
        userModel.setContact(userName);
        userModel.setPwdStr(userPwd);
        String json = GsonHolder.toJson(userModel);
        // tag(this) lets onDestroy cancel this request through cancelTag.
        OkGo.post(YunKan.isSupervision() ? Urls.NNLOGIN : Urls.LOGIN)
                .tag(this)
                .headers("userToken", "")
                .upJson(json)
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Stops the spinner before parsing, so it ends even when parsing throws.
                        refreshLayout.setRefreshingEnd();
                        LogUtil.e("------------------------------->" + s);
                        try {
                            ResultModel result = GsonHolder.fromJsonResultModel(s, UserModel.class);
                            if (result != null) {
                                if (result.isState()) {
                                    UserInfoActivity.this.userModel = (UserModel) result.getModel();
                                    // Writes the stored password into the returned model before
                                    // saving, so initData keeps the change-password label and
                                    // later updates carry it.
                                    UserInfoActivity.this.userModel.setPwdStr(userPwd);
                                    UserUtil.saveUserInfo(UserInfoActivity.this, UserInfoActivity.this.userModel);
                                    initData(true);
                                    // Posts an EnterpriseModel event on EventBus after each
                                    // successful refresh.
                                    EventBus.getDefault().post(new EnterpriseModel());
                                } else {
                                    ToastUtil.showShort(result.getResult());
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged; the rows keep what they showed before.
                            LogUtil.w(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showNetworkFailure();
                        refreshLayout.setRefreshingEnd();
                        // With no response there is no profile to edit, so the screen closes.
                        UserInfoActivity.this.finish();
                    }
                });
    }

    /**
     * Asks for confirmation, then sends a copy of the profile with unbindWeiXin applied; userModel
     * itself changes only when the update succeeds.
     */
    private void showUnbindWeiXinDialog() {
        DialogUtil.showSubmit(this, getString(R.string.unbind_wechat_or_not), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModel userModel = (UserModel) UserInfoActivity.this.userModel.clone();
                userModel.unbindWeiXin();
                UserUpdate(userModel);
            }
        });
    }

    /**
     * onActivityResult treats result code 3 under request 100 as a new password in the extra
     * "text".
     */
    public void startSetPassWord() {
        Bundle bundle = new Bundle();
        ViewUtility.NavigateActivityForResult(this, SetPassWordActivity.class, bundle, 100);
    }

    /**
     * Passes the row title and current value. The editor is expected to answer with result code 1
     * and the extras "type" and "text", and "type" is matched against these same title strings to
     * pick the field.
     */
    public void startUserEdit(String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("text", value);
        ViewUtility.NavigateActivityForResult(this, UserEditActivity.class, bundle, 100);
    }

    /**
     * Sets up the shared ImagePicker singleton for a single cropped rectangular image. The reply
     * is read as result code 1004 with the items under "extra_result_items".
     */
    public void startCamera() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", false);
        startActivityForResult(intent, 100);
    }

    //性别选择
    private void showGenderDialog() {
        // The chosen item's text from the genders array is sent unchanged as the new sex value.
        if (userModel == null)
            return;
        new MaterialDialog.Builder(this)
                .title(R.string.gender)
                .items(R.array.genders)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        UserModel userModel = (UserModel) UserInfoActivity.this.userModel.clone();
                        userModel.setSex(text + "");
                        UserUpdate(userModel);
                    }
                }).show();
    }

    //城市选择
    private void getProvinceList() {
        // Only province and city are offered (showCounty false). A null part is sent as an empty
        // string, which initData then shows as "A-" or "-B".
        if (userModel == null)
            return;
        CityPicker.Builder builder = new CityPicker.Builder()
                .showCounty(false)
                .doneTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .cityPickedListener(new CityPicker.OnCityPickedListener() {
                    @Override
                    public void onPicked(Province province, City city, County district) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(province != null ? province.getName() : "")
                                .append(city != null ? city.getName() : "");
                        UserModel userModel = (UserModel) UserInfoActivity.this.userModel.clone();
                        userModel.setProvince(province != null ? province.getName() : "");
                        userModel.setCity(city != null ? city.getName() : "");

                        UserUpdate(userModel);
                    }
                });
        cityPicker.setBuilder(builder);
        cityPicker.show();
    }

    /**
     * Request 100 is shared, so the result code picks the action. Code 1 is an edited text field,
     * 2 a chosen enterprise, 3 a new password, 4 and 5 a profile changed elsewhere and reloaded
     * from UserUtil, and 1004 a picked photo. Request 122 with RESULT_OK returns the signature
     * name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 4 and 5 rebuild userModel from storage, so they run even with no profile loaded.
        // Every other request-100 reply needs userModel to clone.
        if (userModel == null && requestCode == 100 && resultCode != 4 && resultCode != 5)
            return;
        if (requestCode == 100 && resultCode == 1) {
            String type = data.getStringExtra("type");
            String result = data.getStringExtra("text");
            UserModel userModel = (UserModel) this.userModel.clone();
            // Titles come from getString, so the match follows the current locale. A type matching
            // no title still sends an unchanged copy.
            if (type.equalsIgnoreCase(getString(R.string.full_name)))
                userModel.setRName(result);
            if (type.equalsIgnoreCase(getString(R.string.mailbox)))
                userModel.setEmail(result);
            if (type.equalsIgnoreCase(getString(R.string.id_number)))
                userModel.setIDNumber(result);
            UserUpdate(userModel);
        }
        if (requestCode == 100 && resultCode == 3) {
            String result = data.getStringExtra("text");
            UserModel userModel = (UserModel) this.userModel.clone();
            userModel.setPwdStr(result);
            UserUpdate(userModel);
        }
        if (requestCode == 100 && resultCode == 2) {
            String enterpriseID = data.getStringExtra("EnterpriseID");
            String enterpriseName = data.getStringExtra("Name");
            String enterpriseAdrress = data.getStringExtra("EnterpriseAddress");
            UserModel userModel = (UserModel) this.userModel.clone();
            userModel.setEnterpriseID(enterpriseID);
            userModel.setEnterpriseName(enterpriseName);
            userModel.setEnterpriseAddress(enterpriseAdrress);
            // The relation to the previous enterprise is set to null in the copy before sending.
            userModel.setUserEnterpriseRelationModel(null);
            UserUpdate(userModel);
        }
        // Same as code 5, except that it also posts an EnterpriseModel event on EventBus.
        if (requestCode == 100 && resultCode == 4) {
            userModel = UserUtil.getUserInfo(this);
            initData(false);
            setResult(100);
            EventBus.getDefault().post(new EnterpriseModel());
        }
        if (requestCode == 100 && resultCode == 5) {
            userModel = UserUtil.getUserInfo(this);
            initData(false);
            setResult(100);
        }

        //相机选择
        if (resultCode == 1004 && data != null && requestCode == 100) {
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (imageItems != null && imageItems.size() > 0)
                UserPhotoUpload(imageItems.get(0).path);
        }
        //数字签收
        if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            String elecSginaturName = data.getStringExtra("signatureName");
            userModel.setElectronicSignatureName(elecSginaturName);
            UserUtil.saveUserInfo(UserInfoActivity.this, userModel);
            if (!TextUtils.isEmpty(userModel.getElectronicSignatureName())) {
                autographTv.setVisibility(View.GONE);
                Glide.with(UserInfoActivity.this).load(userModel.getElectronicSignatureName()).into(autographIv);
            }

        }
    }

    /**
     * Sends the edited copy to the update endpoint. setUserModel swaps it in only on success, so
     * after a failure userModel and the rows keep their old values.
     */
    private void UserUpdate(UserModel data) {
        String json = GsonHolder.toJson(data);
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
     * On success the server's model becomes userModel, with the saved password put back as in
     * getUserInfo. It is then saved, redrawn without reloading the avatar, and reported with
     * result 100. A rejected update shows the server's message instead.
     */
    private void setUserModel(String s) {
        String password = (String) SPUtil.get(this, "passWord", "");
        try {
            ResultModel result = GsonHolder.fromJsonResultModel(s, UserModel.class);
            if (result != null) {
                if (result.isState()) {
                    ToastUtil.showShort(R.string.modify_success);
                    userModel = (UserModel) result.getModel();
                    userModel.setPwdStr(password);
                    UserUtil.saveUserInfo(UserInfoActivity.this, userModel);
                    initData(false);
                    setResult(100);
                } else {
                    ToastUtil.showShort(result.getResult());
                }
            }
        } catch (Exception e) {
            LogUtil.w(e);
        }
    }

    /**
     * 上传个人信息
     */
    final BroadcastReceiver weixinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // WeChat data is bound by cloning the loaded profile, so broadcasts that arrive before
            // the first refresh are dropped. openid, head image, nickname and unionid are copied
            // from the WXUserinfo parcel, and the copy goes through UserUpdate.
            if (UserInfoActivity.this.userModel == null)
                return;
            WXUserinfo userinfo = intent.getParcelableExtra("userInfo");
            UserModel userModel = (UserModel) UserInfoActivity.this.userModel.clone();
            userModel.setOpenid(userinfo.getOpenid());
            userModel.setHeadimgurl(userinfo.getHeadimgurl());
            userModel.setNickname(userinfo.getNickname());
            userModel.setUnionid(userinfo.getUnionid());
            UserUpdate(userModel);
        }
    };

    /**
     * 上传个人头像
     */
    private void UserPhotoUpload(String picPath) {
        // The saved password is read first so it can be restored into the returned model, as the
        // other success paths do.
        final String userPwd = (String) SPUtil.get(this, "passWord", "");
        UserModel userModel = new UserModel();
        userModel.setUserID(this.userModel.getUserID());
        // The upload gets a fresh name for each call, e.g. "<guid>.jpg", so a new photo does not
        // reuse the old name.
        userModel.setPhotoName(Common.getGUIDS() + ".jpg");
        String json = GsonHolder.toJson(userModel);
        LogUtil.e("------------->" + json);
        // Sent as multipart form data: the JSON under "UserInfoJson" and the picked file under
        // "file".
        OkGo.post(Urls.USUEPHOTOUPLOAD)
                .headers("userToken", "")
                .params("UserInfoJson", json)
                .params("file", new File(picPath))
                .execute(new DialogCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtil.e("s----------------------->" + s);
                        try {
                            ResultModel result = GsonHolder.fromJsonResultModel(s, UserModel.class);
                            if (result != null) {
                                if (result.isState()) {
                                    UserInfoActivity.this.userModel = (UserModel) result.getModel();
                                    UserInfoActivity.this.userModel.setPwdStr(userPwd);
                                    UserUtil.saveUserInfo(UserInfoActivity.this, UserInfoActivity.this.userModel);
                                    // Passes true, since the photo name has changed and the avatar
                                    // has to be reloaded.
                                    initData(true);
                                    setResult(100);
                                } else {
                                    ToastUtil.showShort(result.getResult());
                                }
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

    /**
     * Cancels requests tagged with this activity, so their callbacks do not reach views after
     * destroy, and unregisters the receiver added in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        unregisterReceiver(weixinReceiver);
    }

}
