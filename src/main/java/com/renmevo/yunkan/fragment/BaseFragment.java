/*
 * Runs a caller's action once the requested runtime permissions are held, via the app's
 * EasyPermissions helper. checkPermission stores the listener and either calls it at once or
 * requests the permissions with a rationale and request code 1. The system result is forwarded to
 * EasyPermissions with this fragment as callback target; onPermissionsAllGranted then runs the
 * stored listener, and onPermissionsDenied passes the denied list to
 * checkDeniedPermissionsNeverAskAgain with the perm_tip text.
 */
package com.renmevo.yunkan.fragment;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.CheckPermListener;
import com.renmevo.yunkan.permission.EasyPermissions;

import java.util.List;

public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks{


    public void checkPermission(CheckPermListener listener, int messageid, String... perm) {
        mListener = listener;

        if (EasyPermissions.hasPermissions(getContext(), perm)) {
            if (mListener != null)
                mListener.superPermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(messageid), 1, perm);
        }
    }
    /**
     * Only one listener is held, so a second checkPermission before the first result replaces the
     * pending action.
     */
    private CheckPermListener mListener;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms);
    }

    @Override
    public void onPermissionsAllGranted() {
        if (mListener != null) {
            mListener.superPermission();
        }
    }

}
