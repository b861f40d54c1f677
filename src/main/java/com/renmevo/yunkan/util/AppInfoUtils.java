/*
 * Returns the current user's enterprise (organisation) ID by delegating to
 * UserUtil.getEnterpriseID with the given context.
 */
package com.renmevo.yunkan.util;

import android.content.Context;

/**
 * 当前用户相关信息
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * @return 当前用户所属企业（机构）的ID
     */
    public static String getOrgId(Context context) {
        return UserUtil.getEnterpriseID(context);
    }
}
