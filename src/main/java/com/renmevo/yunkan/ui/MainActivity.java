/*
 * Home screen that switches between tab fragments from a bottom bar and runs several start-up
 * jobs. onCreate first handles a pending project invitation or a first-run login. It then checks
 * the server for a different APK version, builds the tabs, starts NetworkService and, when logged
 * in, LoginService with its broadcast receiver. Tab fragments are created on first selection, then
 * only hidden and shown, and onAttachFragment recovers them after recreation. An update is
 * downloaded with a progress dialog and installed through the platform installer, asking for the
 * unknown-sources permission on Android 8 and later. The back key exits only when pressed twice
 * within two seconds.
 */
package com.renmevo.yunkan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.callback.OnClickListener;
import com.renmevo.yunkan.common.Const;
import com.renmevo.yunkan.common.Urls;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.db.UserProjectRelationDao;
import com.renmevo.yunkan.fragment.InviteToProjectFragment;
import com.renmevo.yunkan.fragment.MaiListFragment;
import com.renmevo.yunkan.model.ApkInfo;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.UserProjectRelation;
import com.renmevo.yunkan.network.OkUtil;
import com.renmevo.yunkan.ui.hole.HoleRecentlyFragment;
import com.renmevo.yunkan.ui.project.ProjectListFragment;
import com.renmevo.yunkan.ui.supervise.MainFragment;
import com.renmevo.yunkan.ui.supervise.ProjectListNnFragment;
import com.renmevo.yunkan.ui.user.EnterpriseBindActivity;
import com.renmevo.yunkan.ui.user.LoginActivity;
import com.renmevo.yunkan.ui.user.LoginBroadcast;
import com.renmevo.yunkan.ui.user.LoginService;
import com.renmevo.yunkan.ui.user.UserFragment;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.SPUtil;
import com.renmevo.yunkan.util.ToastUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.renmevo.yunkan.util.ViewUtility;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity {

    /**
     * Intent action the login receiver is registered for in validateLogin.
     */
    public static final String FLAG = "login";
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    /**
     * Each fragment field stays null until its tab is first chosen or onAttachFragment restores
     * it; hideAllFragment hides only the non-null ones.
     */
    MainFragment mainFragment;
    ProjectListFragment projectFragment;
    ProjectListNnFragment projectListNnFragment;
    HoleRecentlyFragment holeRecentlyFragment;
    MaiListFragment maiListFragment;
    UserFragment userFragment;
    /**
     * Set when a download finishes; read both by a direct install and by the retry in
     * onActivityResult after the permission screen.
     */
    File apkFile;
    LoginBroadcast loginBroadcast;
    /**
     * Identifies the result returned from the unknown-sources settings screen.
     */
    private static final int REQUEST_CODE_APP_INSTALL = 10010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // An invitation id stored by LoadingActivity from a launching link is handled here, then
        // cleared to "" so it is not shown again.
        if (!TextUtils.isEmpty(YunKan.getInvitationProjectID())) {
            inviteToProject(YunKan.getInvitationProjectID());
            YunKan.setInvitationProjectID("");
        } else {
            if (UserUtil.isFirst(this)) {
                ViewUtility.NavigateActivity(this, LoginActivity.class);
            }
            SPUtil.put(this, "first", "first");
        }

        // The update check is sent before the tabs are built, so its dialog can appear over any
        // tab.
        getApk();
        initView();

        startService(new Intent(this, NetworkService.class));
        validateLogin();
        getSoilTestConfigureByEnterpriseID();
    }

    private void initView() {
        // Supervision mode always gets its own tab set; otherwise the set and the title of the My
        // tab depend on whether a user is logged in.
        if (YunKan.isSupervision()) {
            bottomBar.setItems(R.xml.bottombar_nn_tabs);
        } else {
            if (YunKan.isLogin()) {
                bottomBar.getTabWithId(R.id.tabMy).setTitle(getString(R.string.my));
                bottomBar.setItems(R.xml.bottombar_login_tabs);
            } else {
                bottomBar.getTabWithId(R.id.tabMy).setTitle(getString(R.string.not_login));
                bottomBar.setItems(R.xml.bottombar_tabs);
            }
        }

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Every selection hides all created fragments first, then adds the chosen one on
                // its first visit or shows the existing one, so each tab keeps its state.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                hideAllFragment(transaction);

                switch (tabId) {
                    case R.id.tabProject:
                        // The project tab holds a different fragment in supervision mode, and each
                        // kind has its own field.
                        if (YunKan.isSupervision()) {
                            if (projectListNnFragment == null) {
                                projectListNnFragment = new ProjectListNnFragment();
                                transaction.add(R.id.contentContainer, projectListNnFragment);
                            } else {
                                transaction.show(projectListNnFragment);
                            }
                        } else {
                            if (projectFragment == null) {
                                projectFragment = new ProjectListFragment();
                                transaction.add(R.id.contentContainer, projectFragment);
                            } else {
                                transaction.show(projectFragment);
                            }
                        }
                        break;
                    case R.id.tabMain:
                        if (mainFragment == null) {
                            mainFragment = new MainFragment();
                            transaction.add(R.id.contentContainer, mainFragment);
                        } else {
                            transaction.show(mainFragment);
                        }
                        break;
                    case R.id.tabRecently:
                        if (holeRecentlyFragment == null) {
                            holeRecentlyFragment = new HoleRecentlyFragment();
                            transaction.add(R.id.contentContainer, holeRecentlyFragment);
                        } else {
                            transaction.show(holeRecentlyFragment);
                        }
                        break;
                    case R.id.tabMail:
                        if (maiListFragment == null) {
                            maiListFragment = MaiListFragment.newInstance();
                            transaction.add(R.id.contentContainer, maiListFragment);
                        } else {
                            transaction.show(maiListFragment);
                        }
                        break;
                    case R.id.tabMy:
                        if (userFragment == null) {
                            userFragment = UserFragment.newInstance();
                            transaction.add(R.id.contentContainer, userFragment);
                        } else {
                            transaction.show(userFragment);
                        }

                        // Opening the My tab clears the badge that
                        // GetNeedAuditProjectProjectRelationModelList may have set on it.
                        bottomBar.getTabWithId(R.id.tabMy).removeBadge();
                        break;
                }
                // Allows the commit even after the activity state has been saved, at the cost that
                // this change may be lost on restore.
                transaction.commitAllowingStateLoss();
            }
        });

        // When the "register" preference is true, EnterpriseBindActivity is opened over this
        // screen.
        if ((boolean) SPUtil.get(this, "register", false)) {
            ViewUtility.NavigateActivity(this, EnterpriseBindActivity.class);
        }
    }

    /**
     * After recreation the fragment manager re-attaches the old fragments; filling only null
     * fields here lets tab selection show them instead of adding duplicates to the container.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (mainFragment == null && fragment instanceof MainFragment) {
            mainFragment = (MainFragment) fragment;
        }
        if (projectFragment == null && fragment instanceof ProjectListFragment) {
            projectFragment = (ProjectListFragment) fragment;
        }
        if (projectListNnFragment == null && fragment instanceof ProjectListNnFragment) {
            projectListNnFragment = (ProjectListNnFragment) fragment;
        }
        if (holeRecentlyFragment == null && fragment instanceof HoleRecentlyFragment) {
            holeRecentlyFragment = (HoleRecentlyFragment) fragment;
        }
        if (maiListFragment == null && fragment instanceof MaiListFragment) {
            maiListFragment = (MaiListFragment) fragment;
        }
        if (userFragment == null && fragment instanceof UserFragment) {
            userFragment = (UserFragment) fragment;
        }
    }

    public void hideAllFragment(FragmentTransaction transaction) {
        if (mainFragment != null)
            transaction.hide(mainFragment);
        if (projectFragment != null)
            transaction.hide(projectFragment);
        if (projectListNnFragment != null)
            transaction.hide(projectListNnFragment);
        if (holeRecentlyFragment != null)
            transaction.hide(holeRecentlyFragment);
        if (maiListFragment != null)
            transaction.hide(maiListFragment);
        if (userFragment != null)
            transaction.hide(userFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made through OkUtil with this activity as tag.
        OkUtil.getInstance().cancelTag(this);
        // The receiver exists only if validateLogin found a logged-in user, so unregistering is
        // guarded.
        if (loginBroadcast != null) {
            unregisterReceiver(loginBroadcast);
        }
        stopService(new Intent(MainActivity.this, LoginService.class));
        stopService(new Intent(MainActivity.this, NetworkService.class));
    }

    /**
     * Runs only for a logged-in user; any exception from starting the service is printed and
     * ignored.
     */
    private void validateLogin() {
        if (YunKan.isLogin()) {
            loginBroadcast = new LoginBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(FLAG);
            registerReceiver(loginBroadcast, filter);

            try {
                startService(new Intent(MainActivity.this, LoginService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取登陆人员邀请加入项目数据
     */
    private void GetNeedAuditProjectProjectRelationModelList() {
        if (YunKan.isLogin()) {
            OkUtil.getInstance().GetNeedAuditProjectProjectRelationModelList(this, new OkUtil.OnSuccessListener() {
                @Override
                public void onSuccess(String msg) {
                    // The response body is taken as the pending-invitation count; text that is not
                    // an integer makes parseInt throw.
                    int count = Integer.parseInt(msg);
                    bottomBar.getTabWithId(R.id.tabMy).setBadgeCount(count);

                    SPUtil.put(MainActivity.this, "badgeCount", count);
                }
            });
        }
    }

    /**
     * Shows the invitation dialog and, if no one is logged in, opens LoginActivity over it at
     * once.
     */
    private void inviteToProject(String ProjectID) {
        InviteToProjectFragment.newInstance(ProjectID).showDialog(this).setOnClickListener(new OnClickListener<Project>() {
            @Override
            public void onClick(Project project) {
                // Nothing is saved or refreshed if the project tab has never been created.
                if (projectFragment != null) {
                    if (project != null) {//保存
                        ProjectDao dao = new ProjectDao(MainActivity.this);
                        // A project returned from the dialog is stored locally as already uploaded
                        // and linked to the current user, then the list is reloaded from the
                        // database; a null project reloads the list from the network.
                        project.setUpload(true);
                        dao.addIfNotExists(project);

                        UserProjectRelationDao relationDao = new UserProjectRelationDao(MainActivity.this);
                        relationDao.add(new UserProjectRelation(YunKan.getUserId(), project.getProjectID()));

                        projectFragment.onRefreshList();
                    } else projectFragment.onNetworkRefreshList();
                }
            }
        });

        if (!YunKan.isLogin()) {
            ViewUtility.NavigateActivity(this, LoginActivity.class);
        }
    }

    private void getSoilTestConfigureByEnterpriseID() {
        // The configuration is fetched only while no soil test category is cached, with no
        // callbacks.
        String soilTestCategory = (String) SPUtil.get(this, "soil_test_category", "");
        if (TextUtils.isEmpty(soilTestCategory))
            OkUtil.getInstance().getSoilTestConfigureByEnterpriseID(this, null, null);
    }

    private void getApk() {
        final String version = Common.getVersion(this);
        String url = Urls.GET_APK;
        if (YunKan.isSupervision())
            url = Urls.GETOwner_APK;

        OkUtil.getInstance().postJson(url, "", this, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtil.e(s);
                ResultModel<ApkInfo> resultModel = GsonHolder.fromJsonResultModel(s, ApkInfo.class);
                if (resultModel.isState()) {
                    ApkInfo apkInfo = resultModel.getModel();
                    // Any version string that differs, older or newer, triggers the prompt, e.g. a
                    // local "1.2.0" against a server "1.1.9".
                    if (!apkInfo.getVersion().equalsIgnoreCase(version)) {
                        String content = "";
                        if (apkInfo.getContent() != null)
                            content = apkInfo.getContent();

                        // The dialog cannot be cancelled and has only the update button, so it
                        // stays until the user starts the download.
                        new MaterialDialog.Builder(MainActivity.this)
                                .cancelable(false)
                                .title(R.string.discovery_new_versions)
                                .content(getString(R.string.app_name) + "V" + apkInfo.getVersion() + ":\n\n" + content.replace("\\n", "\n"))
                                .positiveText(R.string.update_immediately)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        showDownloadDialog(apkInfo.getVersion(), apkInfo.getPath());
                                    }
                                })
                                .show();
                    }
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
     * 显示下载进度对话框
     */
    private void showDownloadDialog(final String version, String path) {
        // A determinate dialog with a 0 to 100 scale that cannot be dismissed by the user; the
        // download callbacks close it.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.app_name) + "V" + version)
                .progress(false, 100, true)
                .cancelable(false)
                .show();

        // Creates the download directory and any missing parents before the file is written there.
        File file = new File(Const.APK_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        GetRequest request = OkGo.get(path).tag(this);
        // The file is always saved as yk.apk, replacing any earlier download of that name.
        request.execute(new FileCallback(Const.APK_PATH, "yk.apk") {  //文件下载时，可以指定下载的文件目录和文件名
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (file != null) {
                    apkFile = file;
                    checkIsAndroidO();//安装
                }
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                // progress runs from 0 to 1 and is cut down to a whole percent, e.g. 0.456 gives
                // 45.
                int curr = (int) (progress * 100);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(curr);
                    progressDialog.setProgressNumberFormat(Common.convertFileSize(currentSize) + " / " + Common.convertFileSize(totalSize));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.showNetworkFailure();
            }
        });
    }

    private void checkIsAndroidO() {
        // On Android 8 and later the app needs permission to install packages; without it the
        // settings screen opens and installation resumes in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isHasInstallPermissionWithO(this)) {
                installApk(apkFile);
            } else {
                startInstallPermissionSettingActivity(this);
            }
        } else {
            installApk(apkFile);
        }
    }

    /**
     * 8.0安装APK权限
     */
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 8.0安装APK权限
     */
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // The package URI makes the settings screen open directly on this app's entry.
        Uri packageURI = Uri.parse("package:" + this.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installation is retried only when the settings screen returns RESULT_OK for this
        // request.
        if (requestCode == REQUEST_CODE_APP_INSTALL && resultCode == RESULT_OK) {
            installApk(apkFile);
        }
    }

    private void installApk(File apkFile) {
        if (apkFile == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 a file URI passed to another app throws, so a FileProvider content URI
        // with a read grant is used; the authority must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.renmevo.yunkan.fileprovider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long exitTime = 0;

    /**
     * 点击两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by exit and super is not called, so back never closes this
        // screen by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // A second press within 2000 ms exits the app, e.g. presses 1500 ms apart exit, while
        // presses 2500 ms apart show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShort(R.string.press_the_exit_procedure_again);
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().AppExit();
        }
    }
}
