package com.renmevo.yunkan;

/**
 * The signed-in user and the edition switches, as the map, section-line and sediment screens ask
 * for them. The values come from YunKan.
 */
public class UserSession {

    private UserSession() {
    }

    public static String getUserId() {
        return YunKan.getUserId();
    }

    public static String getUserID() {
        return YunKan.getUserId();
    }

    public static String getUserName() {
        return YunKan.getUserName();
    }

    /**
     * New open-hole records ask for the team first (projects flagged for checking) only in the
     * Guangxi edition, as in OpenHoleRecordActivity.
     */
    public static boolean isTeamCheckEnabled() {
        return YunKan.isGuangXi();
    }

    /**
     * The casing (tubing) fields of the end-hole record belong to the Guangxi edition, as in
     * EndHoleRecordActivity.
     */
    public static boolean isTubingEnabled() {
        return YunKan.isGuangXi();
    }
}
