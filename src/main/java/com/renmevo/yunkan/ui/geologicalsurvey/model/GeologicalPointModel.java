/*
 * Holds one field-survey point as an ORMLite row in the GeologicalPointModel table, keyed by
 * GeologicalPointID, together with eight nested serializable record types for fault, fold,
 * occurrence, landslide, debris-flow, collapse, hydrogeology and slope entries. Only fields marked
 * @DatabaseField become columns. Each list of nested records sits beside a String column whose
 * name ends in Json, and nothing in this class converts between the two. List contents therefore
 * survive a save only if a caller has written them into that string, and a loaded object has no
 * lists until a caller rebuilds them. The Project constructor fills the key, project ID and
 * current user; every accessor only reads or replaces a field.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 野外调查点
 */
@DatabaseTable(tableName = "GeologicalPointModel")
public class GeologicalPointModel implements Serializable{


    /**
     * 主键
     */
    @DatabaseField(id=true)
    private String GeologicalPointID;
    /**
     * 地质规划ID
     */
    @DatabaseField
    private String ProjectID;
    /**
     * 地质点类型
     */
    @DatabaseField
    private String GeologicalPointType;
    /**
     * 地质点类型名称
     */
    @DatabaseField
    private String GeologicalPointTypeName;
    /**
     * 顺序编号
     */
    @DatabaseField
    private int Number;
    /**
     * 地质点编号
     */
    @DatabaseField
    private String GeologicalPointNo;
    /**
     * 其他种类地质点名称
     */
    @DatabaseField
    private String OtherTypeName;
    /**
     * 坐标x
     */
    @DatabaseField
    private String CoordinateX;
    /**
     * 坐标y
     */
    @DatabaseField
    private String CoordinateY;
    /**
     * 海拔
     */
    @DatabaseField
    private String Altitude;
    /**
     * 经度
     */
    @DatabaseField
    private String Longitude;
    /**
     * 纬度
     */
    @DatabaseField
    private String Latitude;
    /**
     * Kept as text like the coordinate, altitude, longitude and latitude columns above it, so
     * nothing here checks its format; an empty or malformed entry is stored and returned
     * unchanged.
     */
    @DatabaseField
    private String CrownNumber;
    /**
     * 里程桩位
     */
    @DatabaseField
    private String MileageStake;
    /**
     * 横向偏移
     */
    @DatabaseField
    private String LateralOffset;
    /**
     * 出露程度
     */
    @DatabaseField
    private String OutcropDegree;
    /**
     * 风化程度
     */
    @DatabaseField
    private String WeatheringDegree;
    /**
     * This column belongs to the point itself. The landslide, debris-flow, collapse and slope
     * records each have their own Wxdx field, and nothing in this class copies a value between the
     * point and its records in either direction.
     */
    @DatabaseField
    private String Wxdx;
    /**
     * 不良地质类型
     */
    @DatabaseField
    private int UnfavorableGeologyType;
    /**
     * 位置描述
     */
    @DatabaseField
    private String LocationDescription;
    /**
     * 地质描述
     */
    @DatabaseField
    private String GeologicalDescription;
    /**
     * 地层界线走向
     */
    @DatabaseField
    private double BoundaryTrend;
    /**
     * 岩性A描述
     */
    @DatabaseField
    private String RockADescription;
    /**
     * 岩性B描述
     */
    @DatabaseField
    private String RockBDescription;
    /**
     * 采集人id
     */
    @DatabaseField
    private String CreateUserID;
    /**
     * 创建人名称
     */
    @DatabaseField
    private String CreateUserName;
    /**
     * 采集时间
     */
    @DatabaseField
    private String RecordTime;
    /**
     * 位置
     */
    @DatabaseField
    private String Position;
    /**
     * 对象名称
     */
    @DatabaseField
    private String ObjectName;
    /**
     * 统一编号
     */
    @DatabaseField
    private String UnifiedNo;
    /**
     * 调查人id
     */
    @DatabaseField
    private String InvestigatorUserID;
    /**
     * 调查人名称
     */
    @DatabaseField
    private String InvestigatorUserName;
    /**
     * 复查人id
     */
    @DatabaseField
    private String CheckerUserID;
    /**
     * 复查人名称
     */
    @DatabaseField
    private String CheckerUserName;

    /**
     * 本地状态
     */
    @DatabaseField
    private String LocalState="1";

    /**
     * The stored form of the fold records: ORMLite writes this string to its own column. The list
     * just below has no annotation, so this string is the only place fold data survives a save and
     * reload.
     */
    @DatabaseField
    private String FoldRecordModelsJson;

    /**
     * Not a column, so ORMLite never reads or writes it. On an object loaded from the table it
     * stays null until a caller sets it. Setting it does not touch FoldRecordModelsJson, so the
     * two can fall out of step unless the caller updates both.
     */
    private List<FoldRecordModels> FoldRecordModels;

    /**
     * Stored counterpart of the fault records. Its column is named FaultRecordJson rather than
     * following the ModelsJson pattern of the other record columns, so any query or mapping that
     * names this column must use exactly that spelling.
     */
    @DatabaseField
    private String FaultRecordJson;

    /**
     * Transient in the ORMLite sense: left null after a load and ignored on save. It is still
     * written by Java serialization, which is why FaultRecordModels also implements Serializable.
     */
    private List<FaultRecordModels> FaultRecordModels; //断层记录

    /**
     * Persisted string form of the occurrence records; it is the only copy of them that survives
     * in the table.
     */
    @DatabaseField
    private String OccurrenceRecordModelsJson;

    /**
     * Held only in memory and by Java serialization; replacing it through the setter leaves
     * OccurrenceRecordModelsJson as it was.
     */
    private List<OccurrenceRecordModels> OccurrenceRecordModels;

    /**
     * Column holding the landslide records as one string; whatever format the caller writes here
     * is stored without any check.
     */
    @DatabaseField
    private String LandSlideModelsJson;

    /**
     * In-memory landslide list, never stored by ORMLite and null on a freshly loaded object.
     */
    private List<LandSlideModel> LandSlideModels;

    /**
     * Column holding the debris-flow records as one string, the only stored form of them.
     */
    @DatabaseField
    private String DebrisFlowModelsJson;

