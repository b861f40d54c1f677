// Stand-in for LitePal (org.litepal, not served): Application that gives LitePal its context.
package org.litepal;

import android.app.Application;
import android.content.Context;

import org.litepal.exceptions.GlobalException;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new GlobalException("Application context is null. Extend org.litepal.LitePalApplication "
                    + "or call LitePal.initialize(Context) first.");
        }
        return sContext;
    }
}
