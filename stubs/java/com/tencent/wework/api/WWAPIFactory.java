// Stand-in for WeCom open SDK WWAPIFactory (not available): a WeCom API that hands a message to WeCom only when the
// WeCom app is installed (asked of the package manager) and keeps the last message handed over.
package com.tencent.wework.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.wework.api.model.WWMediaLink;

public class WWAPIFactory {
    static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(Context context) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The last message handed to WeCom by any API instance, or null. */
    public static WWMediaLink getLastSentMessage() {
        return StandInApi.lastSent;
    }

    private static final class StandInApi implements IWWAPI {
        static volatile WWMediaLink lastSent;
        private final Context context;
        private volatile String schema;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String schema) {
            if (TextUtils.isEmpty(schema)) return false;
            this.schema = schema;
            return true;
        }

        @Override
        public boolean sendMessage(WWMediaLink message) {
            if (schema == null || message == null || TextUtils.isEmpty(message.webpageUrl)) return false;
            try {
                context.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            lastSent = message;
            return true;
        }
    }
}