    /**
     * In-memory debris-flow list; nothing in this class fills it from DebrisFlowModelsJson.
     */
    private List<DebrisFlowModel> DebrisFlowModels;

    /**
     * Column holding the collapse records as one string.
     */
    @DatabaseField
    private String CollapseModelsJson;

    /**
     * In-memory collapse list, left null by ORMLite on load and ignored on save.
     */
    private List<CollapseModel> CollapseModels;

    /**
     * Column holding the hydrogeology records as one string.
     */
    @DatabaseField
    private String HydrogeologyModelsJson;

    /**
     * In-memory hydrogeology list. Its setter is spelled sethydrogeologyModels, so callers must
     * use that exact name to assign it.
     */
    private List<HydrogeologyModels> HydrogeologyModels;


    /**
     * Column holding the slope records as one string, the last of the eight list and string pairs.
     */
    @DatabaseField
    private String SlopeModelsJson;

    /**
     * In-memory slope list, not persisted and not synchronized with SlopeModelsJson.
     */
    private List<SlopeModel> SlopeModels;


    /**
     * Persisted flag that starts false on a new object. It is only changed through setHasImage and
     * is not derived from DocumentList, so a caller that adds or removes documents must update it
     * separately.
     */
    @DatabaseField
    private boolean HasImage; //是否有照片


    /**
     * Not a column, so it is 0 on every object ORMLite loads and on every new object, and it only
     * holds a value for as long as this instance lives.
     */
    private int iNotUploadCount;

    /**
     * Documents attached to this point exist here only in memory. No column holds them, so after a
     * load this is null until a caller assigns a list.
     */
    private List<Document> DocumentList; //文档集合

    /**
     * Public and unannotated: it can be assigned directly or through setDeleteDocumentIds, and
     * either way it is not stored. Only DeleteDocumentIdsJson below reaches the table.
     */
    public List<String> DeleteDocumentIds;

    /**
     * Persisted counterpart of DeleteDocumentIds. Like the record columns, it is filled and read
     * only by callers; this class never builds it from the list.
     */
    @DatabaseField
    private String DeleteDocumentIdsJson; //Json格式的删除的文档集合

    /**********************************断层记录*****************************************************/

    public static class FaultRecordModels implements Serializable
    {
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * 断层名称
         */
        private String FaultName;
        /**
         * 断层编号
         */
        private String FaultNo;
        /**
         * 产状-走向
         */
        private String Trend;
        /**
         * 产状-倾向
         */
        private String Tendency;
        /**
         * 产状-倾角
         */
        private String Dip;
        /**
         * 活动类型
         */
        private String ActivityType;
        /**
         * 活动时代
         */
        private String ActivityEra;
        /**
         * 断层性质
         */
        private String FaultNature;
        /**
         * 断层宽度
         */
        private String FaultWidth;
        /**
         * 断层长度
         */
        private String FaultLength;
        /**
         * 断层充填物
         */
        private String FaultFiller;
        /**
         * 水平活动速率
         */
        private String HorizontalActivityRate;
        /**
         * 垂直活动速率
         */
        private String VerticalActivityRate;
        /**
         * 最大错距
         */
        private String MaxDislocation;
        /**
         * 断层描述
         */
        private String FaultDescription;
        /**
         * 是否删除
         */
        private String IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;

        /**
         * RecordID is the record's own key, while GeologicalPointID and ProjectID are plain copies
         * of the owning point's and project's IDs. Nothing in this class sets them from the outer
         * object when a record is added to FaultRecordModels, so whoever creates a record must
         * fill them, or the record will not refer back to its point.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getFaultName() {
            return FaultName;
        }

        public void setFaultName(String faultName) {
            FaultName = faultName;
        }

        public String getFaultNo() {
            return FaultNo;
        }

        public void setFaultNo(String faultNo) {
            FaultNo = faultNo;
        }

        public String getTrend() {
            return Trend;
        }

        public void setTrend(String trend) {
            Trend = trend;
        }

        public String getTendency() {
            return Tendency;
        }

        public void setTendency(String tendency) {
            Tendency = tendency;
        }

        public String getDip() {
            return Dip;
        }

        public void setDip(String dip) {
            Dip = dip;
        }

        public String getActivityType() {
            return ActivityType;
        }

        public void setActivityType(String activityType) {
            ActivityType = activityType;
        }

        public String getActivityEra() {
            return ActivityEra;
        }

        public void setActivityEra(String activityEra) {
            ActivityEra = activityEra;
        }

        public String getFaultNature() {
            return FaultNature;
        }

        public void setFaultNature(String faultNature) {
            FaultNature = faultNature;
        }

        public String getFaultWidth() {
            return FaultWidth;
        }

        public void setFaultWidth(String faultWidth) {
            FaultWidth = faultWidth;
        }

        public String getFaultLength() {
            return FaultLength;
        }

        public void setFaultLength(String faultLength) {
            FaultLength = faultLength;
        }

        public String getFaultFiller() {
            return FaultFiller;
        }

        public void setFaultFiller(String faultFiller) {
            FaultFiller = faultFiller;
        }

        public String getHorizontalActivityRate() {
            return HorizontalActivityRate;
        }

        public void setHorizontalActivityRate(String horizontalActivityRate) {
            HorizontalActivityRate = horizontalActivityRate;
        }

        public String getVerticalActivityRate() {
            return VerticalActivityRate;
        }

        public void setVerticalActivityRate(String verticalActivityRate) {
            VerticalActivityRate = verticalActivityRate;
        }

        public String getMaxDislocation() {
            return MaxDislocation;
        }

        public void setMaxDislocation(String maxDislocation) {
            MaxDislocation = maxDislocation;
        }

        public String getFaultDescription() {
            return FaultDescription;
        }

        public void setFaultDescription(String faultDescription) {
            FaultDescription = faultDescription;
        }

        /**
         * IsDelete is a String in this record type, while the occurrence, landslide, debris-flow,
         * collapse, hydrogeology and slope records hold it as an int. Code that checks deletion
         * across record types must handle both types.
         */
        public String getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(String isDelete) {
            IsDelete = isDelete;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        /**
         * RecordTime and CreateDate are separate strings with no format enforced, and neither is
         * filled automatically when a record is created.
         */
        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

    }

