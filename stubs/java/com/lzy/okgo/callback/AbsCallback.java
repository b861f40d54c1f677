// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served): base of the request callbacks.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * convertSuccess runs on OkHttp's thread and turns the response into T; every other method is
 * called on the main thread: onBefore before the request leaves, then onSuccess or onError, then
 * onAfter. A cancelled request calls none of them after onBefore.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no answer came (no connection, timeout). */
    public void onError(Call call, Response response, Exception e) {
    }

    /** t is null after an error; e is null after a success. */
    public void onAfter(T t, Exception e) {
    }

    /** progress is the fraction done (0..1); networkSpeed is in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
