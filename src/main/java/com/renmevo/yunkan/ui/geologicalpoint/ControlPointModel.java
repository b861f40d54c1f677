/*
 * Maps one survey control point to the ORMLite table ControlPointModel; each annotated field is
 * stored in a column named after the field and is read or written through plain getters and
 * setters. The string key is filled from Common.getGUID() when the object is built, and LocalState
 * starts at "1", so a new point has both values before any setter runs. Attached media exist in
 * two forms: an in-memory list that is not persisted and a JSON string column. Nothing here
 * converts between these two forms. The class is Serializable, so a whole point can also be
 * written with Java serialization.
 */
package com.renmevo.yunkan.ui.geologicalpoint;

import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 控制点表
 */
@DatabaseTable(tableName = "ControlPointModel")
public class ControlPointModel implements Serializable {

    /**
     * ControlPointID : 控制点ID
     * Describe :描述
     * ControlPointName : 控制点名称
     * LandType：地形地貌
     * X : X
     * Y : Y
     * Grade : 土质
     * SoilQuality:土质描述
     * BsDescription：地表植被覆盖度
     * LandType：地形地貌
     * BuryingStone：土质描述
     * Longitude : 经度
     * Latitude : 纬度
     * Elevation : 高程
     * BaiduX : 百度X
     * BaiduY : 百度Y
     * ProjectID : 所属项目ID
     * RecorderID : 纪录人ID
     * RecordTime : 开始放点时间
     * UpdateDate : 更新时间
     * PointSelector:开工前负责定点人
     * ElevationGrade : 高程等级
     * LocalState : 本地状态
     * RecordUserName : 纪录人名称
     * IsDelete : 是否删除
     * DocumentModelList : 多媒体集合
     * FileListJson : 附件集合json字符串
     * DocumentModelListJson : 多媒体json字符串
     * Location:放点位置
     * StartBenchMark:放点时采用标准
     * LcLevel : 等级
     * LcElevation:Lc高程
     * CompanyUnit:建设单位
     * Intervisibility:与其它控制点间的通视情况
     */

    @DatabaseField(id = true)
    private String ControlPointID = Common.getGUID();
    @DatabaseField
    private String ControlPointName;
    /**
     * The column is named Describe after the field, while the accessors are getDescription and
     * setDescription; renaming the field changes the column name the table must have.
     */
    @DatabaseField
    private String Describe;
    @DatabaseField
    private String LandType;
    /**
     * X, Y, Longitude, Latitude, BaiduX and BaiduY are independent doubles, and nothing here
     * converts between these coordinate sets. An unset value stays 0.0 and cannot be told apart
     * from a real zero.
     */
    @DatabaseField
    private double X;
    @DatabaseField
    private double Y;
    @DatabaseField
    private String Grade;
    @DatabaseField
    private String SoilQuality;
    @DatabaseField
    private String BuryingStone;
    @DatabaseField
    private String BsDescription;
    @DatabaseField
    private double Longitude;
    @DatabaseField
    private double Latitude;
    @DatabaseField
    private double BaiduX;
    @DatabaseField
    private double BaiduY;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String RecorderID;
    // 不作为数据库字段
    private List<Reconnaissance.DocumentModelListBean> DocumentModelList;
    @DatabaseField
    private String DocumentModelListJson;
    /**
     * Attachment list as JSON, a separate column from the media JSON above.
     */
    @DatabaseField
    private String FileListJson;
    /**
     * RecordTime, UpdateDate and CreateDate are text columns with no enforced format, and nothing
     * here updates UpdateDate when other fields change.
     */
    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String UpdateDate;
    @DatabaseField
    private double Elevation;
    @DatabaseField
    private String ElevationGrade;
    @DatabaseField
    private String CreateDate;
    @DatabaseField
    private String Location;
    @DatabaseField
    private String PointSelector;
    /**
     * Starts as "1" for every instance built in code; when ORMLite reads a row, the stored column
     * value replaces it.
     */
    @DatabaseField
    private String LocalState = "1";
    @DatabaseField
    private String RecordUserName;
    /**
     * Deletion flag column; setting it changes only this field and does not itself remove the row.
     */
    @DatabaseField
    private boolean IsDelete;
    /**
     * A plain int column distinct from the ControlPointID key; it is not the table's id, so
     * ORMLite neither generates it nor uses it for id lookups, and it stays 0 unless set.
     */
    @DatabaseField
    private int ID;
    @DatabaseField
    private String LcLevel;
    /**
     * Boolean flag, false by default and read through getLcElevation; LcLevel above holds the
     * accompanying level as text.
     */
    @DatabaseField
    private boolean LcElevation;
    @DatabaseField
    private String StartBenchMark;
    @DatabaseField
    private String Intervisibility;
    @DatabaseField
    private String CompanyUnit;


