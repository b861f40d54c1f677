/*
 * Copies a BackstageRecord into the separate backstageRecordH table as a history entry. The
 * copying constructor gives the entry its own GUID, keeps the source ID in RID, and marks the
 * entry with localState 1 and IsHistory true. It also copies the depth, tubing, drilling, core,
 * water-level and location fields. The core list JSON is rewritten so that its items point at the
 * new entry's ID. The Record overrides present the entry as a range between the start and end
 * depth, and parse those depths to numbers for getDepth and getEndDepth.
 */
package com.renmevo.yunkan.ui.record.model.history;

import android.text.TextUtils;

import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * ORMLite maps this class to backstageRecordH. Inherited Record fields such as ProjectID, HoleID
 * and the coordinates are filled by the copying constructor.
 */
@DatabaseTable(tableName = "backstageRecordH")
public class BackstageRecordH extends Record implements Serializable {

    /** 起始深度 */
    @DatabaseField
    private String DepthStart = "";

    /** 结束深度 */
    @DatabaseField
    private String DepthEnd = "";

    /** 护壁方法 */
    @DatabaseField
    private String ProtectwallMethod = "";

    /** 套管下设深度 */
    @DatabaseField
    private String TubingDepth = "";

    /** 钻进方法 */
    @DatabaseField
    private String DrillEnterMethod = "";

    /** 钻进口径 */
    @DatabaseField
    private String DrillingSize = "";

    /**
     * The record number is taken unchanged from the source, so a history entry shares it with the
     * live record and with any other copy of it.
     */
    @DatabaseField
    private String RecordNo = "";

    /** 回尺记录编号 */
    @DatabaseField(id = true)
    private String BackRulerRecordID;
    /**
     * Holds the ID of the record this entry was copied from. The entry's own key is
     * BackRulerRecordID, so several history rows can share one RID.
     */
    @DatabaseField
    private String RID;

    /**
     * Copied from the source's update time rather than set to the current time.
     */
    @DatabaseField
    private String updateTime;

    /**开钻时间*/
    @DatabaseField
    private String StartTime;
    /** 终孔时间 */
    @DatabaseField
    private String EndTime;
    /** 管内径 */
    @DatabaseField
    private String TubingDiameter;
    /** 管件数 */
    @DatabaseField
    private String TubingNumber;
    /** 套管总长度 */
    @DatabaseField
    private String TubingTotalLength;
    /** 套管入土深度 */
    @DatabaseField
    private String TubingInSoilDepth;
    /** 钻具类型 */
    @DatabaseField
    private String DrillingToolType;
    /** 钻具规格 */
    @DatabaseField
    private String DrillingToolSpec;
    /** 钻具长度 */
    @DatabaseField
    private String DrillingToolLength;
    /** 钻杆根数 */
    @DatabaseField
    private String DrillingRodNumber;
    /** 钻杆长度 */
    @DatabaseField
    private String DrillingRodLength;
    /** 钻具露尺长度 */
    @DatabaseField
    private String RodTooleGroundLength;
    /** 钻具总长度 */
    @DatabaseField
    private String RodToolTotalLength;

    /** 水位观测深度 */
    @DatabaseField
    private String WaterLevelObserveDepth;

    /** 水位观测时间 */
    @DatabaseField
    private String WaterLevelObserveTime;

    /** 主要钻进 情况与效果、事故与排除 */
    @DatabaseField
    private String DrillingSituation;

    /** 岩土名称 */
    @DatabaseField
    private String RockSoilName;
    /** 岩土层次 */
    @DatabaseField
    private String LayerNo;

    /**
     * Free-text description, copied as-is next to the JSON description list below.
     */
    @DatabaseField
    private String BackRulerDescribe;

    /**岩芯总计长度*/
    @DatabaseField
    private String CoreTotalLength;
    /**岩芯采取率*/
    @DatabaseField
    private String CoreAdoptionRate;
    /**岩芯超过10cm的总长度*/
    @DatabaseField
    private String MoreThenTenCoreTotalLength;
    /**RQD*/
    @DatabaseField
    private String RQD;

    /**
     * Description items as a JSON string. The constructor copies this text verbatim, without the
     * ID rewrite that it applies to the core list.
     */
    @DatabaseField
    private String BackRulerRecordDescribeModelListJson;
    /**
     * Core items as a JSON string. It stays null when the source's core JSON is null or empty.
     */
    @DatabaseField
    private String CoreModelListJson;

    private List<BackstageRecord.BackRulerRecordDescribe> BackRulerRecordDescribeModelList;
    private List<BackstageRecord.BackRulerCoreModel> BackRulerCoreModelList;

    public BackstageRecordH() {

    }

