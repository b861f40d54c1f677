/*
 * Base screen with a title bar. onCreate installs the base layout and its toolbar. The overridden
 * setContentView variants put the screen's layout into the content frame, and onContentAdded then
 * sets mView and switches to the layout's own toolbar when it has one. Every title setter writes
 * to whichever toolbar is current. requestPermission stores a callback and the requested
 * permissions, and calls back once all of them are held, either at once or after the permission
 * answer.
 */
package com.renmevo.yunkan.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.renmevo.yunkan.util.ToastUtil;

/**
 * 带返回按钮和标题栏的界面基类。onCreate installs activity_back_base, and setContentView puts the
 * screen's own layout into its back_content frame, so the title bar sits above every screen. A
 * screen whose layout brings its own R.id.toolbar uses that one and the frame's bar is hidden.
 */
public class BackActivity extends BaseActivity {

    /**
     * 标题栏
     */
    protected Toolbar toolbar;
    /**
     * 界面内容（setContentView 放入的布局）
     */
    protected View mView;

    private Toolbar baseToolbar;
    private FrameLayout contentLayout;
    private PermissionCallback permissionCallback;
    private String[] pendingPerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is needed here because this class's own setContentView writes into
        // contentLayout, which is still null at this point.
        super.setContentView(R.layout.activity_back_base);
        baseToolbar = (Toolbar) findViewById(R.id.back_toolbar);
        contentLayout = (FrameLayout) findViewById(R.id.back_content);
        // The base toolbar serves as the action bar until a content layout brings its own.
        useToolbar(baseToolbar);
    }

    private void useToolbar(Toolbar bar) {
        toolbar = bar;
        // Starts blank so no default label shows before the screen sets its title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call replaces whatever a previous call put in the frame.
        contentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentLayout, true);
        onContentAdded();
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        onContentAdded();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        contentLayout.addView(view, params);
        onContentAdded();
    }

    private void onContentAdded() {
        // mView is the single root of the content. If more than one view was added, for example a
        // merge layout inflating two children, mView is the frame itself.
        mView = contentLayout.getChildCount() == 1 ? contentLayout.getChildAt(0) : contentLayout;
        View own = contentLayout.findViewById(R.id.toolbar);
        // The identity check avoids registering the same toolbar again when it is already in use.
        if (own instanceof Toolbar && own != toolbar) {
            baseToolbar.setVisibility(View.GONE);
            useToolbar((Toolbar) own);
        }
        // Called by hand because the content goes into an existing frame rather than through the
        // window's own setContentView.
        onContentChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in useToolbar acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置标题
     */
    public void setBarTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setBarTitle(int title) {
        toolbar.setTitle(title);
    }

    public void setToolbarTitle(String title) {
        setBarTitle(title);
    }

    @Override
    public void setToolbarTitle(int title) {
        setBarTitle(title);
    }

    public void setTitleText(String title) {
        setBarTitle(title);
    }

    public void setTitleRes(int title) {
        setBarTitle(title);
    }

    public void setTitleResource(int title) {
        setBarTitle(title);
    }

    /**
     * 设置副标题
     */
    public void setSubBarTitle(String subTitle) {
        toolbar.setSubtitle(subTitle);
    }

    public void setSubBarTitle(int subTitle) {
        toolbar.setSubtitle(subTitle);
    }

    public void showMessage(String message) {
        ToastUtil.showShort(message);
    }

    /**
     * 显示或关闭加载对话框
     */
    public void showLoading(boolean show, String message) {
        if (show) {
            showProgressDialog();
            progressDialog.setMessage(message);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * 申请定位权限
     */
    public void checkPermissions(PermissionCallback callback) {
        requestPermission(callback, R.string.location, LOCATION_PERMISSIONS);
    }

    public void requestPermission(PermissionCallback callback) {
        requestPermission(callback, R.string.location, LOCATION_PERMISSIONS);
    }

    /**
     * 申请指定权限，全部获得后调用 callback.onGranted()
     */
    public void requestPermission(PermissionCallback callback, int messageid, String... perms) {
        // Only the latest request is remembered: a second call before the first is answered
        // replaces both the callback and the permissions.
        permissionCallback = callback;
        pendingPerms = perms;
        if (EasyPermissions.hasPermissions(this, perms)) {
            grantPending();
        } else {
            // Every request uses request code 1, so answers are not told apart by code;
            // onPermissionsAllGranted checks the stored permissions instead.
            EasyPermissions.requestPermissions(this, getString(messageid), 1, perms);
        }
    }

    @Override
    public void onPermissionsAllGranted() {
        super.onPermissionsAllGranted();
        // Rechecks the stored permissions, since the notification alone does not say which request
        // it answers. With nothing pending, nothing runs.
        if (pendingPerms != null && EasyPermissions.hasPermissions(this, pendingPerms)) {
            grantPending();
        }
    }

    private void grantPending() {
        // The callback is cleared before it runs, so a second grant notification cannot call it
        // twice.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        if (callback != null) {
            callback.onGranted();
        }
    }
}
