package com.renmevo.yunkan.callback;

import android.app.Activity;

/**
 * The same progress-dialog string callback as DialogCallback, under the name the sediment upload
 * uses.
 */
public abstract class DialogStringCallback extends DialogCallback {

    public DialogStringCallback(Activity activity) {
        super(activity);
    }
}
