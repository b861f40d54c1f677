// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served): request builder shared by GET and POST.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Collects url, tag, headers and parameters, then execute() sends the request through
 * OkGo's OkHttpClient. A reply outside 2xx, a failed conversion or a failed connection ends in
 * onError; a request cancelled through OkGo.cancelTag ends silently.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** isReplace (true when left out) drops earlier values of the key; false adds another value. */
    public R params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) {
            return (R) this;
        }
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    /** Sets the method, the url with any query and the body on the builder. */
    protected abstract void prepare(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().tag(tag);
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Values such as names typed by the user may be non-ASCII; they go out as UTF-8.
            headerBuilder.addUnsafeNonAscii(header.getKey(), header.getValue());
        }
        builder.headers(headerBuilder.build());
        prepare(builder);
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        final Handler main = new Handler(Looper.getMainLooper());

        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(BaseRequest.this);
                }
            });
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(main, call, null, e, callback);
            }

            @Override
            public void onResponse(Call c, final Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(main, call, response,
                            new IllegalStateException("HTTP " + response.code() + " " + response.message()), callback);
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    deliverError(main, call, response, e, callback);
                    return;
                }
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        callback.onSuccess(result, call, response);
                        callback.onAfter(result, null);
                    }
                });
            }
        });
    }

    private static <T> void deliverError(Handler main, final Call call, final Response response,
                                         final Exception e, final AbsCallback<T> callback) {
        if (call.isCanceled()) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