    /**********************************褶皱记录*****************************************************/
    public static class FoldRecordModels implements Serializable
    {
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * 褶皱名称
         */
        private String FoldName;
        /**
         * 褶皱标号
         */
        private String FoldNo;
        /**
         * 褶皱类型
         */
        private String FoldType;
        /**
         * 褶皱类别
         */
        private String FoldCategory;
        /**
         * 产状-走向
         */
        private String Trend;
        /**
         * 产状-倾向
         */
        private String Tendency;
        /**
         * 产状-倾角
         */
        private String Dip;
        /**
         * 褶皱描述
         */
        private String FoldDescription;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;

        /**
         * A fold record carries the same ID, owner and orientation fields (Trend, Tendency, Dip)
         * as a fault record, but it has no IsDelete field, so a fold entry cannot be marked
         * deleted through this class.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getFoldName() {
            return FoldName;
        }

        public void setFoldName(String foldName) {
            FoldName = foldName;
        }

        public String getFoldNo() {
            return FoldNo;
        }

        public void setFoldNo(String foldNo) {
            FoldNo = foldNo;
        }

        public String getFoldType() {
            return FoldType;
        }

        public void setFoldType(String foldType) {
            FoldType = foldType;
        }

        public String getFoldCategory() {
            return FoldCategory;
        }

        public void setFoldCategory(String foldCategory) {
            FoldCategory = foldCategory;
        }

        /**
         * The orientation values are strings, so no numeric range is enforced; whatever the form
         * supplies is kept.
         */
        public String getTrend() {
            return Trend;
        }

        public void setTrend(String trend) {
            Trend = trend;
        }

        public String getTendency() {
            return Tendency;
        }

        public void setTendency(String tendency) {
            Tendency = tendency;
        }

        public String getDip() {
            return Dip;
        }

        public void setDip(String dip) {
            Dip = dip;
        }

        public String getFoldDescription() {
            return FoldDescription;
        }

        public void setFoldDescription(String foldDescription) {
            FoldDescription = foldDescription;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }
    }

    /**********************************结构面记录*****************************************************/
    public static class  OccurrenceRecordModels implements Serializable{
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * 结构面编号
         */
        private String OccurrenceNo;
        /**
         * 结构面类型
         */
        private String OccurrenceType;
        /**
         * 产状-走向
         */
        private String Trend;
        /**
         * 产状-倾向
         */
        private String Tendency;
        /**
         * 产状-倾角
         */
        private String Dip;
        /**
         * 延伸长度
         */
        private String ExtensionLength;
        /**
         * 结构面宽度
         */
        private String StructuralWith;
        /**
         * 结构面密度
         */
        private String StructuralDensity;
        /**
         * 结构面特征
         */
        private String StructuralFeatures;
        /**
         * 充填情况
         */
        private String FillingCondition;
        /**
         * 结构面描述
         */
        private String OccurrenceDescription;
        /**
         * 是否删除
         */
        private int IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;

        /**
         * An occurrence record has an int IsDelete but no RecordTime or CreateDate, unlike the
         * fault and fold records, so timestamps for these entries cannot be kept on the record
         * itself.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getOccurrenceNo() {
            return OccurrenceNo;
        }

        public void setOccurrenceNo(String occurrenceNo) {
            OccurrenceNo = occurrenceNo;
        }

        public String getOccurrenceType() {
            return OccurrenceType;
        }

        public void setOccurrenceType(String occurrenceType) {
            OccurrenceType = occurrenceType;
        }

        public String getTrend() {
            return Trend;
        }

        public void setTrend(String trend) {
            Trend = trend;
        }

        public String getTendency() {
            return Tendency;
        }

        public void setTendency(String tendency) {
            Tendency = tendency;
        }

        public String getDip() {
            return Dip;
        }

        public void setDip(String dip) {
            Dip = dip;
        }

        public String getExtensionLength() {
            return ExtensionLength;
        }

        public void setExtensionLength(String extensionLength) {
            ExtensionLength = extensionLength;
        }

        public String getStructuralWith() {
            return StructuralWith;
        }

        public void setStructuralWith(String structuralWith) {
            StructuralWith = structuralWith;
        }

        public String getStructuralDensity() {
            return StructuralDensity;
        }

        public void setStructuralDensity(String structuralDensity) {
            StructuralDensity = structuralDensity;
        }

        public String getStructuralFeatures() {
            return StructuralFeatures;
        }

        public void setStructuralFeatures(String structuralFeatures) {
            StructuralFeatures = structuralFeatures;
        }

        public String getFillingCondition() {
            return FillingCondition;
        }

        public void setFillingCondition(String fillingCondition) {
            FillingCondition = fillingCondition;
        }

        public String getOccurrenceDescription() {
            return OccurrenceDescription;
        }

        public void setOccurrenceDescription(String occurrenceDescription) {
            OccurrenceDescription = occurrenceDescription;
        }

        /**
         * A primitive int, so a record that never had IsDelete set reads as 0, the same value as
         * one explicitly set to 0.
         */
        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }
    }
    /**********************************滑坡记录*****************************************************/
    public static class  LandSlideModel implements Serializable{
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * Shares its name with the Ydxs field of CollapseModel, but the two are independent values
         * on different record types.
         */
        private String Ydxs;
        /**
         * 滑坡类型
         */
        private String Htlx;
        /**
         *斜坡结构类型
         */
        private String Xpjglx;
        /**
         * Stored as text with no format check, like the other coded fields of this record.
         */
        private String Hmlx;
        /**
         * LandSlideModel uses the name Hgwdx, while CollapseModel has a differently named field
         * Hgwdxpj, so code that handles both record types must use each class's own accessor.
         */
        private String Hgwdx;
        /**
         *滑动状态
         */
        private String Hdzt;
        /**
         *控制方式
         */
        private String Kzfs;
        /**
         * Kept as a string, not a number, so any unit or numeric form is up to the caller.
         */
        private String Hpsd;
        /**
         *滑动时间
         */
        private String Hdsj;
        /**
         * Also present on CollapseModel under the same name; each record keeps its own value.
         */
        private String Yfys;
        /**
         * HpxtPm and HpxtPom are two separate string fields with separate accessors; setting one
         * leaves the other unchanged.
         */
        private String HpxtPm;
        private String HpxtPom;
        /**
         *滑体厚度
         */
        private double Thick;
        /**
         * Plain text field with no default.
         */
        private String Stgh;
        /**
         *滑坡长度
         */
        private double Length;
        /**
         *滑坡宽度
         */
        private double Width;
        /**
         * A double with no default, so it reads 0.0 until set, and 0.0 cannot be told apart from
         * an unset value. The same holds for Thick, Length and Width above.
         */
        private double Zhfx;
        /**
         * 滑坡描述
         */
        private String Description;
        /**
         * 是否删除
         */
        private int IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;
        /**
         * The record's own Wxdx, independent of the field with the same name on the enclosing
         * point.
         */
        private String Wxdx;

