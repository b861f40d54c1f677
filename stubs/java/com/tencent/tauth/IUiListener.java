// Stand-in for Tencent QQ open SDK IUiListener (not available): hears how a QQ call ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
