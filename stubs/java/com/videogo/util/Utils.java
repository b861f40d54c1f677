// Stand-in for EZVIZ SDK Utils (not available): dp to pixel conversion.
package com.videogo.util;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
