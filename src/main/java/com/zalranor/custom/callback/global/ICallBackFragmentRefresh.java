/*
 * Callback that receives an integer code when a fragment change is requested.
 */
package com.zalranor.custom.callback.global;

/**
 *
 * Fragment刷新接口
 * 
 */
public interface ICallBackFragmentRefresh
{
    public void ChangeFragment(int callback);
}