        /**
         * Landslide records follow the same ownership rule as the other record types: RecordID,
         * GeologicalPointID and ProjectID are filled only by the code that creates the record.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getYdxs() {
            return Ydxs;
        }

        public void setYdxs(String ydxs) {
            Ydxs = ydxs;
        }

        public String getHtlx() {
            return Htlx;
        }

        public void setHtlx(String htlx) {
            Htlx = htlx;
        }

        public String getXpjglx() {
            return Xpjglx;
        }

        public void setXpjglx(String xpjglx) {
            Xpjglx = xpjglx;
        }

        public String getHmlx() {
            return Hmlx;
        }

        public void setHmlx(String hmlx) {
            Hmlx = hmlx;
        }

        public String getHgwdx() {
            return Hgwdx;
        }

        public void setHgwdx(String hgwdx) {
            Hgwdx = hgwdx;
        }

        public String getHdzt() {
            return Hdzt;
        }

        public void setHdzt(String hdzt) {
            Hdzt = hdzt;
        }

        public String getKzfs() {
            return Kzfs;
        }

        public void setKzfs(String kzfs) {
            Kzfs = kzfs;
        }

        public String getHpsd() {
            return Hpsd;
        }

        public void setHpsd(String hpsd) {
            Hpsd = hpsd;
        }

        public String getHdsj() {
            return Hdsj;
        }

        public void setHdsj(String hdsj) {
            Hdsj = hdsj;
        }

        public String getYfys() {
            return Yfys;
        }

        public void setYfys(String yfys) {
            Yfys = yfys;
        }

        public String getHpxtPm() {
            return HpxtPm;
        }

        public void setHpxtPm(String hpxtPm) {
            HpxtPm = hpxtPm;
        }

        public String getHpxtPom() {
            return HpxtPom;
        }

        public void setHpxtPom(String hpxtPom) {
            HpxtPom = hpxtPom;
        }

        /**
         * Returns 0.0 for a record whose thickness was never set, since the field is a primitive
         * double.
         */
        public double getThick() {
            return Thick;
        }

        public void setThick(double thick) {
            Thick = thick;
        }

        public String getStgh() {
            return Stgh;
        }

        public void setStgh(String stgh) {
            Stgh = stgh;
        }

        /**
         * Length and Width exist on both LandSlideModel and DebrisFlowModel, and the two classes
         * store them independently.
         */
        public double getLength() {
            return Length;
        }

        public void setLength(double length) {
            Length = length;
        }

        public double getWidth() {
            return Width;
        }

        public void setWidth(double width) {
            Width = width;
        }

        public double getZhfx() {
            return Zhfx;
        }

        public void setZhfx(double zhfx) {
            Zhfx = zhfx;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getWxdx() {
            return Wxdx;
        }

        public void setWxdx(String wxdx) {
            Wxdx = wxdx;
        }
    }

    /**********************************泥石流记录*****************************************************/
    public static class  DebrisFlowModel implements Serializable{
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * Wzzc and Wybjtj are kept as plain text with no check on their content.
         */
        private String Wzzc;
        /**
         * Stored as entered, with no default value.
         */
        private String Wybjtj;
        /**
         * 汇水面积
         */
        private double Hsmj;
        /**
         * Sdllx, Sxdwzx, Zzpj and Smfzqs are four independent text fields; none is computed from
         * another.
         */
        private String Sdllx;
        /**
         * Text field, null until set.
         */
        private String Sxdwzx;
        /**
         * Text field, null until set.
         */
        private String Zzpj;
        /**
         * Text field, null until set.
         */
        private String Smfzqs;
        /**
         * 沟口扇锥体长
         */
        private double Length;
        /**
         * 沟口扇宽
         */
        private double Width;
        /**
         * 扩散角
         */
        private String Ksj;
        /**
         * Kept as a string even though the neighboring Length and Width are doubles, so no numeric
         * parsing happens here.
         */
        private String Gkzzhdjl;

        /**
         * 泥石流描述
         */
        private String Description;
        /**
         * 是否删除
         */
        private int IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;
        /**
         *发生次数
         */
        private String Fzcs;

        /**
         *发生类型
         */
        private String Fzlx;
        /**
         * Debris-flow record's own Wxdx, separate from the point-level field.
         */
        private String Wxdx;

        /**
         * Debris-flow records need their owner IDs set by the creating code, exactly as the other
         * record types do.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getWzzc() {
            return Wzzc;
        }

        public void setWzzc(String wzzc) {
            Wzzc = wzzc;
        }

        public String getWybjtj() {
            return Wybjtj;
        }

        public void setWybjtj(String wybjtj) {
            Wybjtj = wybjtj;
        }

        /**
         * Hsmj is a double that reads 0.0 until set, so a zero catchment value and a missing one
         * look the same.
         */
        public double getHsmj() {
            return Hsmj;
        }

        public void setHsmj(double hsmj) {
            Hsmj = hsmj;
        }

        public String getSdllx() {
            return Sdllx;
        }

        public void setSdllx(String sdllx) {
            Sdllx = sdllx;
        }

        public String getSxdwzx() {
            return Sxdwzx;
        }

        public void setSxdwzx(String sxdwzx) {
            Sxdwzx = sxdwzx;
        }

        public String getZzpj() {
            return Zzpj;
        }

        public void setZzpj(String zzpj) {
            Zzpj = zzpj;
        }

        public String getSmfzqs() {
            return Smfzqs;
        }