    public BackstageRecordH(BackstageRecord model){
        // Because the key is a fresh GUID, each call creates a distinct row, even when the same
        // source record is copied again.
        BackRulerRecordID = Common.getGUID();
        RID = model.getBackRulerRecordID();
        ProjectID = model.getProjectID();
        HoleID = model.getHoleID();
        DepthStart = model.getDepthStart();
        DepthEnd = model.getDepthEnd();
        ProtectwallMethod = model.getProtectwallMethod();
        TubingDepth = model.getTubingDepth();
        DrillEnterMethod = model.getDrillEnterMethod();
        DrillingSize = model.getDrillingSize();
        RecordNo = model.getRecordNo();
        MoveDistance = model.getMoveDistance();
        RecorderID = model.getRecorderID();
        RecordTime = model.getRecordTime();
        updateTime = model.getUpdateTime();
        // These history markers are fixed values: localState is 1 and IsHistory is true, whatever
        // the source holds.
        localState = "1";
        BaiduX = model.getBaiduX();
        BaiduY = model.getBaiduY();
        GCJ02X = model.getGCJ02X();
        GCJ02Y = model.getGCJ02Y();
        IsHistory = true;
        this.SatelliteRecord = model.getSatelliteRecord();
        GroupID = model.getGroupID();
        StartTime = model.getStartTime();
        EndTime = model.getEndTime();
        TubingDiameter = model.getTubingDiameter();
        TubingNumber = model.getTubingNumber();
        TubingTotalLength = model.getTubingTotalLength();
        TubingInSoilDepth = model.getTubingInSoilDepth();
        DrillingToolType = model.getDrillingToolType();
        DrillingToolSpec = model.getDrillingToolSpec();
        DrillingToolLength = model.getDrillingToolLength();
        DrillingRodNumber = model.getDrillingRodNumber();
        DrillingRodLength = model.getDrillingRodLength();
        RodTooleGroundLength = model.getRodTooleGroundLength();
        RodToolTotalLength = model.getRodToolTotalLength();
        WaterLevelObserveDepth = model.getWaterLevelObserveDepth();
        WaterLevelObserveTime = model.getWaterLevelObserveTime();
        DrillingSituation = model.getDrillingSituation();
        RockSoilName = model.getRockSoilName();
        LayerNo = model.getLayerNo();
        BackRulerDescribe = model.getBackRulerDescribe();

        CoreTotalLength = model.getCoreTotalLength();
        CoreAdoptionRate = model.getCoreAdoptionRate();
        MoreThenTenCoreTotalLength = model.getMoreThenTenCoreTotalLength();
        RQD = model.getRQD();
        BackRulerRecordDescribeModelListJson = model.getBackRulerRecordDescribeModelListJson();
        // Parses the source's core list, stamps every item with this entry's new ID and serialises
        // the list back. The stored core items therefore link to the history row and not to the
        // live record. For example, two cores carrying the live ID become two cores carrying the
        // new GUID.
        if(!TextUtils.isEmpty(model.getCoreModelListJson())) {
            List<BackstageRecord.BackRulerCoreModel> list = GsonHolder.fromJsonArray(model.getCoreModelListJson(), BackstageRecord.BackRulerCoreModel.class);
            for (BackstageRecord.BackRulerCoreModel item : list) {
                item.setBackRulerRecordID(BackRulerRecordID);
            }
            CoreModelListJson = GsonHolder.toJson(list);
        }
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String depthEnd) {
        DepthEnd = depthEnd;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String depthStart) {
        DepthStart = depthStart;
    }

    public String getDrillingSize() {
        return DrillingSize;
    }

    public void setDrillingSize(String drillingSize) {
        DrillingSize = drillingSize;
    }

    public String getDrillEnterMethod() {
        return DrillEnterMethod;
    }

    public void setDrillEnterMethod(String drillEnterMethod) {
        DrillEnterMethod = drillEnterMethod;
    }

    @Override
    public String getID() {
        return BackRulerRecordID;
    }

    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    @Override
    public String getRecordType() {
        return "回尺记录";
    }

    @Override
    public String getImageType() {
        return "BackRuler";
    }

    /**
     * 列表标题
     */
    @Override
    public String getListTitle() {
        // The title is a fixed label and does not depend on any field.
        return "回尺记录";
    }

    @Override
    public String getContect() {
        // Joins the raw strings into a range; for example, 0.5 and 3.2 give 0.5m～3.2m. A null
        // depth shows as the text null.
        return DepthStart + "m～" + DepthEnd + "m";
    }

    public String getProtectwallMethod() {
        return ProtectwallMethod;
    }

    public void setProtectwallMethod(String protectwallMethod) {
        ProtectwallMethod = protectwallMethod;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public double getDepth() {
        try {
            // Unlike WaterlevelRecord, there is no empty check first. Both an empty string and
            // null make parsing throw; the exception is logged and 0 is returned.
            return Double.parseDouble(DepthStart);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return 0;
    }

    @Override
    public double getEndDepth() {
        try {
            // The end depth uses the same conversion: 3.2 gives 3.2, and blank or null gives 0
            // after logging.
            return Double.parseDouble(DepthEnd);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return 0;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getBackRulerRecordDescribeModelListJson() {
        return BackRulerRecordDescribeModelListJson;
    }

    public void setBackRulerRecordDescribeModelListJson(String backRulerRecordDescribeModelListJson) {
        BackRulerRecordDescribeModelListJson = backRulerRecordDescribeModelListJson;
    }

    public List<BackstageRecord.BackRulerCoreModel> getBackRulerCoreModelList() {
        return BackRulerCoreModelList;
    }

    public void setBackRulerCoreModelList(List<BackstageRecord.BackRulerCoreModel> backRulerCoreModelList) {
        BackRulerCoreModelList = backRulerCoreModelList;
    }

    public List<BackstageRecord.BackRulerRecordDescribe> getBackRulerRecordDescribeModelList() {
        return BackRulerRecordDescribeModelList;
    }

    public void setBackRulerRecordDescribeModelList(List<BackstageRecord.BackRulerRecordDescribe> backRulerRecordDescribeModelList) {
        BackRulerRecordDescribeModelList = backRulerRecordDescribeModelList;
    }

    public String getCoreModelListJson() {
        return CoreModelListJson;
    }

    public void setCoreModelListJson(String coreModelListJson) {
        CoreModelListJson = coreModelListJson;
    }
}
