/*
 * Callback that receives an integer button type from the main activity.
 */
package com.zalranor.custom.callback.global;

public interface ICallBackMainActivity {
    void CallBackBtn(int type);
}
