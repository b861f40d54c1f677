/*
 * Holds one health check-in as a Serializable record. It carries who made the record and when,
 * their condition and temperature, their travel and contact answers, and a HealthStatus in which 0
 * means no check-in. The constructor that takes only a record time builds a placeholder with an
 * empty ID, which the list adapter shows as not clocked in. copy moves only the questionnaire
 * answers between records. getLetters derives an upper-case index initial from the pinyin of the
 * recorder's name and caches it, and the summary adapter uses this for alphabetical lookup.
 */
package com.renmevo.yunkan.ui.health.model;

import android.text.TextUtils;

import com.renmevo.yunkan.util.PinyinUtils;

import java.io.Serializable;

public class HealthClockInModel implements Serializable {
    private String ID;
    private String ProjectID; // 项目编号
    private String RecorderID; // 记录者编号
    private String RecordTime; // 打卡时间
    private String HealthCondition; // 健康状况
    private float Temperature; // 体温
    private String ReturnDate; // 返程时间
    private boolean StayFullDays; // 是否停留满天数
    private String WorkTransportatio; // 工作交通方式
    private boolean SuspectedSymptom; // 是否出现疑似症状
    private boolean ContactKeyAreas; // 是否与重点区域人员有接触
    private boolean BeenKeyAreas; // 是否去过重点区域
    private String RecorderName; // 记录者姓名
    private String RecorderContactNumber; // 记录者手机号
    private String RecorderPhotoUrl; // 记录者头像
    private int HealthStatus; // 健康状态，0 为未打卡

    /**
     * Cached index initial, filled lazily by getLetters and never reset. Because it is not
     * transient, it is serialized with the other fields.
     */
    private String letters;

    public HealthClockInModel() {
    }

    /**
     * Sets only the record time and leaves every other field at its default, including a null ID
     * and a HealthStatus of 0.
     */
    public HealthClockInModel(String recordTime) {
        this.RecordTime = recordTime;
    }

    /**
     * Copies the eight questionnaire fields from model, which must be non-null. IDs, record time,
     * recorder name, contact, photo, HealthStatus and the cached letters are left unchanged.
     */
    public void copy(HealthClockInModel model) {
        HealthCondition = model.HealthCondition;
        Temperature = model.Temperature;
        ReturnDate = model.ReturnDate;
        StayFullDays = model.StayFullDays;
        WorkTransportatio = model.WorkTransportatio;
        SuspectedSymptom = model.SuspectedSymptom;
        ContactKeyAreas = model.ContactKeyAreas;
        BeenKeyAreas = model.BeenKeyAreas;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getHealthCondition() {
        return HealthCondition;
    }

    public void setHealthCondition(String healthCondition) {
        HealthCondition = healthCondition;
    }

    public float getTemperature() {
        return Temperature;
    }

    public void setTemperature(float temperature) {
        Temperature = temperature;
    }

    public String getReturnDate() {
        return ReturnDate;
    }

    public void setReturnDate(String returnDate) {
        ReturnDate = returnDate;
    }

    public boolean isStayFullDays() {
        return StayFullDays;
    }

    public void setStayFullDays(boolean stayFullDays) {
        StayFullDays = stayFullDays;
    }

    public String getWorkTransportatio() {
        return WorkTransportatio;
    }

    public void setWorkTransportatio(String workTransportatio) {
        WorkTransportatio = workTransportatio;
    }

    public boolean isSuspectedSymptom() {
        return SuspectedSymptom;
    }

    public void setSuspectedSymptom(boolean suspectedSymptom) {
        SuspectedSymptom = suspectedSymptom;
    }

    public boolean isContactKeyAreas() {
        return ContactKeyAreas;
    }

    public void setContactKeyAreas(boolean contactKeyAreas) {
        ContactKeyAreas = contactKeyAreas;
    }

    public boolean isBeenKeyAreas() {
        return BeenKeyAreas;
    }

    public void setBeenKeyAreas(boolean beenKeyAreas) {
        BeenKeyAreas = beenKeyAreas;
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    public String getRecorderContactNumber() {
        return RecorderContactNumber;
    }

    public void setRecorderContactNumber(String recorderContactNumber) {
        RecorderContactNumber = recorderContactNumber;
    }

    public String getRecorderPhotoUrl() {
        return RecorderPhotoUrl;
    }

    public void setRecorderPhotoUrl(String recorderPhotoUrl) {
        RecorderPhotoUrl = recorderPhotoUrl;
    }

    public int getHealthStatus() {
        return HealthStatus;
    }

    public void setHealthStatus(int healthStatus) {
        HealthStatus = healthStatus;
    }

    public String getLetters() {
        // The initial is computed only while letters is null or empty. After that, the cached
        // value is returned even if setRecorderName later changes the name.
        if (TextUtils.isEmpty(letters)){
            String pinyin = PinyinUtils.getPingYin(RecorderName);
            // An empty pinyin string gives "#".
            String c = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (c.matches("[A-Z]")) {
                // c is at most one character, so the pinyin "zhang" gives "Z", while a pinyin that
                // starts with a digit or other non-letter falls through to "#".
                letters = c.toUpperCase();
            } else {
                letters = "#";
            }
            return letters;
        }else {
            return letters;
        }
    }
}
