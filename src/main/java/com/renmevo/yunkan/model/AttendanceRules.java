/*
 * Data holder that pairs the settings of an attendance rule with the fields of one sign-in. The
 * rule side covers project, roles, time cycle and ranges, scene photo and authentication mode. The
 * sign-in side covers user, time, two coordinate pairs, exception flag and photo address. It holds
 * no logic: every getter returns its field and every setter stores its argument unchanged. Two
 * getter and setter pairs reach the same scene photo flag, so a change made through either pair is
 * seen by both.
 */
package com.renmevo.yunkan.model;

import java.util.List;

public class AttendanceRules {

    /**
     * Rule identifier; like every other reference field here it stays null until its setter runs.
     */
    private String AttendanceRuleId;
    /**
     * 所属项目ID
     */
    private String ProjectID;
    /**
     * 适应角色
     */
    private String AdaptiveRoles;
    /**
     * 适应角色
     */
    private Object AdaptiveRoleNames;
    /**
     * 时间周期
     */
    private int TimeCycle;
    /**
     * 时间跨度范围
     */
    private String AttendanceRangeStr;
    /**
     * 周期内开始时间范围
     */
    private String TimeBeginRange;
    /**
     * 周期内结束时间范围
     */
    private String TimeEndRange;
    /**
     * 是否上传现场照
     */
    private boolean IsScenePhoto;
    /**
     * 认证方式
     */
    private int Authentication;


    /**
     * 用户ID
     */
    private String UserID;
    /**
     * 签到时间
     */
    private String AttendanceTime;
    /**
     * 百度坐标
     */
    private double BaiduX;
    /**
     * 百度坐标
     */
    private double BaiduY;
    /**
     * GCJ-02坐标
     */
    private double GCJ02X;
    /**
     * GCJ-02坐标
     */
    private double GCJ02Y;
    /**
     * 是否异常
     */
    private boolean IsException;
    /**
     * 异常信息
     */
    private String ExceptionInfo;
    /**
     * 签到人照片地址
     */
    private String AttendancePhotoUrl;

    /**
     * Nested list of points: the outer list holds groups and each inner list holds an ordered run
     * of AttendancePoint values. It is null until set.
     */
    private List<List<AttendancePoint>> AttendancePointList;

    public String getAttendanceRuleId() {
        return AttendanceRuleId;
    }

    public void setAttendanceRuleId(String attendanceRuleId) {
        AttendanceRuleId = attendanceRuleId;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getAdaptiveRoles() {
        return AdaptiveRoles;
    }

    public void setAdaptiveRoles(String AdaptiveRoles) {
        this.AdaptiveRoles = AdaptiveRoles;
    }

    /**
     * Typed Object, so any value can be stored here, and callers must check its runtime type
     * before casting.
     */
    public Object getAdaptiveRoleNames() {
        return AdaptiveRoleNames;
    }

    public void setAdaptiveRoleNames(Object AdaptiveRoleNames) {
        this.AdaptiveRoleNames = AdaptiveRoleNames;
    }

    /**
     * Reads the same IsScenePhoto field as isScenePhoto further down; setIsScenePhoto and
     * setScenePhoto both write it.
     */
    public boolean isIsScenePhoto() {
        return IsScenePhoto;
    }

    public void setIsScenePhoto(boolean IsScenePhoto) {
        this.IsScenePhoto = IsScenePhoto;
    }

    public int getAuthentication() {
        return Authentication;
    }

    public void setAuthentication(int Authentication) {
        this.Authentication = Authentication;
    }

    /**
     * No range is enforced; an unset cycle reads as zero, the int default.
     */
    public int getTimeCycle() {
        return TimeCycle;
    }

    public void setTimeCycle(int TimeCycle) {
        this.TimeCycle = TimeCycle;
    }

    public String getAttendanceRangeStr() {
        return AttendanceRangeStr;
    }

    public void setAttendanceRangeStr(String AttendanceRangeStr) {
        this.AttendanceRangeStr = AttendanceRangeStr;
    }

    public String getTimeBeginRange() {
        return TimeBeginRange;
    }

    public void setTimeBeginRange(String TimeBeginRange) {
        this.TimeBeginRange = TimeBeginRange;
    }

    public String getTimeEndRange() {
        return TimeEndRange;
    }

    public void setTimeEndRange(String TimeEndRange) {
        this.TimeEndRange = TimeEndRange;
    }

    public boolean isScenePhoto() {
        return IsScenePhoto;
    }

    public void setScenePhoto(boolean scenePhoto) {
        IsScenePhoto = scenePhoto;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getAttendanceTime() {
        return AttendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        AttendanceTime = attendanceTime;
    }

    /**
     * The Baidu pair and the GCJ-02 pair are stored independently; setting one does not convert or
     * update the other.
     */
    public double getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(double baiduX) {
        BaiduX = baiduX;
    }

    public double getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(double baiduY) {
        BaiduY = baiduY;
    }

    public double getGCJ02X() {
        return GCJ02X;
    }

    public void setGCJ02X(double GCJ02X) {
        this.GCJ02X = GCJ02X;
    }

    public double getGCJ02Y() {
        return GCJ02Y;
    }

    public void setGCJ02Y(double GCJ02Y) {
        this.GCJ02Y = GCJ02Y;
    }

    /**
     * Defaults to false until setException is called. ExceptionInfo is a separate field and is not
     * cleared when this flag is set to false.
     */
    public boolean isException() {
        return IsException;
    }

    public void setException(boolean exception) {
        IsException = exception;
    }

    public String getExceptionInfo() {
        return ExceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        ExceptionInfo = exceptionInfo;
    }

    public String getAttendancePhotoUrl() {
        return AttendancePhotoUrl;
    }

    public void setAttendancePhotoUrl(String attendancePhotoUrl) {
        AttendancePhotoUrl = attendancePhotoUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object's
     * points.
     */
    public List<List<AttendancePoint>> getAttendancePointList() {
        return AttendancePointList;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setAttendancePointList(List<List<AttendancePoint>> attendancePointList) {
        AttendancePointList = attendancePointList;
    }
}
