/*
 * Holds the signed-in user's account details in app preferences through PreferencesUtil, using the
 * Context stored by setContext. Login state is derived from the saved token alone. quit overwrites
 * the account fields with empty strings, and setDtoEmployee copies selected fields of a login
 * result into these keys.
 */
package com.zalranor.domain.dobj;

import android.content.Context;
import android.text.TextUtils;

import com.zalranor.domain.dto.DtoEmployee;
import com.zalranor.utils.PreferencesUtil;

/**
 * 用户相关的信息
 */
public class DoUser {

    public static final String IS_LOGIN = "is_login";
    private static final String ACCOUNTS = "userdb_accounts";
    private static final String PASSOWER = "userdb_passower";
    private static final String POWER = "userdb_power";

    private static final String USERID = "userid";
    private static final String NICKNAME = "nickname";
    private static final String HEADIMG = "headimg";
    private static final String TOKEN = "token";
    private static final String MOBILE = "mobile";
    private static String BHEMPLOYEE = "bhemployee"; // 	登录用户的bhemployee编码

    /**
     * Shared by all accessors here; it is null until setContext is called.
     */
    private static Context selfContext = null;

    public static void setContext(Context context) {
        selfContext = context;
    }

    /**
     * 是否已经登录了
     */
    public static boolean isLogin() {
        // Any non-empty token counts as logged in, and the token's validity is not checked here.
        // Writing "" to it in quit is what makes this return false.
        return !TextUtils.isEmpty(getToken());
    }


    /**
     * 退出，需要删除用户相关数据
     */
    public static void quit() {
        // Writes "" rather than removing the keys, which matches the "" fallback the getters pass.
        setMobile("");
        setAccounts("");
        setUserId("");
        setToken("");
        setNickname("");
        setHeadImg("");
        setPower("");
    }

    /**
     * 登录账号
     */
    public static String getAccounts() {
        return PreferencesUtil.getStringValue(selfContext, ACCOUNTS, "");
    }

    public static void setAccounts(String accounts) {
        PreferencesUtil.setStringValue(selfContext, ACCOUNTS, accounts);
    }

    /**
     * 设置用户id
     */
    public static String getUserId() {
        return PreferencesUtil.getStringValue(selfContext, USERID, "");
    }

    public static void setUserId(String userId) {
        PreferencesUtil.setStringValue(selfContext, USERID, userId);
    }

    /**
     * 设置昵称
     */
    public static String getNickname() {
        return PreferencesUtil.getStringValue(selfContext, NICKNAME, "");
    }

    public static void setNickname(String nickname) {
        PreferencesUtil.setStringValue(selfContext, NICKNAME, nickname);
    }

    /**
     * 设置头像
     */
    public static String getHeadImg() {
        return PreferencesUtil.getStringValue(selfContext, HEADIMG, "");
    }

    public static void setHeadImg(String headImg) {
        PreferencesUtil.setStringValue(selfContext, HEADIMG, headImg);
    }

    /**
     * 请求接口需要的token
     */
    public static void setToken(String token) {
        PreferencesUtil.setStringValue(selfContext, TOKEN, token);
    }

    public static String getToken() {
        return PreferencesUtil.getStringValue(selfContext, TOKEN, "");
    }

    /**
     * 手机号
     */
    public static void setMobile(String mobile) {
        PreferencesUtil.setStringValue(selfContext, MOBILE, mobile);
    }

    public static String getMobile() {
        return PreferencesUtil.getStringValue(selfContext, MOBILE, "");
    }

    /**
     * 用户权限ID
     */
    public static String getPower() {
        return PreferencesUtil.getStringValue(selfContext, POWER, "");
    }

    public static void setPower(String power) {
        PreferencesUtil.setStringValue(selfContext, POWER, power);
    }

    public static void setDtoEmployee(DtoEmployee dtoEmployee) {
        // Account and mobile are both filled from the login account field, the user ID takes
        // bhemployee and the nickname takes personname. The token and power keys are left
        // unchanged. A null dtoEmployee throws before anything is written.
        setAccounts(dtoEmployee.getSsopst());
        setMobile(dtoEmployee.getSsopst());
        setNickname(dtoEmployee.getPersonname());
        setUserId(dtoEmployee.getBhemployee());
    }
}
