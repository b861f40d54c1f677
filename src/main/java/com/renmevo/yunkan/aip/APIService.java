/*
 * Calls the face service over HTTP through one shared instance: it obtains an access token, then
 * posts JSON requests to look up, register or search a user's face in the group set by setGroupId.
 * Every request goes through send, which builds the OkHttp client on first use, enqueues the call
 * and turns the reply into a typed result through a Parser. Results and errors are both posted to
 * the main thread. The token stored by initAccessTokenWithAkSk is added as a query parameter to
 * later face calls; until one is set, an empty token is sent.
 */
package com.renmevo.yunkan.aip;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.aip.exception.FaceError;
import com.renmevo.yunkan.aip.model.AccessToken;
import com.renmevo.yunkan.aip.model.RegResult;
import com.renmevo.yunkan.aip.utils.OnResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 考勤打卡的人脸服务（百度 AI 人脸识别 v3 接口）：取访问令牌、查询用户是否已注册人脸、人脸注册和人脸搜索。
 * 服务地址取系统属性 face.host，未设置时为应用服务器地址（YunKan.refreshHostAddress()）。结果在主线程交给 {@link OnResultListener}；
 * 服务返回 error_code 不为 0 时回调 onError。
 */
public class APIService {

    private static final String TOKEN_PATH = "/oauth/2.0/token";
    private static final String USER_GET_PATH = "/rest/2.0/face/v3/faceset/user/get";
    private static final String USER_ADD_PATH = "/rest/2.0/face/v3/faceset/user/add";
    private static final String SEARCH_PATH = "/rest/2.0/face/v3/search";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static APIService instance;

    /**
     * OkHttp runs its callbacks on its own threads, so every listener call is posted through this
     * main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private String accessToken;
    private String groupId;

    private APIService() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances, each with its
     * own token and group id.
     */
    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    private static String host() {
        // The face.host system property is used when set; otherwise the app server address is
        // used. The host is read again for each request.
        return System.getProperty("face.host", YunKan.refreshHostAddress());
    }

    public void init() {
        // The client is built only once. send calls this too, so callers need not call init before
        // the first request.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** 用 API Key / Secret Key 取访问令牌，成功后本服务即使用该令牌 */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, String ak, String sk) {
        RequestBody body = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", ak)
                .add("client_secret", sk)
                .build();
        // The token is looked for in the JSON body whatever the HTTP status, so an error reply is
        // reported through its error_description or error text.
        send(new Request.Builder().url(host() + TOKEN_PATH).post(body).build(), listener, new Parser<AccessToken>() {
            @Override
            public AccessToken parse(JSONObject json) throws FaceError {
                String token = json.optString("access_token", "");
                if (token.isEmpty()) {
                    throw new FaceError(FaceError.JSON_PARSE_ERROR,
                            json.optString("error_description", json.optString("error", "no access_token")));
                }
                // Stored on the OkHttp callback thread before onResult is posted, so the new token
                // is already in place when the listener runs.
                accessToken = token;
                return new AccessToken(token, json.optInt("expires_in"));
            }
        });
    }

    /** 查询用户在人脸库（groupId）中的注册信息；未注册时 onError */
    public void get(OnResultListener<RegResult> listener, String uid) {
        JSONObject params = new JSONObject();
        put(params, "user_id", uid);
        put(params, "group_id", groupId);
        sendFace(USER_GET_PATH, params, listener);
    }

    /** 注册（或替换）用户的人脸 */
    public void reg(OnResultListener<RegResult> listener, File file, String uid, String userInfo) {
        JSONObject params = new JSONObject();
        // If the photo cannot be read, the error is posted to the listener and no request is sent.
        if (!putImage(params, file, listener)) {
            return;
        }
        put(params, "group_id", groupId);
        put(params, "user_id", uid);
        put(params, "user_info", userInfo);
        put(params, "action_type", "REPLACE");
        sendFace(USER_ADD_PATH, params, listener);
    }

    /** 在人脸库中搜索照片上的人脸（限定用户 uid），应答的 result.user_list 带相似度 score */
    public void verify(OnResultListener<RegResult> listener, File file, String uid) {
        JSONObject params = new JSONObject();
        if (!putImage(params, file, listener)) {
            return;
        }
        put(params, "group_id_list", groupId);
        put(params, "user_id", uid);
        put(params, "liveness_control", "NORMAL");
        sendFace(SEARCH_PATH, params, listener);
    }

    private boolean putImage(JSONObject params, File file, OnResultListener<?> listener) {
        try {
            // The whole photo is read into memory and sent as one unbroken Base64 string, with
            // image_type naming that encoding.
            put(params, "image", Base64.encodeToString(readBytes(file), Base64.NO_WRAP));
            put(params, "image_type", "BASE64");
            return true;
        } catch (IOException e) {
            deliverError(listener, new FaceError(FaceError.NETWORK_REQUEST_ERROR, "读取照片失败", e));
            return false;
        }
    }

    private static byte[] readBytes(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file; until then each chunk of up to 8 KB is copied into
            // the output buffer.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Wraps the checked JSONException in an unchecked one, so the request builders need no
            // try block.
            throw new IllegalArgumentException(e);
        }
    }

    private void sendFace(String path, JSONObject params, OnResultListener<RegResult> listener) {
        Request request = new Request.Builder()
                .url(host() + path + "?access_token=" + (accessToken == null ? "" : accessToken))
                .post(RequestBody.create(JSON, params.toString()))
                .build();
        send(request, listener, new Parser<RegResult>() {
            @Override
            public RegResult parse(JSONObject json) throws FaceError {
                // A missing error_code counts as 0, meaning success. A reply with error_code 5 and
                // error_msg "x" instead reaches onError as FaceError(5, "x").
                int code = json.optInt("error_code", 0);
                if (code != 0) {
                    throw new FaceError(code, json.optString("error_msg"));
                }
                // The whole reply is kept as text, and callers read fields such as
                // result.user_list themselves.
                return new RegResult(json.toString());
            }
        });
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws FaceError;
    }

    private <T> void send(Request request, final OnResultListener<T> listener, final Parser<T> parser) {
        init();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new FaceError(FaceError.NETWORK_REQUEST_ERROR, "网络请求失败", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A missing body becomes "", which new JSONObject rejects, so an empty reply
                    // ends as JSON_PARSE_ERROR with the HTTP code in its message.
                    String body = response.body() == null ? "" : response.body().string();
                    final T result = parser.parse(new JSONObject(body));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } catch (FaceError e) {
                    deliverError(listener, e);
                } catch (IOException | JSONException e) {
                    deliverError(listener, new FaceError(FaceError.JSON_PARSE_ERROR,
                            "应答无法解析 (HTTP " + response.code() + ")", e));
                } finally {
                    // Closed in finally so the response is released on every path, including parse
                    // errors.
                    response.close();
                }
            }
        });
    }

    /**
     * Errors are posted to the main thread just like results, so onError and onResult reach the
     * listener on the same thread.
     */
    private void deliverError(final OnResultListener<?> listener, final FaceError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
