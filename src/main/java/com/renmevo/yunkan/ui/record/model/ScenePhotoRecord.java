/*
 * ORMLite entity for a photo taken at a hole site, kept in its own table and built on Record,
 * which gives it the shared columns. It answers Record's abstract getters with its own id, number,
 * category text and fixed type labels, with both depths fixed at 0. The hole-based constructor
 * assigns a GUID key, asks ScenePhotoRecordDao for a per-hole index to build the record number,
 * and fills category, user name, project, hole, time, recorder and group. Discard status is
 * inherited from Record and so is always false.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.ScenePhotoRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;

@DatabaseTable(tableName = "scenePhotoRecord")
public class ScenePhotoRecord extends Record implements Serializable, Cloneable {
    /**
     * ORMLite uses this form when it loads rows; declared defaults such as the empty drill fields
     * still apply.
     */
    public ScenePhotoRecord() {

    }

    /**
     * Builds a new photo record for the given hole. A failure partway is logged and rethrown
     * as an unchecked exception, so no partly built record is returned.
     */
    public ScenePhotoRecord(Context context, HoleInfo holeInfo) {
        try {
            // A new GUID becomes this photo's primary key.
            ScenePhotoRecordID = Common.getGUID();
            ScenePhotoRecordDao scenePhotoRecordDao = new ScenePhotoRecordDao(context);
            long i = scenePhotoRecordDao.getRecordNo(holeInfo);
            // Zero-padded to at least three digits: with hole number ZK03 and index 45 the number
            // is ZK03XC045.
            DecimalFormat df = new DecimalFormat("000");
            /*编号生成规则是钻孔编号+XC+序号
             * */
            this.RecordNo = holeInfo.getHoleNo() + "XC" + df.format(i);
            // Repeats the field's declared default; field initializers have already run before
            // this body.
            this.Category = "编录员";
            this.UName = YunKan.getUserName();
            this.ProjectID = holeInfo.getProjectID();
            this.HoleID = holeInfo.getHoleID();
            // Unlike the other record types, updateTime is not set here and stays null until
            // setUpdateTime is called.
            RecordTime = DateUtil.getCurrentTime();

            //获取用户编号
            RecorderID = YunKan.getUserId();
            // The group is the hole id, so photos built here fall into one group per hole.
            GroupID = holeInfo.getHoleID();
        } catch (Exception e) {
            LogUtil.w(e);
            // Failure surfaces as an unchecked RuntimeException that keeps the original cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Primary key column; Record's annotated fields are stored in this same table alongside the
     * columns below.
     */
    @DatabaseField(id = true)
    private String ScenePhotoRecordID;
    @DatabaseField
    private String RecordNo;
    @DatabaseField
    private String Category = "编录员";//类别
    @DatabaseField
    private String UName = "";//姓名
    @DatabaseField
    private String DrillTool = "";//钻具
    @DatabaseField
    private String DrillType = "";//钻机类型
    @DatabaseField
    private String DrillNo = "";//钻机编号
    @DatabaseField
    private String Description = "";//描述
    @DatabaseField
    private String CategoryNumber = "";
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String QualificationID;//岗位资格编号


    public String getScenePhotoRecordID() {
        return ScenePhotoRecordID;
    }

    public void setScenePhotoRecordID(String scenePhotoRecordID) {
        ScenePhotoRecordID = scenePhotoRecordID;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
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

    public void setDescription(String description) {
        Description = description;
    }

    public String getCategoryNumber() {
        return CategoryNumber;
    }

    public void setCategoryNumber(String categoryNumber) {
        CategoryNumber = categoryNumber;
    }

    @Override
    public String getID() {
        return ScenePhotoRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    /**
     * The content text for a photo is its Category value.
     */
    @Override
    public String getContect() {
        return Category;
    }


    /**
     * Type and list title return the same fixed literal, so both label the record alike.
     */
    @Override
    public String getRecordType() {
        return "现场拍照";
    }

    @Override
    public String getListTitle() {
        return "现场拍照";
    }

    /**
     * No depth range is kept for photos; start and end both report 0.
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getQualificationID() {
        return QualificationID;
    }

    public void setQualificationID(String qualificationID) {
        QualificationID = qualificationID;
    }

    public String getDrillTool() {
        return DrillTool;
    }

    public void setDrillTool(String drillTool) {
        DrillTool = drillTool;
    }

    public String getDrillType() {
        return DrillType;
    }

    public void setDrillType(String drillType) {
        DrillType = drillType;
    }

    public String getDrillNo() {
        return DrillNo;
    }

    public void setDrillNo(String drillNo) {
        DrillNo = drillNo;
    }
}
