package com.renmevo.yunkan.callback;

/**
 * Runs once every permission asked for by BaseFragment/BackActivity.checkPermission is held.
 */
public interface CheckPermListener {
    void superPermission();
}
