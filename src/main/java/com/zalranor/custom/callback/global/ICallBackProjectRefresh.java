/*
 * Callback with a single, parameterless method for refreshing the project area name.
 */
package com.zalranor.custom.callback.global;

/**
 *
 * Project接口
 * 
 */
public interface ICallBackProjectRefresh
{
    public void refreshProjectAreaName();
}