        public void setSmfzqs(String smfzqs) {
            Smfzqs = smfzqs;
        }

        public double getLength() {
            return Length;
        }

        public void setLength(double length) {
            Length = length;
        }

        public double getWidth() {
            return Width;
        }

        public void setWidth(double width) {
            Width = width;
        }

        public String getKsj() {
            return Ksj;
        }

        public void setKsj(String ksj) {
            Ksj = ksj;
        }

        public String getGkzzhdjl() {
            return Gkzzhdjl;
        }

        public void setGkzzhdjl(String gkzzhdjl) {
            Gkzzhdjl = gkzzhdjl;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        /**
         * Fzcs is held as a String, not a number, so counting or comparing occurrences requires
         * the caller to parse it first.
         */
        public String getFzcs() {
            return Fzcs;
        }

        public void setFzcs(String fzcs) {
            Fzcs = fzcs;
        }

        public String getFzlx() {
            return Fzlx;
        }

        public void setFzlx(String fzlx) {
            Fzlx = fzlx;
        }

        public String getWxdx() {
            return Wxdx;
        }

        public void setWxdx(String wxdx) {
            Wxdx = wxdx;
        }
    }

    /**********************************崩塌记录*****************************************************/
    public static class  CollapseModel implements Serializable{
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * Independent of LandSlideModel's Ydxs despite the shared name.
         */
        private String Ydxs;
        /**
         * 崩塌类型
         */
        private String Btlx;
        /**
         * 控制结构面类型
         */
        private String Kzjgmlx;
        /**
         * Text field; note the name differs from LandSlideModel's Hgwdx.
         */
        private String Hgwdxpj;

        /**
         * Has the same name as LandSlideModel's Hdzt, but this one belongs to the collapse record
         * and is stored separately.
         */
        private String Hdzt;
        /**
         * 崩塌体受控制方式
         */
        private String Btykzfs;
        /**
         * 崩塌时间
         */
        private String Btsj;
        /**
         * 主崩方向
         */
        private String Zbfx;
        /**
         * 崩塌的岩高
         */
        private double Btygc;
        /**
         * Zdlc through Btymj are five primitive doubles, each reading 0.0 until set.
         */
        private double Zdlc;
        /**
         * Defaults to 0.0 like the other measurements in this record.
         */
        private double Zdspwy;
        /**
         * Defaults to 0.0; not related by code to Btyhd or Btymj.
         */
        private double Btykd;
        /**
         * Defaults to 0.0 until a caller sets it.
         */
        private double Btyhd;
        /**
         * Defaults to 0.0; nothing here derives it from Btykd or Btyhd.
         */
        private double Btymj;
        /**
         * 崩塌体体积
         */
        private double Btytj;
        /**
         * Collapse record's own Yfys, separate from the landslide field with the same name.
         */
        private String Yfys;

        /**
         * 灾害描述
         */
        private String Description;
        /**
         * 是否删除
         */
        private int IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;
        /**
         * Collapse record's own Wxdx, separate from the point-level field.
         */
        private String Wxdx;

        /**
         * Collapse records follow the same rule: owner IDs are copied in by the creating code,
         * never by this class.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getYdxs() {
            return Ydxs;
        }

        public void setYdxs(String ydxs) {
            Ydxs = ydxs;
        }

        public String getBtlx() {
            return Btlx;
        }

        public void setBtlx(String btlx) {
            Btlx = btlx;
        }

        public String getKzjgmlx() {
            return Kzjgmlx;
        }

        public void setKzjgmlx(String kzjgmlx) {
            Kzjgmlx = kzjgmlx;
        }

        public String getHgwdxpj() {
            return Hgwdxpj;
        }

        public void setHgwdxpj(String hgwdxpj) {
            Hgwdxpj = hgwdxpj;
        }

        public String getHdzt() {
            return Hdzt;
        }

        public void setHdzt(String hdzt) {
            Hdzt = hdzt;
        }

        public String getBtykzfs() {
            return Btykzfs;
        }

        public void setBtykzfs(String btykzfs) {
            Btykzfs = btykzfs;
        }

        public String getBtsj() {
            return Btsj;
        }

        public void setBtsj(String btsj) {
            Btsj = btsj;
        }

        public String getZbfx() {
            return Zbfx;
        }

        public void setZbfx(String zbfx) {
            Zbfx = zbfx;
        }

        public double getBtygc() {
            return Btygc;
        }

        public void setBtygc(double btygc) {
            Btygc = btygc;
        }

        public double getZdlc() {
            return Zdlc;
        }

        public void setZdlc(double zdlc) {
            Zdlc = zdlc;
        }

        public double getZdspwy() {
            return Zdspwy;
        }

        public void setZdspwy(double zdspwy) {
            Zdspwy = zdspwy;
        }

        public double getBtykd() {
            return Btykd;
        }

        public void setBtykd(double btykd) {
            Btykd = btykd;
        }

        public double getBtyhd() {
            return Btyhd;
        }

        public void setBtyhd(double btyhd) {
            Btyhd = btyhd;
        }

        public double getBtymj() {
            return Btymj;
        }

        public void setBtymj(double btymj) {
            Btymj = btymj;
        }

        /**
         * Returns exactly what setBtytj stored. Nothing in this class computes it from width,
         * thickness or area, so a caller that changes those must update this too.
         */
        public double getBtytj() {
            return Btytj;
        }

        public void setBtytj(double btytj) {
            Btytj = btytj;
        }

        public String getYfys() {
            return Yfys;
        }

        public void setYfys(String yfys) {
            Yfys = yfys;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        public String getWxdx() {
            return Wxdx;
        }

        public void setWxdx(String wxdx) {
            Wxdx = wxdx;
        }

    }

    /**********************************水文记录*****************************************************/
    public static class  HydrogeologyModels implements Serializable{
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * Unlike the other record types, hydrogeology records have no Description or Wxdx field,
         * and most of their values are kept as unparsed text.
         */
        private String Dccw;
        private String Cwys;
        /**
         * Xdgc and the next field, Jdgc, are the only doubles in this record and read 0.0 until
         * set.
         */
        private double Xdgc;
        /**
         * Primitive double; 0.0 is both the default and a storable value.
         */
        private double Jdgc;
        /**
         * Dxslx and Cllx are text fields with no default.
         */
        private String Dxslx;
        /**
         * Text field, null until set.
         */
        private String Cllx;

