/*
 * Wraps Android runtime permission checks and requests so a caller can pass an Activity, a support
 * Fragment or a platform Fragment as a plain Object host. requestPermissions may first show a
 * rationale dialog, then hands off to executePermissionsRequest for the system request. The host
 * forwards the system's answer to onRequestPermissionsResult, which splits it into granted and
 * denied lists and calls PermissionCallbacks. checkDeniedPermissionsNeverAskAgain can lead the
 * user to the app's settings screen, started with SETTINGS_REQ_CODE.
 * checkExternalStoragePermissions deals on its own with all-files access from API level R up.
 */
package com.renmevo.yunkan.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    /**
     * Returns true only when every listed permission is granted. An empty perms array also returns
     * true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, @NonNull String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Stops at the first permission that is not granted, so later ones are not checked.
        for (String perm : perms) {
            boolean hasPerm = (ActivityCompat.checkSelfPermission(context, perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the platform's own OK and Cancel strings as the dialog button labels.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode, @NonNull final String... perms) {
        requestPermissions(host, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }

    /**
     * The host must be an Activity or Fragment, or checkCallingObjectSuitability throws
     * IllegalArgumentException. The rationale dialog appears when at least one permission wants a
     * rationale.
     */
    public static void requestPermissions(final Object host, String rationale, int ok, int cancel, final int requestCode, @NonNull final String... perms) {
        checkCallingObjectSuitability(host);

        boolean shouldShowRationale = false;
        for (String perm : perms) {
            // This short-circuits. With perms {A, B} where A wants a rationale, B is never
            // queried.
            shouldShowRationale = shouldShowRationale || shouldShowRequestPermissionRationale(host, perm);
        }

        if (shouldShowRationale) {
            Activity ac = getActivity(host);
            // A Fragment host with no attached Activity ends here silently: no request is made and
            // no callback fires.
            if(ac == null){
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ac);
            builder.setMessage(rationale)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button goes on to the system request. Its outcome
                            // reaches the host's onRequestPermissionsResult later, not this
                            // method.
                            executePermissionsRequest(host, perms, requestCode);
                        }
                    })
                    .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel reports every requested permission as denied under the same
                            // requestCode, without asking the system. Hosts that do not implement
                            // PermissionCallbacks get no notice.
                            if (host instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) host).onPermissionsDenied(requestCode,Arrays.asList(perms));
                            }
                        }
                    })
                    .create()
                    .show();
        } else {
            executePermissionsRequest(host, perms, requestCode);
        }
    }

    /**
     * Call this from the host's own onRequestPermissionsResult, passing the host as object.
     * permissions and grantResults are parallel arrays, and grantResults must be at least as long
     * as permissions.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object object) {
        checkCallingObjectSuitability(object);

        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            // Any result other than PERMISSION_GRANTED counts as denied.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Callbacks fire in this order: granted, then denied, then all-granted. For results
        // {CAMERA granted, STORAGE denied}, onPermissionsGranted([CAMERA]) runs, then
        // onPermissionsDenied([STORAGE]), and onPermissionsAllGranted is skipped. Empty arrays
        // fire nothing.
        if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()  && object instanceof PermissionCallbacks) {
            ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
        }
        // Fires only when at least one permission was granted and none was denied.
        if(!granted.isEmpty() && denied.isEmpty()  && object instanceof PermissionCallbacks){
            ((PermissionCallbacks) object).onPermissionsAllGranted();
        }
    }

    /**
     * Passes a null listener, so the cancel button only closes the dialog.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, String rationale,
                                                              int ok, int cancel, List<String> deniedPerms) {
        return checkDeniedPermissionsNeverAskAgain(object, rationale, ok, cancel, null, deniedPerms);
    }

    /**
     * Looks for the first permission in deniedPerms for which no rationale would be shown, and
     * shows one settings dialog for it. Returns true as soon as it finds one. Returns false if
     * every permission would still show a rationale, or if the list is empty.
     */
    public static boolean checkDeniedPermissionsNeverAskAgain(final Object object, String rationale,
                                                              int ok, int cancel, DialogInterface.OnClickListener listener, List<String> deniedPerms) {
        for (String deniedPerm : deniedPerms) {
            if (!shouldShowRequestPermissionRationale(object, deniedPerm)) {

                Activity ac = getActivity(object);
                if(ac == null){
                    // With no Activity available this still returns true, but no dialog is shown.
                    return true;
                }
                // Direct the user to the app settings screen to grant the permission
                new AlertDialog.Builder(ac)
                        .setMessage(rationale)
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Opens this app's details page in system settings. The host
                                // learns of the return in onActivityResult under
                                // SETTINGS_REQ_CODE.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", ac.getPackageName(), null));
                                startAppSettingsScreen(object, intent);
                            }
                        })
                        .setNegativeButton(cancel, listener)
                        .create()
                        .show();
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the host's type. A host of any other type gets false, which callers read as
     * "no rationale needed".
     */
    private static boolean shouldShowRequestPermissionRationale(Object object, String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }

    /**
     * The host is checked again here because this also runs from the rationale dialog's click
     * handler.
     */
    private static void executePermissionsRequest(Object object, String[] perms, int requestCode) {
        checkCallingObjectSuitability(object);

        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    /**
     * A Fragment returns null here when it is not attached. Callers treat null as "cannot show a
     * dialog".
     */
    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return ((Activity) object);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            return null;
        }
    }

    /**
     * A host of any other type makes this silently do nothing.
     */
    private static void startAppSettingsScreen(Object object, Intent intent) {
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        }
    }

    /**
     * A platform Fragment is accepted only when the running device's SDK_INT is at least M. Its
     * permission methods need that level.
     */
    private static void checkCallingObjectSuitability(Object object) {
        // Make sure Object is an Activity or Fragment
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (!(isSupportFragment || isActivity || (isAppFragment && isMinSdkM))) {
            if (isAppFragment) {
                throw new IllegalArgumentException(
                        "Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * Request code for the settings screen, so the host can recognise that return in
     * onActivityResult.
     */
    public static final int SETTINGS_REQ_CODE = 16061;

    /**
     * Extends OnRequestPermissionsResultCallback, so an implementing host also has
     * onRequestPermissionsResult, where it forwards to the static method above.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsAllGranted();

    }

    /**
     * Below R this always returns true and does not look at ordinary storage permissions. From R
     * up without all-files access, it shows the dialog and returns false at once, before the user
     * answers. The caller has to check again after the user comes back from settings.
     */
    public static Boolean checkExternalStoragePermissions(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                new AlertDialog.Builder(activity)
                        .setMessage("缺少存储权限，是否打开？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                // The package: URI targets the access toggle for this app only.
                                intent.setData(Uri.parse("package:"+activity.getPackageName()));
                                // Started with startActivity, not for a result, so no callback
                                // arrives when the user returns.
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
}
