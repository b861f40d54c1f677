/*
 * Callback with a single, parameterless method for refreshing the Tpp information.
 */
package com.zalranor.custom.callback.global;

/**
 *
 * Tpp接口
 * 
 */
public interface ICallBackTppRefresh
{
    public void refreshTppInfo();
}
