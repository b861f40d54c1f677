/*
 * Base fragment that inflates its layout once and reuses that view, binding ButterKnife and then
 * calling the subclass hooks initView, initData and setListener in that order. It also runs a
 * permission flow through EasyPermissions: checkPermission either calls the listener at once or
 * starts a request, and the result callbacks later notify the same stored listener. Shared helpers
 * give a reused Toast, a single progress dialog and activity navigation.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.fragment.BaseFragment;
import com.renmevo.yunkan.permission.EasyPermissions;
import com.zalranor.comlib.base.ProgressDialogView;

import java.util.List;

/**
 * 碎片抽象处理类
 */

public abstract class BackFragment extends BaseFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Kept across view recreation: once inflated, later onCreateView calls return this same view
     * instead of inflating again.
     */
    protected View mView;

    public Activity mContext;

    private CheckPermListener mListener;
    private Toast mToast;
    private ProgressDialogView progress = null;

    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (null == mView) {
            // The hooks run only on this first inflation and only after ButterKnife binding, so
            // subclasses can use bound fields inside them.
            mView = inflater.inflate(getLayoutId(
                    savedInstanceState), null);
            ButterKnife.bind(this, mView);
            initView();
            initData();
            setListener();
        }
        // A cached view may still be attached to an earlier container; it is detached here, since
        // Android does not allow adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only acts if a subclass registers this fragment as the click listener of the
            // R.id.exit view.
            case R.id.exit:
                if (null != mContext) {
                    mContext.finish();
                }
                break;
        }
    }


    /**
     * 6.0以上动态权限申请
     */
    @Override
    public void checkPermission(CheckPermListener listener, int resString, String... mPerms) {
        // Stored so the asynchronous path through onPermissionsAllGranted can call the same
        // listener after the user grants.
        mListener = listener;
        if (EasyPermissions.hasPermissions(getContext(), mPerms)) {
            if (mListener != null)
                mListener.superPermission();
        } else {
            // Every permission request from this fragment uses request code 1.
            EasyPermissions.requestPermissions(this, getString(resString), 1, mPerms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions together with this fragment, which receives
        // the PermissionCallbacks methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Hands the denied permissions to EasyPermissions with the tip text and the setting and
        // cancel labels; any prompt shown is decided there.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.perm_tip), R.string.setting, R.string.cancel,
                null, perms);
    }

    @Override
    public void onPermissionsAllGranted() {
        if (mListener != null)
            mListener.superPermission();
    }


    public void showMessage(String msg) {
        // One Toast is reused, so a new message replaces the current text instead of queueing a
        // separate toast.
        if (null == mToast) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public ProgressDialogView getProgress() {
        return progress;
    }

    public void showProgress(String msg) {
        // Only one dialog at a time: a call while one exists does nothing, and the message is not
        // updated.
        if (progress == null) {
            progress = new ProgressDialogView(getActivity(), msg);
            progress.show();
        }
    }

    public void showProgressNonBack(String msg) {
        if (progress == null) {
            progress = new ProgressDialogView(getActivity(), msg);
            progress.setBackKeyValid(false);
            progress.show();
        }
    }

    public void closeProgress() {
        if (progress != null) {
            progress.dismiss();
            // Clearing the field lets the next showProgress call create a fresh dialog.
            progress = null;
        }
    }

    public void jumpToPage(Class<?> clazz, Bundle options, boolean isFor, int requestCode) {
        if (clazz == null)
            return;
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (options != null) {
            intent.putExtras(options);
        }
        // With isFor set, the result returns to this fragment's onActivityResult with requestCode;
        // the plain start only logs any exception thrown.
        if (isFor) {
            startActivityForResult(intent, requestCode);
        } else {
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
