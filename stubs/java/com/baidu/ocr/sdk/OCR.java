// Stand-in for Baidu OCR SDK OCR (not available): token set-up without the OCR server. With the licence file the app
// ships (assets/aip.license) or an API key and secret key, it answers with a token built from what it was handed;
// without them it reports an error, so the licence check stays in force. Answers arrive on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class OCR {
    static final String LICENSE_FILE = "aip.license";
    private static OCR instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private OCR(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR(context);
        return instance;
    }

    /** Token from the licence file in the app's assets. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        byte[] license;
        try (InputStream in = context.getAssets().open(LICENSE_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            license = out.toByteArray();
        } catch (IOException e) {
            answer(listener, null, new OCRError(110, "license file " + LICENSE_FILE + " not found in assets"));
            return;
        }
        if (license.length == 0) {
            answer(listener, null, new OCRError(110, "license file " + LICENSE_FILE + " is empty"));
            return;
        }
        answer(listener, new AccessToken(digest(license)), null);
    }

    /** Token from an API key and secret key. */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (TextUtils.isEmpty(ak) || TextUtils.isEmpty(sk)) {
            answer(listener, null, new OCRError(110, "api key and secret key are required"));
            return;
        }
        answer(listener, new AccessToken(digest((ak + ":" + sk).getBytes())), null);
    }

    private void answer(final OnResultListener<AccessToken> listener, final AccessToken token, final OCRError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (token != null) listener.onResult(token);
                else listener.onError(error);
            }
        });
    }

    private static String digest(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
