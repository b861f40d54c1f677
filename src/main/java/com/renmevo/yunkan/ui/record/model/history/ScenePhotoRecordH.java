/*
 * Keeps a history snapshot of a site photo record as a row of the ORMLite table scenePhotoRecordH
 * and presents it through the Record overrides. The copying constructor takes the photo's
 * description, category, drilling details and shared location fields from a ScenePhotoRecord. It
 * assigns a new GUID key and keeps the source key in RID. Photos carry no depth, so both depth
 * methods return 0, and the summary text is the category number.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 现场拍照记录
 */
@DatabaseTable(tableName = "scenePhotoRecordH")
public class ScenePhotoRecordH extends  Record implements Serializable{

    /**
     * No-arg constructor for ORMLite. Category starts as its fixed default label, UName,
     * Description and CategoryNumber as "", and the other text fields as null.
     */
    public ScenePhotoRecordH(){}
    /**
     * Snapshot constructor. It copies each value over the field defaults, including Category's
     * label, so a null category from the source replaces the default. It sets localState "1" and
     * IsHistory true, and writes the source key only to RID, so every snapshot becomes its own
     * row.
     */
    public ScenePhotoRecordH(ScenePhotoRecord photo) {
        this.ScenePhotoRecordID = Common.getGUID();
        this.RID = photo.getScenePhotoRecordID();
        this.ProjectID = photo.getProjectID();
        this.HoleID = photo.getHoleID();
        this.RecorderID = photo.getRecorderID();
        this.RecordTime = photo.getRecordTime();
        this.Description = photo.getDescription();
        this.RecordNo = photo.getRecordNo();
        this.Category = photo.getCategory();
        this.UName = photo.getUName();
        this.QualificationID = photo.getQualificationID();
        this.DrillTool = photo.getDrillTool();
        this.DrillType = photo.getDrillType();
        this.DrillNo = photo.getDrillNo();
        this.CategoryNumber = photo.getCategoryNumber();
        this.updateTime = photo.getUpdateTime();
        this.MoveDistance = photo.getMoveDistance();
        this.localState = "1";
        this.BaiduX = photo.getBaiduX();
        this.BaiduY = photo.getBaiduY();
        this.GCJ02X = photo.getGCJ02X();
        this.GCJ02Y = photo.getGCJ02Y();
        this.IsHistory = true;
        this.SatelliteRecord = photo.getSatelliteRecord();
        this.GroupID = photo.getGroupID();
    }

    /**
     * Primary key, a new GUID for each snapshot. The blank line after the annotation does not
     * detach it, so it still applies to ScenePhotoRecordID.
     */
    @DatabaseField(id = true)

    private String ScenePhotoRecordID;

    /**
     * Default category label, kept only when nothing is copied or set.
     */
    @DatabaseField
    private String Category = "其他";

    @DatabaseField
    private String UName = "";

    @DatabaseField
    private String Description = "";

    @DatabaseField
    private String CategoryNumber = "";

    @DatabaseField
    private String QualificationID;

    @DatabaseField
    private String DrillTool;

    @DatabaseField
    private String DrillType;

    @DatabaseField
    private String DrillNo;

    public String getScenePhotoRecordID() {
        return ScenePhotoRecordID;
    }

    public void setScenePhotoRecordID(String ScenePhotoRecordID) {
        this.ScenePhotoRecordID = ScenePhotoRecordID;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    @DatabaseField
    private String RecordNo;

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getCategoryNumber() {
        return CategoryNumber;
    }

    public void setCategoryNumber(String CategoryNumber) {
        this.CategoryNumber = CategoryNumber;
    }

    /**
     * Returns the snapshot's own key; the photo it came from is found through RID.
     */
    @Override
    public String getID() {
        return this.ScenePhotoRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    /**
     * The summary is CategoryNumber as stored, which is "" by default.
     */
    @Override
    public String getContect() {
        return CategoryNumber;
    }

    @DatabaseField
    private String updateTime;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    //对应原记录的ID
    @DatabaseField
    private String RID;

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getQualificationID() {
        return QualificationID;
    }

    public void setQualificationID(String QualificationID) {
        this.QualificationID = QualificationID;
    }

    public String getDrillTool() {
        return DrillTool;
    }

    public void setDrillTool(String DrillTool) {
        this.DrillTool = DrillTool;
    }

    public String getDrillType() {
        return DrillType;
    }

    public void setDrillType(String DrillType) {
        this.DrillType = DrillType;
    }

    public String getDrillNo() {
        return DrillNo;
    }

    public void setDrillNo(String DrillNo) {
        this.DrillNo = DrillNo;
    }

    /**
     * Photos have no depth interval, so both bounds report 0. That is the same value the other
     * record types in this package return when their depth text cannot be parsed.
     */
    @Override
    public double getDepth() {
        return 0;
    }

    @Override
    public double getEndDepth() {
        return 0;
    }

    @Override
    public String getImageType() {
        return "ScenePhoto";
    }

    /**
     * The list title and the record type return the same fixed label.
     */
    @Override
    public String getListTitle() {
        return "现场拍照";
    }

    @Override
    public String getRecordType() {
        return "现场拍照";
    }
}
