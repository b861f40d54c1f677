package com.renmevo.yunkan.callback;

/**
 * Runs once the permissions a screen asked for are granted. The screens override it under either
 * name: requesters call onGranted(), which hands on to onPermissionGranted() unless overridden.
 */
public interface PermissionCallback {
    default void onGranted() {
        onPermissionGranted();
    }

    default void onPermissionGranted() {
    }
}
