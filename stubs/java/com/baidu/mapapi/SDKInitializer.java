// Stand-in for Baidu Map SDK SDKInitializer (not available): keeps the application context, privacy consent and coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile Context context;
    private static volatile boolean agreePrivacy;
    private static volatile CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context ctx, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /** The context handed to initialize, or null before it. Used by the other stand-in classes. */
    public static Context getContext() {
        return context;
    }
}
