/*
 * Callback with a single, parameterless method for refreshing the GPS location.
 */
package com.zalranor.custom.callback.global;

/**
 *
 * Gps接口
 * 
 */
public interface ICallBackGpsRefresh
{
    public void refreshGpsLocation();
}