        private String Sw;
        private String Qw;
        /**
         * 流量
         */
        private String Ll;
        private String Ys;

        /**
         * Text field, null until set.
         */
        private String Tmd;
        private String Xw;

        private String Wd;
        private String Jg;
        /**
         * Qyqk through Jdlsf are independent text fields that no code here validates.
         */
        private String Qyqk;
        private String Cdw;
        private String Fxyq;
        private String Wstj;
        private String Jdlsf;

        /**
         * Dcyx and Dxdm are text fields with no default.
         */
        private String Dcyx;
        private String Dxdm;


        /**
         * Stored as a string with no numeric check.
         */
        private String Ytgc;
        /**
         * 是否删除
         */
        private int IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;


        /**
         * Hydrogeology records also depend on the creating code to fill RecordID,
         * GeologicalPointID and ProjectID.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getDccw() {
            return Dccw;
        }

        public void setDccw(String dccw) {
            Dccw = dccw;
        }

        public String getCwys() {
            return Cwys;
        }

        public void setCwys(String cwys) {
            Cwys = cwys;
        }

        public double getXdgc() {
            return Xdgc;
        }

        public void setXdgc(double xdgc) {
            Xdgc = xdgc;
        }

        public double getJdgc() {
            return Jdgc;
        }

        public void setJdgc(double jdgc) {
            Jdgc = jdgc;
        }


        public String getDxslx() {
            return Dxslx;
        }

        public void setDxslx(String dxslx) {
            Dxslx = dxslx;
        }

        public String getCllx() {
            return Cllx;
        }

        public void setCllx(String cllx) {
            Cllx = cllx;
        }

        public String getSw() {
            return Sw;
        }

        public void setSw(String sw) {
            Sw = sw;
        }

        public String getQw() {
            return Qw;
        }

        public void setQw(String qw) {
            Qw = qw;
        }

        public String getLl() {
            return Ll;
        }

        public void setLl(String ll) {
            Ll = ll;
        }

        public String getYs() {
            return Ys;
        }

        public void setYs(String ys) {
            Ys = ys;
        }

        public String getTmd() {
            return Tmd;
        }

        public void setTmd(String tmd) {
            Tmd = tmd;
        }

        public String getXw() {
            return Xw;
        }

        public void setXw(String xw) {
            Xw = xw;
        }

        public String getWd() {
            return Wd;
        }

        public void setWd(String wd) {
            Wd = wd;
        }

        public String getJg() {
            return Jg;
        }

        public void setJg(String jg) {
            Jg = jg;
        }

        public String getQyqk() {
            return Qyqk;
        }

        public void setQyqk(String qyqk) {
            Qyqk = qyqk;
        }

        public String getCdw() {
            return Cdw;
        }

        public void setCdw(String cdw) {
            Cdw = cdw;
        }

        public String getFxyq() {
            return Fxyq;
        }

        public void setFxyq(String fxyq) {
            Fxyq = fxyq;
        }

        public String getWstj() {
            return Wstj;
        }

        public void setWstj(String wstj) {
            Wstj = wstj;
        }

        public String getJdlsf() {
            return Jdlsf;
        }

        public void setJdlsf(String jdlsf) {
            Jdlsf = jdlsf;
        }

        public String getDcyx() {
            return Dcyx;
        }

        public void setDcyx(String dcyx) {
            Dcyx = dcyx;
        }

        public String getDxdm() {
            return Dxdm;
        }

        public void setDxdm(String dxdm) {
            Dxdm = dxdm;
        }

        public String getYtgc() {
            return Ytgc;
        }

        public void setYtgc(String ytgc) {
            Ytgc = ytgc;
        }


        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        /**
         * An int flag that defaults to 0 for a record where it was never set.
         */
        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }
    }

    /**********************************边坡记录*****************************************************/
    public static class  SlopeModel implements Serializable{
        /**
         * 主键
         */
        private String RecordID;
        /**
         * 地质点主键
         */
        private String GeologicalPointID;
        /**
         * 规划主键
         */
        private String ProjectID;
        /**
         * Xplx is the only named text field in a slope record besides Description; it has no
         * default.
         */
        private String Xplx;
        private double Pg;
        private double Pc;
        private double Pk;
        private String Pd;
        private String Px;

        /**
         * Free text with no length limit enforced here.
         */
        private String Description;
        /**
         * 是否删除
         */
        private int IsDelete;
        /**
         * 创建用户主键
         */
        private String CreateUserID;
        /**
         * 记录时间
         */
        private String RecordTime;
        /**
         * 创建时间
         */
        private String CreateDate;
        /**
         * Slope record's own Wxdx, independent of the point-level field.
         */
        private String Wxdx;

        /**
         * Slope records keep the same ID fields as the other record types, and the creating code
         * must fill them.
         */
        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getGeologicalPointID() {
            return GeologicalPointID;
        }

