/*
 * Ties each screen's lifetime to the shared ActivityManager registry and keeps at most one waiting
 * permission listener in mListener. checkPermission either runs the listener at once or stores it
 * and asks EasyPermissions; the system's answer is handed to EasyPermissions with this screen as
 * its callbacks. After that, onPermissionsAllGranted runs and clears the listener, while
 * onPermissionsDenied only clears it. The progress dialog is built on first show and reused
 * afterwards.
 */
package com.renmevo.yunkan.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.permission.EasyPermissions;

import java.util.List;

/**
 * 界面基类。Registers every screen with ActivityManager while it lives, and gives the screens
 * runtime permission checks (as BaseFragment does for fragments), full-screen mode and a progress
 * dialog.
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * 定位所需权限
     */
    protected static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    protected ProgressDialog progressDialog;
    /**
     * Only the last listener passed to checkPermission is kept.
     */
    private CheckPermListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Closed here so a progress dialog still on screen goes away with its window instead of
        // outliving it.
        dismissProgressDialog();
        ActivityManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否全屏显示（隐藏状态栏）
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 设置标题栏标题
     */
    public void setToolbarTitle(int title) {
        // Without a support action bar, the title is set on the activity itself.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            setTitle(title);
        }
    }

    public void initTitle(int title) {
        setToolbarTitle(title);
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Keeps a finishing screen from showing the dialog and avoids showing a dialog that is
        // already open.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 6.0以上动态权限申请。If every permission is already held, the listener runs at once;
     * otherwise they are requested with request code 1 and messageid as the rationale.
     */
    public void checkPermission(CheckPermListener listener, int messageid, String... perms) {
        mListener = listener;
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Cleared because the listener is run directly here; only a request that is still
            // waiting keeps one in mListener.
            mListener = null;
            if (listener != null) {
                listener.superPermission();
            }
        } else {
            // Until the answer arrives, the listener waits in mListener, and calling
            // checkPermission again meanwhile replaces it.
            EasyPermissions.requestPermissions(this, getString(messageid), 1, perms);
        }
    }

    /**
     * 定位权限申请
     */
    public void checkPermissionLocation(CheckPermListener listener) {
        checkPermission(listener, R.string.location, LOCATION_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This screen is passed as the callbacks, so the answer comes back to the methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A refusal drops the waiting listener, so it does not run on a later grant.
        mListener = null;
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.perm_tip),
                R.string.setting, R.string.cancel, null, perms);
    }

    @Override
    public void onPermissionsAllGranted() {
        // Taken and cleared before the call, so the listener runs at most once, even if it starts
        // another checkPermission that stores a new one.
        CheckPermListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.superPermission();
        }
    }
}
