/*
 * Runs the settings screen. It shows the installed version, hides or shows entries according to
 * login and supervision state, and routes taps to sub-screens. It also offers three actions: an
 * update check, a background dictionary repair, and sign-out and account deregistration, each of
 * which asks for confirmation. The update check posts to the server and offers a download when the
 * server's version string differs from the installed one. The repair runs CopyDBTask: it parses a
 * bundled JSON raw resource, recreates three tables if they are missing, and inserts their rows.
 * The activity keeps the latest task so onDestroy can dismiss its progress dialog.
 */
package com.renmevo.yunkan.ui.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.DialogCallback;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.ParameterDao;
import com.renmevo.yunkan.db.RockSoilNameDao;
import com.renmevo.yunkan.db.RockSoilTypeDao;
import com.renmevo.yunkan.model.ApkInfo;
import com.renmevo.yunkan.model.Dictionary;
import com.renmevo.yunkan.model.Parameter;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.MainActivity;
import com.renmevo.yunkan.ui.record.model.RockSoilName;
import com.renmevo.yunkan.ui.record.model.RockSoilType;
import com.renmevo.yunkan.ui.user.LoginOffLineActivity;
import com.renmevo.yunkan.ui.user.SwitchAccountActivity;
import com.renmevo.yunkan.ui.user.UserAgreementActivity;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DialogUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SettingsActivity extends BackActivity {

    @BindView(R.id.signout_btn)
    CardView signoutBtn;
    @BindView(R.id.code_tv)
    TextView codeTv;
    @BindView(R.id.switch_btn)
    CardView switchBtn;
    @BindView(R.id.setting_template)
    RelativeLayout settingTemplate;
    @BindView(R.id.setting_auto)
    RelativeLayout settingAuto;
    @BindView(R.id.setting_record)
    RelativeLayout settingRecord;
    @BindView(R.id.setting_photo)
    RelativeLayout settingPhoto;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    @BindView(R.id.setting_update)
    RelativeLayout settingUpdate;
    @BindView(R.id.loginOffLine_btn)
    CardView loginOfflineBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setBarTitle(R.string.setting);

        // This is the same version string that getApk later compares with the server's.
        codeTv.setText(Common.getVersion(this));

        // When not logged in, only four entries are hidden; loginOfflineBtn is set only in the
        // logged-in branch and otherwise keeps its layout default.
        if (YunKan.isLogin()) {
            signoutBtn.setVisibility(View.VISIBLE);
            settingTemplate.setVisibility(View.VISIBLE);
            switchBtn.setVisibility(View.VISIBLE);
            settingAuto.setVisibility(View.VISIBLE);
            loginOfflineBtn.setVisibility(View.VISIBLE);
        } else {
            signoutBtn.setVisibility(View.GONE);
            settingTemplate.setVisibility(View.GONE);
            switchBtn.setVisibility(View.GONE);
            settingAuto.setVisibility(View.GONE);
        }

        // This check runs after the login branch and overrides it; a logged-in supervision user,
        // for example, still sees sign-out, switch account, auto upload and deregistration, but
        // not template, record or photo settings.
        if (YunKan.isSupervision()) {
            settingRecord.setVisibility(View.GONE);
            settingPhoto.setVisibility(View.GONE);
            settingTemplate.setVisibility(View.GONE);
        }

        bottomLl.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves nine view ids; the sign-out, switch and deregistration buttons have their
     * own handlers further down.
     */
    @OnClick({R.id.setting_update, R.id.privacy_tv, R.id.agreement_tv, R.id.setting_auto, R.id.setting_template,
            R.id.setting_repair_dictionary, R.id.setting_offline, R.id.setting_photo, R.id.setting_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_template:
                ViewUtility.NavigateActivity(this, TemplateSetActivity.class);
                break;
            case R.id.privacy_tv:
                ViewUtility.NavigateActivity(this, UserPrivacyActivity.class);
                break;
            case R.id.agreement_tv:
                ViewUtility.NavigateActivity(this, UserAgreementActivity.class);
                break;
            case R.id.setting_auto:
                ViewUtility.NavigateActivity(this, AutoUploadSetActivity.class);
                break;
            case R.id.setting_record:
                ViewUtility.NavigateActivity(this, RecordCustomActivity.class);
                break;
            case R.id.setting_photo:
                ViewUtility.NavigateActivity(this, RecordCameraSetActivity.class);
                break;
            case R.id.setting_update:
                getApk();
                break;
            case R.id.setting_repair_dictionary:
                // A new task is created on each tap because an AsyncTask instance can execute only
                // once, and the field keeps only the latest so onDestroy releases that task's
                // dialog.
                copyDBTask = new CopyDBTask(this);
                copyDBTask.execute();
                break;
            case R.id.setting_offline:
                ViewUtility.NavigateActivity(this, OfflineMapActivity.class);
                break;
            default:
                break;
        }
    }

    CopyDBTask copyDBTask;

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, because a dialog still showing when its
        // activity is destroyed leaks its window.
        if (copyDBTask != null) {
            copyDBTask.releaseDialog();
        }
        super.onDestroy();
    }

    /**
     * The class is static and holds the activity through a WeakReference, so background work does
     * not keep a finished activity alive.
     */
    private static class CopyDBTask extends AsyncTask<String, String, Boolean> {

        private WeakReference<Activity> reference;
        private ProgressDialog dialog;

        CopyDBTask(Activity activity) {
            reference = new WeakReference<>(activity);
            // The dialog is built on the calling UI thread with the activity as its context,
            // before the reference could be cleared.
            dialog = new ProgressDialog(reference.get());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("修复中...");
        }

        @Override
        protected void onPreExecute() {
            // The null check covers the case where releaseDialog has already cleared the dialog.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // If the activity has already been collected, the task reports failure without
            // touching resources or the database.
            if (reference.get() == null) {
                return false;
            }
            Activity activity = reference.get();

            Dictionary dictionary;
            InputStream inputStream = null;
            try {
                inputStream = activity.getResources().openRawResource(R.raw.dictionary);
                // The resource is read into a buffer sized from available(), decoded as UTF-8 and
                // parsed by Gson into one Dictionary holding all three lists.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                String text = new String(buffer, "UTF-8");
                dictionary = GsonHolder.fromJson(text, Dictionary.class);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }

            // A parse that yields no object is also treated as a failure.
            if (dictionary == null) {
                return false;
            }

            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
            try {
                // These calls create the three tables only if they do not exist, so the inserts
                // below still have tables even when the tables were dropped or never created.
                TableUtils.createTableIfNotExists(databaseHelper.getConnectionSource(), RockSoilType.class);
                TableUtils.createTableIfNotExists(databaseHelper.getConnectionSource(), RockSoilName.class);
                TableUtils.createTableIfNotExists(databaseHelper.getConnectionSource(), Parameter.class);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }

            List<RockSoilType> typeList = dictionary.getRockSoilTypes();
            List<RockSoilName> nameList = dictionary.getRockSoilNames();
            List<Parameter> parameterList = dictionary.getParameters();

            // The lists are inserted in a fixed order: types, then names, then parameters. Nothing
            // these calls return is checked, so the task returns true once all three have
            // returned.
            new RockSoilTypeDao(activity).addll(typeList);
            new RockSoilNameDao(activity).addll(nameList);
            new ParameterDao(activity).addll(parameterList);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog may already be null here if onDestroy called releaseDialog while the work
            // was running.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The toast text is chosen only from the Boolean that doInBackground returned.
            ToastUtil.showShort(result ? "修复成功!" : "修复失败!");
        }

        /**
         * Nulling the field makes the dialog checks in onPreExecute and onPostExecute skip it from
         * then on.
         */
        private void releaseDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void getApk() {
        // This is captured as final so the anonymous callback can compare against it.
        final String version = Common.getVersion(this);
        String url = Urls.GET_APK;
        // Supervision users query a separate update URL.
        if (YunKan.isSupervision()){
            url =Urls.GETOwner_APK;
        }
        // The request is posted with an empty JSON body, and DialogCallback ties the request to
        // this activity.
        OkUtil.getInstance().postJson(url, "", this, new DialogCallback(this) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                ResultModel result = GsonHolder.fromJsonResultModel(body, ApkInfo.class);
                // A dialog appears only when state is true and the versions differ when compared
                // ignoring case. Installed "1.2.0" against a server "1.2.1" shows the dialog;
                // "1.2.0" against "1.2.0", or a false state, falls through to the latest-version
                // toast.
                if (result.isState()) {
                    final ApkInfo apkInfo = (ApkInfo) result.getModel();
                    if (!apkInfo.getVersion().equalsIgnoreCase(version)) {

                        // A null content is replaced with "" so the dialog text never contains the
                        // word null.
                        String content = apkInfo.getContent() != null ? apkInfo.getContent() : "";
                        new MaterialDialog.Builder(SettingsActivity.this)
                                .title(R.string.discovery_new_versions)
                                .content(getString(R.string.app_name) + "V" + apkInfo.getVersion() + ":\n" + content)
                                .positiveText(R.string.update_immediately)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The download path is handed to DownloadApkService as the
                                        // extra "url".
                                        ViewUtility.startService(SettingsActivity.this, DownloadApkService.class, "url", apkInfo.getPath());
                                    }
                                })
                                .negativeText(R.string.talk_later)
                                .show();
                        // Returning here skips the latest-version toast below.
                        return;
                    }
                }
                ToastUtil.showShort(R.string.currently_the_latest_version);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The superclass handling runs first, then a generic network-failure toast is
                // shown.
                super.onError(call, response, e);
                ToastUtil.showNetworkFailure();
            }
        });
    }

    /**
     * This no-argument overload is bound only to the sign-out button, separately from the nine-id
     * handler above.
     */
    @OnClick(R.id.signout_btn)
    public void onViewClicked() {
        signOut();
    }

    private void signOut() {
        DialogUtil.showSubmit(this, getString(R.string.confirm_to_logout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs only after the user confirms: it logs out, navigates to MainActivity
                // and then shows the logged-out toast.
                YunKan.logout();
                ViewUtility.NavigateActivate(SettingsActivity.this, MainActivity.class);
                ToastUtil.showShort(R.string.logged_out);
            }
        });
    }

    @OnClick(R.id.switch_btn)
    public void onSwitchViewClicked() {
        ViewUtility.NavigateActivity(this, SwitchAccountActivity.class);
    }

    @OnClick(R.id.loginOffLine_btn)
    public void onLoginOffBtnClicked() {
        // The user has to confirm this warning before LoginOffLineActivity opens, and this screen
        // itself removes no data.
        DialogUtil.showSubmit(this, "注销账号会删除个人信息和本地未上传数据，是否继续", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtility.NavigateActivity(SettingsActivity.this, LoginOffLineActivity.class);
            }
        });
    }
}