    /**
     * Returns the auxiliary int column, not the primary key; getControlPointID gives the key.
     */
    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public String getControlPointID() {
        return ControlPointID;
    }

    /**
     * Replaces the key generated at construction; after this call on a point already stored, the
     * next save by id addresses a different row.
     */
    public void setControlPointID(String controlPointID) {
        ControlPointID = controlPointID;
    }

    public String getControlPointName() {
        return ControlPointName;
    }

    public void setControlPointName(String controlPointName) {
        ControlPointName = controlPointName;
    }

    public double getX() {
        return X;
    }

    public void setX(double x) {
        X = x;
    }

    public double getY() {
        return Y;
    }

    public void setY(double y) {
        Y = y;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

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

    public double getElevation() {
        return Elevation;
    }

    public void setElevation(double elevation) {
        Elevation = elevation;
    }

    public String getElevationGrade() {
        return ElevationGrade;
    }

    public void setElevationGrade(String elevationGrade) {
        ElevationGrade = elevationGrade;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getDescription() {
        return Describe;
    }

    public void setDescription(String description) {
        Describe = description;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getLocalState() {
        return LocalState;
    }

    public void setLocalState(String localState) {
        LocalState = localState;
    }

    public String getRecordUserName() {
        return RecordUserName;
    }

    public void setRecordUserName(String recordUserName) {
        RecordUserName = recordUserName;
    }

    public boolean getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public List<Reconnaissance.DocumentModelListBean> getDocumentModelList() {
        return DocumentModelList;
    }

    /**
     * Stores the given list reference; it is not written to the table, so the media persist only
     * if DocumentModelListJson is set as well.
     */
    public void setDocumentModelList(List<Reconnaissance.DocumentModelListBean> documentModelList) {
        this.DocumentModelList = documentModelList;
    }

    public String getDocumentModelListJson() {
        return DocumentModelListJson;
    }

    /**
     * The this. prefix is required because the parameter has the field's exact name; without it
     * the assignment would leave the field unchanged.
     */
    public void setDocumentModelListJson(String DocumentModelListJson) {
        this.DocumentModelListJson = DocumentModelListJson;
    }

    public String getFileListJson() {
        return FileListJson;
    }

    public void setFileListJson(String fileListJson) {
        FileListJson = fileListJson;
    }

    public String getLandType() {
        return LandType;
    }

    public void setLandType(String landType) {
        LandType = landType;
    }

    public String getSoilQuality() {
        return SoilQuality;
    }

    public void setSoilQuality(String soilQuality) {
        SoilQuality = soilQuality;
    }

    public String getBsDescription() {
        return BsDescription;
    }

    public void setBsDescription(String bsDescription) {
        BsDescription = bsDescription;
    }

    public String getPointSelector() {
        return PointSelector;
    }

    public void setPointSelector(String pointSelector) {
        PointSelector = pointSelector;
    }

    public String getBuryingStone() {
        return BuryingStone;
    }

    public void setBuryingStone(String buryingStone) {
        BuryingStone = buryingStone;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLcElevation(boolean isLcElevation) {
        LcElevation = isLcElevation;
    }

    public boolean getLcElevation() {
        return LcElevation;
    }

    public void setLcLevel(String lcLevel) {
        LcLevel = lcLevel;
    }

    public String getLcLevel() {
        return LcLevel;
    }

    public void setStartBenchMark(String startBenchMark) {
        StartBenchMark = startBenchMark;
    }

    public String getStartBenchMark() {
        return StartBenchMark;
    }

    /**
     * Free-text description of sight lines to other control points; no link to other rows is kept.
     */
    public void setIntervisibility(String intervisibility) {
        Intervisibility = intervisibility;
    }

    public String getIntervisibility() {
        return Intervisibility;
    }
    public void setCompanyUnit(String companyUnit) {
        CompanyUnit = companyUnit;
    }

    public String getCompanyUnit() {
        return CompanyUnit;
    }

}
