/*
 * Keeps app-wide static state: the application Context, login details cached from SPUtil
 * preferences, an in-memory count of pending uploads, an invitation project id, a footage-creation
 * flag, and lookup of the stored server address. It also has build-variant checks, each of which
 * returns false here, so isMainYunKan returns true. initialize must run before the
 * preference-backed methods, because refreshLoginState and logout read and write preferences
 * through the stored context.
 */
package com.renmevo.yunkan;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.util.SPUtil;

/**
 * 某些地方对某应用需要特殊处理，该类是各种区分。
 */

public class YunKan {

    private static Context context;
    private static String invitationProjectID = "";
    private static String userId;
    private static String userName;
    private static boolean isLogin;
    private static boolean isHost;
    /**
     * 需要上传的数目
     */
    private static int autoUploadCount;

    //记录问题编辑的时候是否会自动创建进尺
    private static boolean mSynchCreateFootage = false;

    private YunKan() {
    }

    public static boolean isHost() {
        return isHost;
    }

    public static void initialize(Context context) {
        YunKan.context = context;
        // Loads the cached login fields from preferences as soon as the context is known.
        refreshLoginState();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isLogin() {
        return isLogin;
    }

    /**
     * Removes the stored session keys and then re-reads them, which leaves userId empty and
     * isLogin false.
     */
    public static void logout() {
        SPUtil.remove(context, "userName");
        SPUtil.remove(context, "realName");
        SPUtil.remove(context, "userId");
        SPUtil.remove(context, "userType");
        SPUtil.remove(context, "token");
        SPUtil.remove(context, "docToken");
        SPUtil.remove(context, "photoname");
        SPUtil.remove(context, "userinfo");
        SPUtil.remove(context, "enterpriseID");
        refreshLoginState();
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserName() {
        return userName;
    }

    /**
     * isLogin is true exactly when a non-empty userId is stored; userName is read from the
     * "realName" key. Missing keys default to an empty string.
     */
    static public void refreshLoginState() {
        userId = (String) SPUtil.get(context, "userId", "");
        userName = (String) SPUtil.get(context, "realName", "");
        isLogin = !TextUtils.isEmpty(userId);
    }

    public static void setInvitationProjectID(String invitationProjectID) {
        YunKan.invitationProjectID = invitationProjectID;
    }

    public static String getInvitationProjectID() {
        return invitationProjectID;
    }

    /**
     * 获取需要上传的项目数目
     *
     * @return ,count
     */
    public static int getAutoUploadCount() {
        return autoUploadCount;
    }

    /**
     * 设置读取需要上传的项目的数据
     *
     * @param count
     */
    public static void addAutoUploadCount(int count) {
        YunKan.autoUploadCount += count;
    }


    public static void subtractAutoUploadCount() {
        YunKan.autoUploadCount--;
    }

    public static void setSynchCreateFootage(boolean synchCreateFootage){
        mSynchCreateFootage = synchCreateFootage;
    }
    public static boolean isSynchCreateFootage(){
        return  mSynchCreateFootage;
    }


    /**
     * 获取服务器地址：the address stored on BindingHostAddressActivity; without one the system
     * property app.host, else the given address. Urls reads it once, when it is first loaded.
     *
     * @return String
     */
    public static String refreshHostAddress() {
        String address = System.getProperty("app.host", "https://app-host.example");
        return getStoredAddress(HOST_ADDRESS, address);
    }

    /** Preferences key of the server address. */
    public static final String HOST_ADDRESS = "hostAddress";

    /**
     * The address stored under key, or the given one when none is stored (or before initialize).
     */
    public static String getStoredAddress(String key, String given) {
        String stored = context == null ? "" : (String) SPUtil.get(context, key, "");
        return TextUtils.isEmpty(stored) ? given : stored;
    }

    /**
     * True unless one of the variant checks returns true; each of them returns false here, so the
     * result is true.
     */
    public static boolean isMainYunKan() {
        boolean bool = true;
        if (isJiaoGuiYuan() || isChuanKanYun() || isHuBeijiaoguiKC() || isWenKanYuan() || isGuangXi() || isZhongHang()
                || isNanJing()) {
            bool = false;
        }
        return bool;
    }

    public static boolean isJiaoGuiYuan() {
        return false;
    }

    public static boolean isChuanKanYun() {
        return false;
    }

    public static boolean isNanJing() {
        return false;
    }

    /**
     * 是否文勘院app
     */
    public static boolean isWenKanYuan() {
        return false;
    }

    /**
     * 是否湖北交规院勘察二维码版本app
     */
    public static boolean isHuBeijiaoguiKC() {
        return false;
    }

    /**
     * 是否是中航地质版本app
     */
    public static boolean isZhongHang() {
        return false;
    }

    /**
     * 广西版本
     */
    public static boolean isGuangXi() {
        return false;
    }

    /**
     * 是否是描述器app
     */
    public static boolean isDescriptorApp() {
        return false;
    }
    public static boolean isSupervision(){
        return false;
    }
}
