/*
 * Wraps each response body in one that counts bytes as the caller reads them and turns the count
 * into a whole percent of the body's content length. Progress goes to whatever listener sits under
 * the request's URL string in the shared static LISTENERS map. The lookup happens on every read,
 * so a listener added mid-download starts getting updates from then on, and one removed stops
 * getting them.
 */
package com.renmevo.yunkan.glide;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp interceptor that reports how much of a download has arrived, in percent, to the listener
 * registered for its URL. Listeners are called on the main thread. It reports only for requests
 * made by an OkHttp client that has it added as an interceptor.
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * read() queries this map on network threads, so a concurrent map lets other threads add and
     * remove listeners at the same time.
     */
    static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ResponseBody body = response.body();
        // A response with no body is passed through unchanged.
        if (body == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(url, body)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, so the byte count carries over between source() calls.
            if (source == null) {
                source = Okio.buffer(new CountingSource(body.source()));
            }
            return source;
        }

        private class CountingSource extends ForwardingSource {
            private long read;
            /**
             * Starts at -1 so the first read always reports, even at 0%.
             */
            private int lastProgress = -1;

            CountingSource(Source delegate) {
                super(delegate);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                long total = contentLength();
                if (n == -1) {
                    // At end of stream the count snaps to the full length. Example: total 2000
                    // bytes read as 800 and then 1200 reports 40 and then 100; the end-of-stream
                    // read repeats 100 and posts nothing.
                    read = total > 0 ? total : read;
                } else {
                    read += n;
                }
                // An unknown length (-1) gives no percentage.
                if (total > 0) {
                    // Integer division truncates: 1999 of 2000 bytes gives 199900 / 2000 = 99.
                    final int progress = (int) (100 * read / total);
                    final ProgressListener listener = LISTENERS.get(url);
                    // Posting only when the percent changes avoids one main-thread post per read.
                    if (listener != null && progress != lastProgress) {
                        lastProgress = progress;
                        // The posted Runnable captures this read's final locals, so later reads
                        // can't change the value it delivers.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
                return n;
            }
        }
    }
}
