/*
 * Wraps one shared OkHttpClient for asynchronous HTTP calls: JSON POST, empty form POST, GET,
 * downloading an image to a PNG file, and multipart file upload. Every request method builds its
 * request under the instance lock, enqueues it, and returns at once. Results reach an
 * OkHttpCallback later on OkHttp's dispatcher threads as a string, usually the body text, or an
 * empty string on transport failure. The Ext variants send transport failures to a separate
 * OkHttpCallbackException instead. The POST JSON and POST token methods add the current DoUser
 * token as a "token" header when it is non-null. getNetworkType classifies the active connection
 * as a small integer.
 */
package com.zalranor.custom.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zalranor.domain.dobj.DoUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";

    /**
     * Static, so all OkHttpUtils objects share one client, with one connection pool and one
     * dispatcher. It is created lazily by getOkHttpInst.
     */
    private static OkHttpClient mOkHttpClient;

    // HTTP请求各种媒体资源类型常量
    private final MediaType MT_JSON = MediaType.parse("application/json;charset=utf-8");
    /**
     * This field and MT_JSON are per instance. MT_JSON gives JSON bodies an explicit utf-8
     * charset, and MT_PNG types the part that httpPostImage sends.
     */
    private final MediaType MT_PNG = MediaType.parse("image/png");


    /**
     * Shared instance returned by getInstance. Objects built directly with the public constructor
     * still use the same static client.
     */
    private static OkHttpUtils instance = null;

    /**
     * Creating the client here means it exists before any request method runs.
     */
    public OkHttpUtils(){
        getOkHttpInst();
    }

    /**
     * The lock is taken only when no instance exists yet. Inside it, a new instance is built if
     * the instance or the shared client is still null.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null || mOkHttpClient == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client once, then raises OkHttp's limit on concurrent requests to one host from
     * its default of 5 to 20. The lock is on the current object, not the class.
     */
    private OkHttpClient getOkHttpInst()
    {
        if( mOkHttpClient == null ) {
            synchronized (this){
                if (mOkHttpClient == null) {
                    mOkHttpClient = new OkHttpClient();
                    mOkHttpClient.dispatcher().setMaxRequestsPerHost(20);
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * Returns 0 when there is no connectivity service or no connected Wi-Fi or mobile network, 1
     * for Wi-Fi, 2 for a mobile connection whose extra info is "cmwap" or "cmwap:gsm", and 3 for
     * any other mobile connection. Networks are scanned in array order, and the first connected
     * Wi-Fi or mobile entry decides the result; connected networks of other types are skipped.
     * Example: the entries [mobile CONNECTED "cmnet", wifi CONNECTED] return 3, because the mobile
     * entry comes first.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        } else {
            NetworkInfo[] array=cm.getAllNetworkInfo();
            if (array != null) {
                for(int i=0;i<array.length;i++){
                    if(array[i].getState()== NetworkInfo.State.CONNECTED)
                    {
                        if(array[i].getType()== ConnectivityManager.TYPE_WIFI)
                        {
                            //这里可以判断是否是wifi,（这里有限制，只能判断是否联网）
                            return 1;
                        }
                        else if(array[i].getType()==ConnectivityManager.TYPE_MOBILE)
                        {
                            //这里可以判断是否是3G,（這裏有限制，只能判断是否联网）
                            String s = array[i].getExtraInfo();
                            // Calling equalsIgnoreCase on the literal means a null extra info just
                            // fails both tests, and the method returns 3.
                            if ("cmwap".equalsIgnoreCase(s) || "cmwap:gsm".equalsIgnoreCase(s))
                                return 2;
                            return 3;
                        }

                    }
                }
            }
        }
        return 0;
    }

    /**
     * The synchronized lock covers only building and enqueueing the request. callback runs later
     * on an OkHttp thread, so any UI work inside it must be moved to the main thread.
     */
    public synchronized void httpPostJson(String urlPath,String jsonStr,final OkHttpCallback callback)    {
        Log.i("OkHttpUtils", "urlPath::" + urlPath);
        RequestBody body = RequestBody.create(MT_JSON,jsonStr);


        Request request;
        // The token is read on every call, so the latest value is sent. When it is null, the
        // header is left out entirely rather than sent empty.
        String token = DoUser.getToken();
        if(token != null) {
            request = new Request.Builder()
                    .url(urlPath)
                    .addHeader("token", token)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(urlPath)
                    .post(body)
                    .build();
        }

        getOkHttpInst().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("OkHttpUtils", "httpPostJson IOException:::" + e.toString());
                try {
                    // A transport failure arrives as an empty string, the same value an empty body
                    // would give, so callers cannot tell the two apart.
                    callback.onCallback("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the whole body. The HTTP status is not checked, so an
                // error response's body is passed on like a successful one.
                String body = response.body().string();
                Log.i("OkHttpUtils", "body:::" + body);
                if(body != null) {
                    try {
                        // A JSONException thrown by the caller's parsing is printed and swallowed
                        // here, so it never leaves the OkHttp thread.
                        callback.onCallback(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the same request as httpPostJson. The difference is that transport failures go to
     * callbackExcept, so both callbacks must be non-null.
     */
    public synchronized void httpPostJsonExtException(String urlPath, String jsonStr, final OkHttpCallback callback, final OkHttpCallbackException callbackExcept)    {
        Log.i("OkHttpUtils", "urlPath::" + urlPath);
        RequestBody body = RequestBody.create(MT_JSON,jsonStr);


        Request request;
        String token = DoUser.getToken();
        if(token != null) {
            request = new Request.Builder()
                    .url(urlPath)
                    .addHeader("token", token)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder()
                    .url(urlPath)
                    .post(body)
                    .build();
        }


        getOkHttpInst().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("OkHttpUtils", "httpPostJson IOException:::" + e.toString());
                try {
                    // Unlike httpPostJson, callback is not called on failure.
                    callbackExcept.onCallbackException("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i("OkHttpUtils", "body:::" + body);
                if(body != null) {
                    try {
                        callback.onCallback(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts an empty form body, so the request carries only the URL and the token header when one
     * exists.
     */
    public synchronized void httpPostToken(String urlPath, final OkHttpCallback callback)    {
        FormBody body = new FormBody.Builder()
                .build();


        String token = DoUser.getToken();
        Request.Builder builder = new Request.Builder()
                .url(urlPath)
                .post(body);
        if (token != null) {
            builder.addHeader("token", token);
        }
        Request request = builder.build();

        getOkHttpInst().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("OkHttpUtils", "httpPostToken IOException:::" + e.toString());
                try {
                    callback.onCallback("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This logs the request URL under the "body" label.
                Log.i("OkHttpUtils", "body:::" + urlPath);
                String body = response.body().string();
                Log.i("OkHttpUtils", "body:::" + body);
                if(body != null) {
                    try {
                        callback.onCallback(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds the same request as httpPostToken, but transport failures go to callbackExcept rather
     * than callback.
     */
    public synchronized void httpPostTokenExtException(String urlPath, final OkHttpCallback callback, final OkHttpCallbackException callbackExcept)    {
        FormBody body = new FormBody.Builder()
                .build();


        String token = DoUser.getToken();
        Request.Builder builder = new Request.Builder()
                .url(urlPath)
                .post(body);
        if (token != null) {
            builder.addHeader("token", token);
        }
        Request request = builder.build();

        getOkHttpInst().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("OkHttpUtils", "httpPostToken IOException:::" + e.toString());
                try {
                    callbackExcept.onCallbackException("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("OkHttpUtils", "body:::" + urlPath);
                String body = response.body().string();
                Log.i("OkHttpUtils", "body:::" + body);
                if(body != null) {
                    try {
                        callback.onCallback(body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends a plain GET with no token header, unlike the POST JSON and POST token methods.
     */
    public synchronized void httpGet(final String url,final  OkHttpCallback callback){
        Request request = new Request.Builder().url(url).get().build();
        getOkHttpInst().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onCallback("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If reading the body with string() throws an IOException, the exception leaves
                // onResponse before callback is reached, so callback gets no value in that case.
                ResponseBody body = response.body();
                if(body != null) {
                    try {
                        callback.onCallback(body.string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Downloads an image, decodes it, and re-encodes it as PNG at imgPathName. Here the meaning of
     * the callback value is reversed: an empty string means the file was written, and any other
     * value is an exception message, which may itself be null.
     */
    public synchronized void httpGetImg(final String url, final String imgPathName, final OkHttpCallback callback){
        Request request = new Request.Builder().url(url).get().build();
        getOkHttpInst().newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onCallback(e.getMessage());
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap bitmap;
                try {
                    // decodeStream returns null for data it cannot decode. compress then throws a
                    // NullPointerException, which the catch reports. By that point the output file
                    // has already been created or truncated.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    FileOutputStream out = new FileOutputStream(imgPathName);
                    try {
                        // PNG is lossless, so Android ignores the quality value of 100.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    callback.onCallback("");
                } catch (Exception e) {
                    try {
                        callback.onCallback(e.getMessage());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } finally {
                    // The response is closed on every path, including when decoding or writing
                    // fails.
                    response.close();
                }
            }
        });
    }


    /**
     * Sends one multipart form part named "file", typed image/png, using the file's own name. No
     * token header is added. The file is read only when OkHttp writes the request, so a missing
     * file surfaces through onFailure as an empty string.
     */
    public synchronized void httpPostImage(String url, String filePath, final OkHttpCallback callback) {
        final File file = new File(filePath);
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MT_PNG, file))
                .build();
        // 创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        getOkHttpInst().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onCallback("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if(body != null) {
                    try {
                        callback.onCallback(body.string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Works the same way as httpPostImage, except that the part's media type is
     * "multipart/form-data" rather than image/png.
     */
    public synchronized void httpUploadFile(String url, String filePath, final OkHttpCallback callback) {

        MultipartBody.Builder builder = new MultipartBody.Builder();

        File file = new File(filePath);
        RequestBody fbody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        builder.addFormDataPart("file", file.getName(), fbody);

        MultipartBody requestBody = builder.setType(MultipartBody.FORM).build();
        // 创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        getOkHttpInst().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    callback.onCallback("");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if(body != null) {
                    try {
                        callback.onCallback(body.string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        callback.onCallback("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Receives an empty string when a request in an Ext method fails at the transport level.
     */
    public interface OkHttpCallbackException{
        void onCallbackException(String jData) throws JSONException;
    }

    /**
     * Receives the response text or an empty string. A JSONException thrown from it is caught and
     * printed by every request method.
     */
    public interface OkHttpCallback{
        void onCallback(String jData) throws JSONException;

    }

    /**
     * Receives a list of parsed objects of type T.
     */
    public interface OkHttpCallbackByClass<T>{
        void onCallback(List<T> jData);

    }
}
