/*
 * Keeps a history snapshot of a geotechnical sampling record, persisted by ORMLite in the table
 * fetchSamplingRecordModelH. The copy constructor reads a live FetchSamplingRecordModel field by
 * field: sample description, water-sampling details, recorder, time and coordinates. It stores the
 * source's id in RID and assigns a new primary key from Common.getGUID(). Test items are persisted
 * only as the JSON text in TestItemJson. The list form, TestItemList, is not a database column and
 * is filled only through its setter. Depths are stored as text and parsed by the Record overrides
 * when asked, with unparsable values read as 0.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 土工试验取样记录
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = "fetchSamplingRecordModelH")
public class FetchSamplingRecordModelH extends Record implements Serializable {
    /**
     * Links the snapshot back to the SamplingRecordID of the live record it was copied from. More
     * than one snapshot can hold the same RID.
     */
    @DatabaseField
    private String RID;
    /**
     * Primary key. The copy constructor sets it from Common.getGUID() instead of copying the
     * source's id.
     */
    @DatabaseField(id = true) // 将id字段设置为id，不允许重复出现。
    private String SamplingRecordID;// 记录ID
    @DatabaseField
    private String RecordNo;// 记录编号
    @DatabaseField
    private String TestNo;// 试验编号
    @DatabaseField
    private String Category;// 土（样）类别
    @DatabaseField
    private String DepthStart = "";// 起始深度
    @DatabaseField
    private String DepthEnd = "";// 结束深度
    @DatabaseField
    private String SamplingName;// 土样名称
    @DatabaseField
    private String Compactness;// 密实度
    @DatabaseField
    private String Plasticity;// 塑性
    @DatabaseField
    private String WeatheringDegree;// 风化程度
    @DatabaseField
    private String Color = "";// 色状描述
    @DatabaseField
    private String QualityLevel = "";// 质量等级
    @DatabaseField
    private String ToolMethod = "";// 取样工具/方法
    @DatabaseField
    private String TestContent = "";// 试验内容
    @DatabaseField
    private String Remark = "";// 备注
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String OrderNo;// 原始样编号
    @DatabaseField
    private String WaterLevelLayerNum;// 稳定水层编号
    @DatabaseField
    private String FetchWaterMode;// 取水方式
    @DatabaseField
    private String FetchWaterAmount;// 取水/升

    /**
     * Copied from the source as plain text and never parsed in this class, so it keeps whatever
     * format the live record held.
     */
    @DatabaseField
    private String Ratio;

    /**
     * This is the column that persists the test items. The copy constructor copies it as raw text
     * without decoding it.
     */
    @DatabaseField
    private String TestItemJson;// 试验项目表数据

    @DatabaseField
    private String RecorderName;

    private List<SoilTestConfigureContent> TestItemList;// 试验项目表

    /**
     * Used by ORMLite when loading rows. Color, QualityLevel, ToolMethod, TestContent, Remark and
     * both depth strings start empty, and the other text fields start null.
     */
    public FetchSamplingRecordModelH() {

    }

    /**
     * There is no try block here, so a null source throws NullPointerException at its first
     * getter. TestContent keeps its empty default and TestItemList stays null, because neither is
     * assigned here.
     */
    public FetchSamplingRecordModelH(FetchSamplingRecordModel fetchSamplingRecordModel) {
        SamplingRecordID = Common.getGUID();// 记录ID
        RID = fetchSamplingRecordModel.getSamplingRecordID();
        ProjectID = fetchSamplingRecordModel.getProjectID();
        HoleID = fetchSamplingRecordModel.getHoleID();
        DepthStart = fetchSamplingRecordModel.getDepthStart();// 起始深度
        DepthEnd = fetchSamplingRecordModel.getDepthEnd();// 结束深度
        RecordNo = fetchSamplingRecordModel.getRecordNo();// 记录编号
        TestNo = fetchSamplingRecordModel.getTestNo();// 试验编号
        Category = fetchSamplingRecordModel.getCategory();// 试验类别
        OrderNo = fetchSamplingRecordModel.getOrderNo();// 原始样编号
        SamplingName = fetchSamplingRecordModel.getSamplingName();// 土样名称
        WaterLevelLayerNum = fetchSamplingRecordModel.getWaterLevelLayerNum();// 稳定水层编号
        FetchWaterMode = fetchSamplingRecordModel.getFetchWaterMode();// 取水方式
        FetchWaterAmount = fetchSamplingRecordModel.getFetchWaterAmount();// 取水/升
        Compactness = fetchSamplingRecordModel.getCompactness();// 密实度
        Plasticity = fetchSamplingRecordModel.getPlasticity();// 塑性
        WeatheringDegree = fetchSamplingRecordModel.getWeatheringDegree();/// 风化程度
        Color = fetchSamplingRecordModel.getColor();// 色状描述
        QualityLevel = fetchSamplingRecordModel.getQualityLevel();// 质量等级
        ToolMethod = fetchSamplingRecordModel.getToolMethod();// 取样工具/方法
        Remark = fetchSamplingRecordModel.getRemark();// 备注
        // Ratio and MoveDistance are copied unchanged. MoveDistance and the recorder and
        // coordinate fields below are inherited from Record.
        Ratio = fetchSamplingRecordModel.getRatio();

        MoveDistance = fetchSamplingRecordModel.getMoveDistance();

        RecorderID = fetchSamplingRecordModel.getRecorderID();// 记录人
        RecorderName = fetchSamplingRecordModel.getRecorderName();// 记录人
        RecordTime = fetchSamplingRecordModel.getRecordTime();// 记录时间
        // updateTime comes from the source, not from the time of the copy, so the snapshot shows
        // when the live record was last updated.
        updateTime = fetchSamplingRecordModel.getUpdateTime();

        // 设置本地状态正常
        localState = "1";

        BaiduX = fetchSamplingRecordModel.getBaiduX();
        BaiduY = fetchSamplingRecordModel.getBaiduY();
        GCJ02X = fetchSamplingRecordModel.getGCJ02X();
        GCJ02Y = fetchSamplingRecordModel.getGCJ02Y();

        IsHistory = true;
        SatelliteRecord = fetchSamplingRecordModel.getSatelliteRecord();

        GroupID = fetchSamplingRecordModel.getGroupID();

        // Nothing in this class converts between TestItemJson and TestItemList. After either
        // setter is used, the two can hold different item sets.
        TestItemJson = fetchSamplingRecordModel.getTestItemJson();
    }

    public String getSamplingRecordID() {
        return SamplingRecordID;
    }

    public void setSamplingRecordID(String samplingRecordID) {
        SamplingRecordID = samplingRecordID;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public String getRecordNo() {
        return RecordNo;
    }

    public void setRecordNo(String recordNo) {
        RecordNo = recordNo;
    }

    public String getTestNo() {
        return TestNo;
    }

    public void setTestNo(String testNo) {
        TestNo = testNo;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(String depthStart) {
        DepthStart = depthStart;
    }

    public String getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(String depthEnd) {
        DepthEnd = depthEnd;
    }

    public String getSamplingName() {
        return SamplingName;
    }

    public void setSamplingName(String samplingName) {
        SamplingName = samplingName;
    }

    public String getCompactness() {
        return Compactness;
    }

    public void setCompactness(String compactness) {
        Compactness = compactness;
    }

    public String getPlasticity() {
        return Plasticity;
    }

    public void setPlasticity(String plasticity) {
        Plasticity = plasticity;
    }

    public String getWeatheringDegree() {
        return WeatheringDegree;
    }

    public void setWeatheringDegree(String weatheringDegree) {
        WeatheringDegree = weatheringDegree;
    }

    public String getQualityLevel() {
        return QualityLevel;
    }

    public void setQualityLevel(String qualityLevel) {
        QualityLevel = qualityLevel;
    }

    public String getToolMethod() {
        return ToolMethod;
    }

    public void setToolMethod(String toolMethod) {
        ToolMethod = toolMethod;
    }

    public String getRatio() {
        return Ratio;
    }

    public void setRatio(String ratio) {
        Ratio = ratio;
    }

    public String getTestContent() {
        return TestContent;
    }

    public void setTestContent(String testContent) {
        TestContent = testContent;
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Parses DepthStart. A null value or non-numeric text such as "" is caught, logged and read as
     * 0. For example, "3.2" gives 3.2, while an unset start gives 0.
     */
    @Override
    public double getDepth() {
        try {
            return Double.parseDouble(DepthStart);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    /**
     * Parses DepthEnd in the same way. A sample with only a start depth of 3.2 gives getDepth 3.2
     * and getEndDepth 0, so its end reads shallower than its start.
     */
    @Override
    public double getEndDepth() {
        try {
            return Double.parseDouble(DepthEnd);
        } catch (Exception e) {
            LogUtil.w(e);
            return 0;
        }
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /* (non-Javadoc)
     * @see com.renmevo.yunkan.ui.record.model.Record#getID()
     */
    @Override
    public String getID() {
        // The Record-level id is the snapshot key, not the source id held in RID.
        return SamplingRecordID;
    }

    /* (non-Javadoc)
     * @see com.renmevo.yunkan.ui.record.model.Record#getRecordNO()
     */
    @Override
    public String getRecordNO() {
        return RecordNo;
    }

    /* (non-Javadoc)
     * @see com.renmevo.yunkan.ui.record.model.Record#getContect()
     */
    @Override
    public String getContect() {
        // Joins the raw strings without parsing them. DepthStart "3.2" and DepthEnd "3.5" give
        // "3.2m～3.5m", and a null copied from the source prints as "null".
        return DepthStart + "m～" + DepthEnd + "m";
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getWaterLevelLayerNum() {
        return WaterLevelLayerNum;
    }

    public void setWaterLevelLayerNum(String waterLevelLayerNum) {
        WaterLevelLayerNum = waterLevelLayerNum;
    }

    public String getFetchWaterMode() {
        return FetchWaterMode;
    }

    public void setFetchWaterMode(String fetchWaterMode) {
        FetchWaterMode = fetchWaterMode;
    }

    public String getFetchWaterAmount() {
        return FetchWaterAmount;
    }

    public void setFetchWaterAmount(String fetchWaterAmount) {
        FetchWaterAmount = fetchWaterAmount;
    }

    /**
     * Returns null unless setTestItemList was called, since neither constructor fills this field
     * and it is not persisted.
     */
    public List<SoilTestConfigureContent> getTestItemList() {
        return TestItemList;
    }

    public void setTestItemList(List<SoilTestConfigureContent> testItemList) {
        TestItemList = testItemList;
    }

    public String getTestItemJson() {
        return TestItemJson;
    }

    public void setTestItemJson(String testItemJson) {
        TestItemJson = testItemJson;
    }

    /* (non-Javadoc)
     * @see com.renmevo.yunkan.ui.record.model.Record#getImageType()
     */
    @Override
    public String getImageType() {
        // The image type and list titles are fixed strings, the same for every sampling snapshot.
        return "FetchSampling";
    }

    /* (non-Javadoc)
     * @see com.renmevo.yunkan.ui.record.model.Record#getListTitle()
     */
    @Override
    public String getListTitle() {
        return "取样记录";
    }

    @Override
    public String getRecordType() {
        return "取样记录";
    }
}
