/*
 * Callback with a single, parameterless method, invoked once a map move finishes.
 */
package com.zalranor.custom.callback.global;

/**
 *
 * map接口
 *
 */
public interface ICallBackMapRefresh
{
    public void refreshMapMoveOver();
}
