package com.renmevo.yunkan.callback;

import android.app.Activity;

/**
 * The progress-dialog string callback used with HttpClient (map, section-line and sediment
 * screens).
 */
public abstract class HttpCallback extends DialogCallback {

    public HttpCallback(Activity activity) {
        super(activity);
    }
}
