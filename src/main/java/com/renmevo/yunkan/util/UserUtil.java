/*
 * Keeps the logged-in user in the preferences behind SPUtil. saveUserInfo writes the JSON form
 * plus separate string keys, and the getters read those keys back with "" as the default, so an
 * absent key comes back as an empty string. getUserInfo is the only reader of the JSON and returns
 * null until a user has been saved. The two regex checks only test input text for password and
 * name fields and do not touch storage.
 */
package com.renmevo.yunkan.util;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.model.UserModel;

import java.util.regex.Pattern;

/**
 * 当前登录用户信息的存取。The user is kept in SharedPreferences: the whole model as JSON under
 * "userinfo" and the fields other screens read directly (userId, userName, realName, ...) under
 * their own keys, the same keys YunKan.logout removes.
 */
public class UserUtil {

    /**
     * Key that saveMainProejctID writes and getMainProjectID reads.
     */
    private static final String MAIN_PROJECT_ID = "mainProjectID";
    /**
     * 6-16位字母和数字的组合
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
    /**
     * 名称、编号中不允许出现的特殊字符
     */
    private static final Pattern EX_CHAR = Pattern.compile("[`~!@#$%^&*+=|{}':;\\[\\]<>/?\\\\\"！￥…—【】‘’；：“”。，、？]");

    private UserUtil() {
    }

    public static void saveUserInfo(Context context, UserModel userModel) {
        SPUtil.put(context, "userinfo", GsonHolder.toJson(userModel));
        // Each field is stored as a string, with null stored as "", so getters that cast the
        // result to String keep working.
        SPUtil.put(context, "userId", nullToEmpty(userModel.getUserID()));
        SPUtil.put(context, "userName", nullToEmpty(userModel.getUName()));
        SPUtil.put(context, "realName", nullToEmpty(userModel.getRName()));
        // The type is stored as text (e.g. 2 becomes "2"), so it has to be read back with a String
        // default.
        SPUtil.put(context, "userType", String.valueOf(userModel.getType()));
        SPUtil.put(context, "photoname", nullToEmpty(userModel.getPhotoName()));
        SPUtil.put(context, "enterpriseID", nullToEmpty(userModel.getEnterpriseID()));
        // An empty password leaves any previously saved password in place instead of clearing it.
        if (!TextUtils.isEmpty(userModel.getPwdStr())) {
            SPUtil.put(context, "passWord", userModel.getPwdStr());
        }
    }

    /**
     * @return 当前用户，未登录时为 null
     */
    public static UserModel getUserInfo(Context context) {
        // The cast holds because a String default makes SPUtil.get use getString.
        String json = (String) SPUtil.get(context, "userinfo", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonHolder.fromJson(json, UserModel.class);
    }

    public static String getUserID(Context context) {
        return (String) SPUtil.get(context, "userId", "");
    }

    public static String getEnterpriseID(Context context) {
        return (String) SPUtil.get(context, "enterpriseID", "");
    }

    public static void saveMainProejctID(Context context, String projectID) {
        SPUtil.put(context, MAIN_PROJECT_ID, nullToEmpty(projectID));
    }

    public static String getMainProjectID(Context context) {
        return (String) SPUtil.get(context, MAIN_PROJECT_ID, "");
    }

    /**
     * 是否第一次打开应用
     */
    public static boolean isFirst(Context context) {
        // Stays true until some code stores a non-empty value under "first"; nothing in this class
        // writes that key.
        return TextUtils.isEmpty((String) SPUtil.get(context, "first", ""));
    }

    public static boolean isPasswordRules(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * @return true 含有特殊字符
     */
    public static boolean compileExChar(String str) {
        return str != null && EX_CHAR.matcher(str).find();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