        public void setGeologicalPointID(String geologicalPointID) {
            GeologicalPointID = geologicalPointID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public String getXplx() {
            return Xplx;
        }

        public void setXplx(String xplx) {
            Xplx = xplx;
        }

        public double getPg() {
            return Pg;
        }

        public void setPg(double pg) {
            Pg = pg;
        }

        public double getPc() {
            return Pc;
        }

        public void setPc(double pc) {
            Pc = pc;
        }

        public double getPk() {
            return Pk;
        }

        public void setPk(double pk) {
            Pk = pk;
        }

        public String getPd() {
            return Pd;
        }

        public void setPd(String pd) {
            Pd = pd;
        }

        public String getPx() {
            return Px;
        }

        public void setPx(String px) {
            Px = px;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(String createUserID) {
            CreateUserID = createUserID;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        /**
         * Returns 0 when never set, since IsDelete is a primitive int here.
         */
        public int getIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(int isDelete) {
            IsDelete = isDelete;
        }

        public String getWxdx() {
            return Wxdx;
        }

        public void setWxdx(String wxdx) {
            Wxdx = wxdx;
        }
    }


    /**
     * ORMLite builds objects through this no-argument constructor when reading rows and then sets
     * the annotated fields. Every field here starts null, zero or false except LocalState, which
     * its initializer sets to "1".
     */
    public GeologicalPointModel() {
    }

    /**
     * Builds a new point for the given project: a fresh key from Common.getGUID, the project's ID,
     * and the user ID and name YunKan reports at this moment. A null project throws a
     * NullPointerException on getProjectID. RecordTime, the numbering fields and the investigator
     * and checker fields are left unset for the caller.
     */
    public GeologicalPointModel(Project project) {
        this.GeologicalPointID = Common.getGUID();
        this.ProjectID = project.getProjectID();
        this.CreateUserID = YunKan.getUserId();
        this.CreateUserName = YunKan.getUserName();
    }

    /**
     * ORMLite treats this value as the primary key. Changing it on an object that is already
     * stored makes a later update address a different row rather than renaming the existing one.
     */
    public String getGeologicalPointID() {
        return GeologicalPointID;
    }

    public void setGeologicalPointID(String geologicalPointID) {
        GeologicalPointID = geologicalPointID;
    }

    /**
     * Links the point to its project. The nested records hold their own ProjectID copies, which
     * this setter does not update.
     */
    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    /**
     * GeologicalPointType and GeologicalPointTypeName are stored separately, and changing one
     * through its setter leaves the other as it was.
     */
    public String getGeologicalPointType() {
        return GeologicalPointType;
    }

    public void setGeologicalPointType(String geologicalPointType) {
        GeologicalPointType = geologicalPointType;
    }

    public String getGeologicalPointTypeName() {
        return GeologicalPointTypeName;
    }

    public void setGeologicalPointTypeName(String geologicalPointTypeName) {
        GeologicalPointTypeName = geologicalPointTypeName;
    }

    /**
     * GeologicalPointNo is a string and Number is a separate int column; neither is derived from
     * the other here.
     */
    public String getGeologicalPointNo() {
        return GeologicalPointNo;
    }

    public void setGeologicalPointNo(String geologicalPointNo) {
        GeologicalPointNo = geologicalPointNo;
    }

    public String getOtherTypeName() {
        return OtherTypeName;
    }

    public void setOtherTypeName(String otherTypeName) {
        OtherTypeName = otherTypeName;
    }

    /**
     * Coordinates are kept as strings, so a caller must parse them before doing arithmetic and
     * must cope with null on a point that was never located.
     */
    public String getCoordinateX() {
        return CoordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        CoordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return CoordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        CoordinateY = coordinateY;
    }

    public String getAltitude() {
        return Altitude;
    }

    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    /**
     * Longitude and latitude are stored alongside CoordinateX and CoordinateY, and no conversion
     * between the two pairs happens in this class.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getCrownNumber() {
        return CrownNumber;
    }

    public void setCrownNumber(String crownNumber) {
        CrownNumber = crownNumber;
    }

    public String getMileageStake() {
        return MileageStake;
    }

    public void setMileageStake(String mileageStake) {
        MileageStake = mileageStake;
    }

    public String getLateralOffset() {
        return LateralOffset;
    }

    public void setLateralOffset(String lateralOffset) {
        LateralOffset = lateralOffset;
    }

    public String getOutcropDegree() {
        return OutcropDegree;
    }

    public void setOutcropDegree(String outcropDegree) {
        OutcropDegree = outcropDegree;
    }

    public String getWeatheringDegree() {
        return WeatheringDegree;
    }

    public void setWeatheringDegree(String weatheringDegree) {
        WeatheringDegree = weatheringDegree;
    }

    /**
     * Point-level Wxdx; setting it does not change the Wxdx of any nested record.
     */
    public String getWxdx() {
        return Wxdx;
    }

    public void setWxdx(String wxdx) {
        Wxdx = wxdx;
    }

    /**
     * An int column that reads 0 on a new point, so an unset type cannot be told apart from a
     * stored 0.
     */
    public int getUnfavorableGeologyType() {
        return UnfavorableGeologyType;
    }

    public void setUnfavorableGeologyType(int unfavorableGeologyType) {
        UnfavorableGeologyType = unfavorableGeologyType;
    }

    public String getLocationDescription() {
        return LocationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        LocationDescription = locationDescription;
    }

    public String getGeologicalDescription() {
        return GeologicalDescription;
    }

    public void setGeologicalDescription(String geologicalDescription) {
        GeologicalDescription = geologicalDescription;
    }

    /**
     * Primitive double; it reads 0.0 until set and is stored as 0.0 if never changed.
     */
    public double getBoundaryTrend() {
        return BoundaryTrend;
    }

    public void setBoundaryTrend(double boundaryTrend) {
        BoundaryTrend = boundaryTrend;
    }

    public String getRockADescription() {
        return RockADescription;
    }

    public void setRockADescription(String rockADescription) {
        RockADescription = rockADescription;
    }

    public String getRockBDescription() {
        return RockBDescription;
    }

    public void setRockBDescription(String rockBDescription) {
        RockBDescription = rockBDescription;
    }

    /**
     * The constructor taking a Project fills this from YunKan; calling the setter afterwards
     * replaces that value.
     */
    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    /**
     * Returns the stored flag only; it is not computed from DocumentList.
     */
    public boolean getHasImage() {
        return HasImage;
    }

    public void setHasImage(boolean hasImage) {
        HasImage = hasImage;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    /**
     * The constructor does not fill RecordTime, so it stays null until a caller sets it.
     */
    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getUnifiedNo() {
        return UnifiedNo;
    }

    public void setUnifiedNo(String unifiedNo) {
        UnifiedNo = unifiedNo;
    }

    /**
     * Investigator and checker IDs and names are four independent fields. Setting an ID does not
     * look up or change the matching name.
     */
    public String getInvestigatorUserID() {
        return InvestigatorUserID;
    }

    public void setInvestigatorUserID(String investigatorUserID) {
        InvestigatorUserID = investigatorUserID;
    }

    public String getInvestigatorUserName() {
        return InvestigatorUserName;
    }

    public void setInvestigatorUserName(String investigatorUserName) {
        InvestigatorUserName = investigatorUserName;
    }

    public String getCheckerUserID() {
        return CheckerUserID;
    }

    public void setCheckerUserID(String checkerUserID) {
        CheckerUserID = checkerUserID;
    }

    public String getCheckerUserName() {
        return CheckerUserName;
    }

    public void setCheckerUserName(String checkerUserName) {
        CheckerUserName = checkerUserName;
    }

    /**
     * Starts as "1" on every new instance through its field initializer. An object loaded from the
     * table instead carries whatever the column held.
     */
    public String getLocalState() {
        return LocalState;
    }

    public void setLocalState(String localState) {
        LocalState = localState;
    }


    /**
     * Returns the list object itself, not a copy, so a caller that adds or removes records changes
     * this point's list directly.
     */
    public List<FoldRecordModels> getFoldRecordModels() {
        return FoldRecordModels;
    }

    /**
     * Stores the reference as given, so later changes to that list by the caller show up here;
     * FoldRecordModelsJson is not updated.
     */
    public void setFoldRecordModels(List<FoldRecordModels> foldRecordModels) {
        FoldRecordModels = foldRecordModels;
    }

    /**
     * Returns the live fault list, or null on a loaded object that no caller has filled.
     */
    public List<FaultRecordModels> getFaultRecordModels() {
        return FaultRecordModels;
    }

    public void setFaultRecordModels(List<FaultRecordModels> faultRecordModels) {
        FaultRecordModels = faultRecordModels;
    }

    public List<OccurrenceRecordModels> getOccurrenceRecordModels() {
        return OccurrenceRecordModels;
    }

    public void setOccurrenceRecordModels(List<OccurrenceRecordModels> occurrenceRecordModels) {
        OccurrenceRecordModels = occurrenceRecordModels;
    }

    public List<LandSlideModel> getLandSlideModels() {
        return LandSlideModels;
    }

    public void setLandSlideModels(List<LandSlideModel> landSlideModels) {
        LandSlideModels = landSlideModels;
    }

    public List<DebrisFlowModel> getDebrisFlowModels() {
        return DebrisFlowModels;
    }

    public void setDebrisFlowModels(List<DebrisFlowModel> debrisFlowModels) {
        DebrisFlowModels = debrisFlowModels;
    }

    public List<CollapseModel> getCollapseModels() {
        return CollapseModels;
    }

    public void setCollapseModels(List<CollapseModel> collapseModels) {
        CollapseModels = collapseModels;
    }

    public List<HydrogeologyModels> getHydrogeologyModels() {
        return HydrogeologyModels;
    }

    public void sethydrogeologyModels(List<HydrogeologyModels> hydrogeologyModels) {
        this.HydrogeologyModels = hydrogeologyModels;
    }

    public List<SlopeModel> getSlopeModels() {
        return SlopeModels;
    }

    public void setSlopeModels(List<SlopeModel> slopeModels) {
        SlopeModels = slopeModels;
    }

    /**
     * Returns the stored string exactly as the caller last set it or as ORMLite read it.
     */
    public String getFoldRecordModelsJson() {
        return FoldRecordModelsJson;
    }

    public void setFoldRecordModelsJson(String foldRecordModelsJson) {
        FoldRecordModelsJson = foldRecordModelsJson;
    }

    /**
     * Accessor for the FaultRecordJson column that pairs with FaultRecordModels.
     */
    public String getFaultRecordJson() {
        return FaultRecordJson;
    }

    public void setFaultRecordJson(String faultRecordJson) {
        FaultRecordJson = faultRecordJson;
    }

    public String getOccurrenceRecordModelsJson() {
        return OccurrenceRecordModelsJson;
    }

    public void setOccurrenceRecordModelsJson(String occurrenceRecordModelsJson) {
        OccurrenceRecordModelsJson = occurrenceRecordModelsJson;
    }

    public String getLandSlideModelsJson() {
        return LandSlideModelsJson;
    }

    public void setLandSlideModelsJson(String landSlideModelsJson) {
        LandSlideModelsJson = landSlideModelsJson;
    }

    public String getDebrisFlowModelsJson() {
        return DebrisFlowModelsJson;
    }

    public void setDebrisFlowModelsJson(String debrisFlowModelsJson) {
        DebrisFlowModelsJson = debrisFlowModelsJson;
    }

    public String getCollapseModelsJson() {
        return CollapseModelsJson;
    }

    public void setCollapseModelsJson(String collapseModelsJson) {
        CollapseModelsJson = collapseModelsJson;
    }

    public String getHydrogeologyModelsJson() {
        return HydrogeologyModelsJson;
    }

    public void setHydrogeologyModelsJson(String hydrogeologyModelsJson) {
        HydrogeologyModelsJson = hydrogeologyModelsJson;
    }

    public String getSlopeModelsJson() {
        return SlopeModelsJson;
    }

    public void setSlopeModelsJson(String slopeModelsJson) {
        SlopeModelsJson = slopeModelsJson;
    }

    /**
     * Count held only in memory; it is 0 on every object loaded from the table.
     */
    public int getiNotUploadCount() {
        return iNotUploadCount;
    }

    public void setiNotUploadCount(int iNotUploadCount) {
        this.iNotUploadCount = iNotUploadCount;
    }

    /**
     * Returns the live document list, which is null after a load until a caller assigns one.
     */
    public List<Document> getDocumentList() {
        return DocumentList;
    }

    public void setDocumentList(List<Document> documentList) {
        DocumentList = documentList;
    }

    /**
     * Returns the same list that the public DeleteDocumentIds field holds, so direct field writes
     * and setter calls affect the same reference.
     */
    public List<String> getDeleteDocumentIds() {
        return DeleteDocumentIds;
    }

    public void setDeleteDocumentIds(List<String> deleteDocumentIds) {
        DeleteDocumentIds = deleteDocumentIds;
    }

    /**
     * Returns the persisted string of deleted document IDs, which this class never derives from
     * DeleteDocumentIds.
     */
    public String getDeleteDocumentIdsJson() {
        return DeleteDocumentIdsJson;
    }

    public void setDeleteDocumentIdsJson(String deleteDocumentIdsJson) {
        DeleteDocumentIdsJson = deleteDocumentIdsJson;
    }

    /**
     * Persisted text column that no constructor fills, so it stays null until a caller sets it.
     */
    @DatabaseField
    private String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    /**
     * Returns the stored int, which is 0 on a new point because neither constructor sets it.
     */
    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }
}
