/*
 * Stores one exploration hole as an ORMLite row in the holeInfo table, keyed by HoleID. It also
 * carries the hole's record lists as extra fields that are not stored in that table. Besides plain
 * accessors, it can remove the hole and every record tied to it across many record tables, and it
 * can remove a single record chosen by its type string. It also counts records per category for a
 * record menu and counts items still waiting for upload through raw SQL. All database work goes
 * through the DatabaseHelper singleton and DAO classes built from the Context passed in.
 * deleteRecordAll, deleteRecord and the count methods catch database exceptions, log them and
 * return false, zero or a partly filled map. Several getters replace empty or null fields with
 * defaults so callers receive a usable value.
 */
package com.renmevo.yunkan.ui.hole.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.BackstageRecordHDao;
import com.renmevo.yunkan.db.CloseHoleRecordHDao;
import com.renmevo.yunkan.db.CorePhotoRecordModelHDao;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.DynamicExploreRecordHDao;
import com.renmevo.yunkan.db.EndHoleRecordModelHDao;
import com.renmevo.yunkan.db.FetchSamplingRecordModelHDao;
import com.renmevo.yunkan.db.FetchSoilRecordHDao;
import com.renmevo.yunkan.db.FetchWaterRecordHDao;
import com.renmevo.yunkan.db.GeoDescriptionRecordModelHDao;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.HoleMeasuringRecordModelDao;
import com.renmevo.yunkan.db.ImageInfoDao;
import com.renmevo.yunkan.db.LayerRecordModelHDao;
import com.renmevo.yunkan.db.OpenHoleRecordHDao;
import com.renmevo.yunkan.db.RemarkRecordModelHDao;
import com.renmevo.yunkan.db.RockSoilRecordHDao;
import com.renmevo.yunkan.db.ScenePhotoRecordHDao;
import com.renmevo.yunkan.db.StandardPenetrateRecordHDao;
import com.renmevo.yunkan.db.TeamMemberRecordDao;
import com.renmevo.yunkan.db.VideoInfoDao;
import com.renmevo.yunkan.db.WaterlevelRecordHDao;
import com.renmevo.yunkan.model.GeotechnicalDescriptionTemplate;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.model.RecordMenu;
import com.renmevo.yunkan.ui.record.model.BackstageRecord;
import com.renmevo.yunkan.ui.record.model.CloseHoleRecord;
import com.renmevo.yunkan.ui.record.model.CorePhotoRecordModel;
import com.renmevo.yunkan.ui.record.model.DynamicExploreRecord;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSamplingRecordModel;
import com.renmevo.yunkan.ui.record.model.FetchSoilRecord;
import com.renmevo.yunkan.ui.record.model.FetchWaterRecord;
import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.GuangzhouHoleOriginalRecord;
import com.renmevo.yunkan.ui.record.model.HoleMeasuringRecordModel;
import com.renmevo.yunkan.ui.record.model.LayerRecordModel;
import com.renmevo.yunkan.ui.record.model.OpenHoleRecord;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.ui.record.model.RemarkRecordModel;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;
import com.renmevo.yunkan.ui.record.model.ScenePhotoRecord;
import com.renmevo.yunkan.ui.record.model.SoilSampleRecord;
import com.renmevo.yunkan.ui.record.model.StandardPenetrateRecord;
import com.renmevo.yunkan.ui.record.model.TeamMemberRecord;
import com.renmevo.yunkan.ui.record.model.WaterlevelRecord;
import com.renmevo.yunkan.ui.staticexploration.model.DissipationRecordModel;
import com.renmevo.yunkan.ui.staticexploration.model.ProbeParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestParameterModel;
import com.renmevo.yunkan.ui.staticexploration.model.TestRecordModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Only fields marked DatabaseField are columns, so serialNo, distance and the public record lists
 * are never written to or read from the holeInfo table.
 */
@DatabaseTable(tableName = "holeInfo")
public class HoleInfo implements Serializable {
	/**
	 * Display names for hole types; the project constructor pairs HoleType "1" with HOLE_TYPE_1.
	 */
	public static final String HOLE_TYPE_1 = "一般性孔";
	public static final String HOLE_TYPE_2 = "控制性孔";

	@DatabaseField
	private String CoordinateX;
	@DatabaseField
	private String CoordinateY;
	@DatabaseField
	private String RCoordinateX;
	@DatabaseField
	private String RCoordinateY;

	/**
	 * Primary key of holeInfo. equals and hashCode compare only this value, and every per-hole
	 * delete and count below filters child tables by it.
	 */
	@DatabaseField(id = true)
	private String HoleID;
	@DatabaseField
	private String HoleNo;
	// 项目ID
	@DatabaseField
	private String ProjectID;
	// 勘探点类型
	@DatabaseField
	private String HoleType;
	@DatabaseField
	private String HoleTypeName;
	@DatabaseField
	// 是否完工，否未完工，是已完工
	private boolean IsFinished;
	// 纬度
	@DatabaseField
	private Double Latitude;
	// 经度
	@DatabaseField
	private Double Longitude;
	@DatabaseField
	// 百度纬度
	private String BaiduY;
	@DatabaseField
	// 百度经度
	private String BaiduX;
	/**
	 * Gson reads and writes this field under the name Status, while the database column keeps the
	 * field name holeState.
	 */
	@SerializedName("Status")
	@DatabaseField
	private String holeState;
	@DatabaseField
	// 备注
	private String Notes;
	/**
	 * Starts empty for rows built through the no-argument constructor and "0" for holes made with
	 * the project constructor; getHeight reports an empty value as "0" in either case.
	 */
	@DatabaseField
	// 勘探点海拔高度
	private String Height = "";
	@DatabaseField
	// 孔工程深度
	private String Depth = "";
	@DatabaseField
	// 孔口直径
	private String Dia = "";
	@DatabaseField
	// 设计深度
	private String DesignDepth = "";
	// 编号
	private String serialNo;
	@DatabaseField
	// 孔口静水位
	private String EWaterlevel;
	@DatabaseField
	// 孔口静水位
	private String SWaterlevel;
	/**
	 * Starts false for every new instance; only setUplaod changes it in this class.
	 */
	@DatabaseField
	private boolean isUplaod = false;// 上传标记,false未上传
	@DatabaseField
	private String RecordTime;
	@DatabaseField
	private String CreateTime;

	@DatabaseField
	private String RecorderID;
	@DatabaseField
	private String RecorderName;

	/**
	 * Defaults to "1", the value the upload-count queries treat as pending, so a newly built hole
	 * counts as not yet uploaded until another value is stored.
	 */
	@DatabaseField
	// 本地状态
	private String localState = "1";
	@DatabaseField
	private String EngineerName;
	@DatabaseField
	private String EngineerID;
	@DatabaseField
	// 最后记录日期
	private String LastRecordDate = "";
	@DatabaseField
	// 是否是组合字段
	private boolean IsCombine;
	@DatabaseField
	// 组合孔设置ID
	private String GroupID;
	@DatabaseField
	private String GCJ02X;
	@DatabaseField
	private String GCJ02Y;

	@DatabaseField
	private String DesignX;

	@DatabaseField
	private String DesignY;

	@DatabaseField
	private String Mileage;

	@DatabaseField
	private String StructuralFloorElevation;

	/**
	 * Boxed so it can be null when unset; getHolePointType returns it unchanged, so callers must
	 * handle null.
	 */
	@DatabaseField
	private Integer HolePointType;// 孔点类型

	@DatabaseField
	private String OpenHoleDate;

	@DatabaseField
	private String EndHoleDate;

	@DatabaseField
	private String CloseHoleDate;

	@DatabaseField
	private String HoleCode;//孔类型

	@DatabaseField
	private String HoleCodeName;//孔名称

	@DatabaseField
	private String RLongitude;// 放线经度

	@DatabaseField
	private String RLatitude;// 放线纬度

	@DatabaseField
	private String RBaiduX;// 放线百度经度

	@DatabaseField
	private String RBaiduY;//放线百度纬度

	@DatabaseField
	private String SettingOutRecorderID;// 放线人ID

	@DatabaseField
	private String SettingOutRecorderName;// 放线人

	/**
	 * Boxed like HolePointType, so it can be null; StateName is a separate column and is not
	 * derived from this value here.
	 */
	@DatabaseField
	private Integer State;//状态
	@DatabaseField
	private String StateName;//状态名称
	@DatabaseField
	private boolean IsBindMonitor; //是否绑定放线仪器

	// 离界址点距离
	private double distance;

	/**
	 * From here on, the public lists and record objects are not database columns; nothing in this
	 * class fills or reads them, so they are empty unless set from outside.
	 */
	public List<Record> GeoDescriptionModels;

	public List<Record> UnableConstructRecordDtos;

	public List<String> DeleteDocumentIds;

	// 原位测试记录实体
	public List<TestRecordModel> TestRecordDtoList;
	// 消散试验记录
	public List<DissipationRecordModel> DissipationRecordDtoList;
	public ProbeParameterModel ProbeParameteRecordDto;
	public TestParameterModel TestParamelteRecordDto;
	//综合地质描述及柱状图记录
	public List<Record> GeotechnicalDescriptionRecordModels;
	// 回尺记录表
	public List<Record> BackRulerRecordModels;
	// 水位记录表
	public List<Record> WaterLevelRecordModels;
	// 动探记录表
	public List<Record> DynamicExplorationRecordModels;
	// 标贯记录
	public List<Record> StandardRecordModels;
	// 取土记录
	public List<Record> FetchSamplingRecordModels;
	// 无钻进记录数据
	public List<Record> NoMeasureRecordModelList;
	//开孔记录
	public List<Record> OpenHoleRecordModels;
	//终孔记录
	public List<Record> EndHoleRecordModels;
	//回填封孔记录
	public List<Record> CloseHoleRecordModels;
	//综合柱状图岩芯照片
	public List<Record> CorePhotoRecordModels;
	//现场照片记录
	public List<Record> ScenePhotoRecordModels;
	//勘探点位置
	public List<Record> HoleCoordinateRecordDtoList;
	//勘探人员记录
	public List<Record> TeamMemberRecordDtos;
	//孔位测量记录
	public HoleMeasuringRecordModel holeMeasuringRecordModel;
	// 构造函数
	public HoleInfo() {
		// ORMLite builds rows through this constructor and then fills the columns, so field
		// initializers such as localState "1" and the empty Depth apply first and are overwritten
		// only by stored values.
		super();
	}

	/**
	 * Starts a new hole under the given project: a fresh GUID as key, an empty hole number, the
	 * current user as recorder, Height "0", RecordTime set to now, state 未开孔, and the first hole
	 * type with its matching name.
	 */
	public HoleInfo(String ProjectID2) {
		super();

		this.HoleID = Common.getGUID();
		this.HoleNo = "";
		this.ProjectID = ProjectID2;
		this.RecorderID = YunKan.getUserId();
		this.RecorderName = YunKan.getUserName();
		Height = "0";
		RecordTime = DateUtil.getCurrentTime();
		this.holeState = HoleState.未开孔.toString();
		this.HoleType = "1";
		this.HoleTypeName = HOLE_TYPE_1;
	}
	/**
	 * Two holes are equal when their HoleIDs match, whatever their other fields hold, so a copy
	 * loaded again from the database equals the instance in memory.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HoleInfo)) {
			return false;
		}

		return this.getHoleID().equals(((HoleInfo) obj).getHoleID());
	}

	/**
	 * Hashes only HoleID to stay consistent with equals: 31 * 5 plus the ID's hash, so a null ID
	 * gives 155.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 5;
		result = prime * result + ((HoleID == null) ? 0 : HoleID.hashCode());
		return result;
	}

	/**
	 * Returns HoleNo, which is an empty string for holes made by the project constructor.
	 */
	@Override
	public String toString() {
		return HoleNo;
	}

	/**
	 * Removes child records first, then the hole row, then images keyed by the hole ID as record
	 * ID. Each step's result is only printed, so this returns true even when a step failed or
	 * found nothing.
	 */
	public boolean delete(Context paramContext) {

		if (deleteRecordAll(paramContext)) {
			System.out.println("勘探点记录删除成功-------------->");
		}
		if (new HoleInfoDao(paramContext).delete(this)) {
			System.out.println("勘探点删除成功-------------->");
		}
		// Removes images whose record ID equals this hole's ID, in addition to the images
		// deleteRecordAll already removed by hole ID.
		System.out
				.println("图片删除成功-------------->"
						+ new ImageInfoDao(paramContext)
								.deleteImageListByRecordID(HoleID));
		return true;
	}

	public String getDepth() {
		return Depth;
	}

	public void setDepth(String Depth) {
		this.Depth = Depth;
	}

	public String getDesignDepth() {
		return DesignDepth;
	}

	public void setDesignDepth(String designDepth) {
		DesignDepth = designDepth;
	}

	public String getDia() {
		return Dia;
	}

	public void setDia(String Dia) {
		this.Dia = Dia;
	}

	public String getEWaterlevel() {
		return EWaterlevel;
	}

	public void setEWaterlevel(String EWaterlevel) {
		this.EWaterlevel = EWaterlevel;
	}

	/**
	 * An empty or null height reads as "0", so callers never receive an empty string from this
	 * getter.
	 */
	public String getHeight() {
		if (TextUtils.isEmpty(Height)) {
			return "0";
		}
		return Height;
	}

	public void setHeight(String Height) {
		this.Height = Height;
	}

	public String getHoleID() {
		return HoleID;
	}

	public void setHoleID(String HoleID) {
		this.HoleID = HoleID;
	}

	public String getHoleNo() {
		return HoleNo;
	}

	public void setHoleNo(String HoleNo) {
		this.HoleNo = HoleNo;
	}

	public String getHoleType() {
		return HoleType;
	}

	public void setHoleType(String holeType) {
		HoleType = holeType;
	}

	public boolean isFinished() {
		return IsFinished;
	}

	public void setFinished(boolean isFinished) {
		IsFinished = isFinished;
	}

	/**
	 * A missing coordinate reads as 0.0 rather than null, so through this getter a hole without a
	 * position looks the same as one at latitude 0; getLongitude below behaves the same way.
	 */
	public Double getLatitude() {
		if (Latitude == null) {
			return 0.0;
		}

		return Latitude;
	}

	public void setLatitude(Double Latitude) {
		this.Latitude = Latitude;
	}

	public Double getLongitude() {
		if (Longitude == null) {
			return 0.0;
		}

		return Longitude;
	}

	public void setLongitude(Double Longitude) {
		this.Longitude = Longitude;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String Notes) {
		this.Notes = Notes;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	/**
	 * A null or empty recorder ID reads as "", which lets isCreate call equals on the result
	 * without a null check.
	 */
	public String getRecorderID() {
		if (TextUtils.isEmpty(RecorderID)) {
			return "";
		}
		return RecorderID;
	}

	public void setRecorderID(String RecorderID) {
		this.RecorderID = RecorderID;
	}

	public String getSWaterlevel() {
		return SWaterlevel;
	}

	public void setSWaterlevel(String sWaterlevel) {
		SWaterlevel = sWaterlevel;
	}

	public String getLocalState() {
		return localState;
	}

	public void setLocalState(String localState) {
		this.localState = localState;
	}

	/**
	 * Deletes everything tied to this hole, one table at a time. For most record types a
	 * DeleteBuilder clears the rows whose HoleID matches, and then the matching ...HDao class
	 * clears its own rows by hole ID. Guangzhou original records and soil samples have no ...HDao
	 * step, and team members are removed only through TeamMemberRecordDao. A SQLException stops
	 * the sequence, is logged and gives false; deletions already made stay in place because no
	 * transaction wraps them. Otherwise the result is true.
	 */
	public boolean deleteRecordAll(Context mContext) {
		try {
			//回尺
			DeleteBuilder<BackstageRecord, String> rulerRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(BackstageRecord.class)
					.deleteBuilder();
			// The string "HoleID" must match the column name in each record table, because the
			// where clause uses it exactly as written.
			rulerRecordBuilder.where().eq("HoleID", HoleID);
			rulerRecordBuilder.delete();
			new BackstageRecordHDao(mContext).deleteListByHoleID(HoleID);
			//岩土
			DeleteBuilder<RockSoilRecord, String> rockSoilRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(RockSoilRecord.class)
					.deleteBuilder();
			rockSoilRecordBuilder.where().eq("HoleID", HoleID);
			rockSoilRecordBuilder.delete();
			new RockSoilRecordHDao(mContext).deleteListByHoleID(HoleID);
			//水位
			DeleteBuilder<WaterlevelRecord, String> waterlevelRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(WaterlevelRecord.class)
					.deleteBuilder();
			waterlevelRecordBuilder.where().eq("HoleID", HoleID);
			waterlevelRecordBuilder.delete();
			new WaterlevelRecordHDao(mContext).deleteListByHoleID(HoleID);

			//动探记录
			DeleteBuilder<DynamicExploreRecord, String> dynamicExploreRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(DynamicExploreRecord.class)
					.deleteBuilder();
			dynamicExploreRecordBuilder.where().eq("HoleID", HoleID);
			dynamicExploreRecordBuilder.delete();
			new DynamicExploreRecordHDao(mContext).deleteListByHoleID(HoleID);

			//标贯记录
			DeleteBuilder<StandardPenetrateRecord, String> standardPenetrateRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(StandardPenetrateRecord.class)
					.deleteBuilder();
			standardPenetrateRecordBuilder.where().eq("HoleID", HoleID);
			standardPenetrateRecordBuilder.delete();
			new StandardPenetrateRecordHDao(mContext).deleteListByHoleID(HoleID);

			//取土记录
			DeleteBuilder<FetchSoilRecord, String> fetchSoilRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(FetchSoilRecord.class)
					.deleteBuilder();
			fetchSoilRecordBuilder.where().eq("HoleID", HoleID);
			fetchSoilRecordBuilder.delete();
			new FetchSoilRecordHDao(mContext).deleteListByHoleID(HoleID);

			//取水记录
			DeleteBuilder<FetchWaterRecord, String> fetchWaterRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(FetchWaterRecord.class)
					.deleteBuilder();
			fetchWaterRecordBuilder.where().eq("HoleID", HoleID);
			fetchWaterRecordBuilder.delete();
			new FetchWaterRecordHDao(mContext).deleteListByHoleID(HoleID);

			//取样记录
			DeleteBuilder<FetchSamplingRecordModel, String> fetchSamplingRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(FetchSamplingRecordModel.class)
					.deleteBuilder();
			fetchSamplingRecordModelBuilder.where().eq("HoleID", HoleID);
			fetchSamplingRecordModelBuilder.delete();
			new FetchSamplingRecordModelHDao(mContext).deleteListByHoleID(HoleID);

			//分层记录
			DeleteBuilder<LayerRecordModel, String> layerRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(LayerRecordModel.class)
					.deleteBuilder();
			layerRecordModelBuilder.where().eq("HoleID", HoleID);
			layerRecordModelBuilder.delete();
			new LayerRecordModelHDao(mContext).deleteListByHoleID(HoleID);

			//备注记录
			DeleteBuilder<RemarkRecordModel, String> remarkRecordsModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(RemarkRecordModel.class)
					.deleteBuilder();
			remarkRecordsModelBuilder.where().eq("HoleID", HoleID);
			remarkRecordsModelBuilder.delete();
			new RemarkRecordModelHDao(mContext).deleteListByHoleID(HoleID);

			//开孔记录
			DeleteBuilder<OpenHoleRecord, String> openHoleRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(OpenHoleRecord.class)
					.deleteBuilder();
			openHoleRecordModelBuilder.where().eq("HoleID", HoleID);
			openHoleRecordModelBuilder.delete();
			new OpenHoleRecordHDao(mContext).deleteListByHoleID(HoleID);

			//封孔记录
			DeleteBuilder<CloseHoleRecord, String> closeHoleRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(CloseHoleRecord.class)
					.deleteBuilder();
			closeHoleRecordModelBuilder.where().eq("HoleID", HoleID);
			closeHoleRecordModelBuilder.delete();
			new CloseHoleRecordHDao(mContext).deleteListByHoleID(HoleID);

			//终孔记录
			DeleteBuilder<EndHoleRecordModel, String> endHoleRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(EndHoleRecordModel.class)
					.deleteBuilder();
			endHoleRecordBuilder.where().eq("HoleID", HoleID);
			endHoleRecordBuilder.delete();
			new EndHoleRecordModelHDao(mContext).deleteListByHoleID(HoleID);

			//广州原始记录
			DeleteBuilder<GuangzhouHoleOriginalRecord, String> guangzhouHoleOriginalRecordBuilder = DatabaseHelper
					.getInstance(mContext).getDao(GuangzhouHoleOriginalRecord.class)
					.deleteBuilder();
			guangzhouHoleOriginalRecordBuilder.where().eq("HoleID", HoleID);
			guangzhouHoleOriginalRecordBuilder.delete();

			//样本
			DeleteBuilder<SoilSampleRecord, String> sampleBuilder = DatabaseHelper
					.getInstance(mContext).getDao(SoilSampleRecord.class)
					.deleteBuilder();
			sampleBuilder.where().eq("HoleID", HoleID);
			sampleBuilder.delete();

			//模版
			DeleteBuilder<GeoDescriptionRecordModel, String> geoDescriptionRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(GeoDescriptionRecordModel.class)
					.deleteBuilder();
			geoDescriptionRecordModelBuilder.where().eq("HoleID", HoleID);
			geoDescriptionRecordModelBuilder.delete();
			new GeoDescriptionRecordModelHDao(mContext).deleteListByHoleID(HoleID);

			//岩芯拍照
			DeleteBuilder<CorePhotoRecordModel, String> corePhotoRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(CorePhotoRecordModel.class)
					.deleteBuilder();
			corePhotoRecordModelBuilder.where().eq("HoleID", HoleID);
			corePhotoRecordModelBuilder.delete();
			new CorePhotoRecordModelHDao(mContext).deleteListByHoleID(HoleID);

			//现场拍照
			DeleteBuilder<ScenePhotoRecord, String> scenePhotoRecordModelBuilder = DatabaseHelper
					.getInstance(mContext).getDao(ScenePhotoRecord.class)
					.deleteBuilder();
			scenePhotoRecordModelBuilder.where().eq("HoleID", HoleID);
			scenePhotoRecordModelBuilder.delete();
			new ScenePhotoRecordHDao(mContext).deleteListByHoleID(HoleID);

			//外业班组
			new TeamMemberRecordDao(mContext).deleteListByHoleID(HoleID);

			System.out.println("删除记录成功---------------->");

			// Images, videos and hole measuring rows are removed last, also by hole ID, after all
			// record rows are gone.
			new ImageInfoDao(mContext).deleteImageListByHoleID(HoleID);
			System.out.println("删除记录图片成功---------------->");
			new VideoInfoDao(mContext).deleteVideoListByHoleID(HoleID);
			System.out.println("删除记录视频成功---------------->");
			new HoleMeasuringRecordModelDao(mContext).deleteListByHoleID(HoleID);
			return Boolean.TRUE;
		} catch (SQLException e) {
			LogUtil.w(e);
		}

		return Boolean.FALSE;
	}

	/**
	 * Deletes one record by its ID from the table chosen by its record type string. It then
	 * deletes that ID's rows through the matching ...HDao class, and finally any images and videos
	 * whose record ID is that ID. Both 岩芯拍照 and 整孔岩芯 map to the core photo table. A type that
	 * matches no branch deletes no record row, but still removes media and returns true. A
	 * SQLException is logged and gives false.
	 */
	public boolean deleteRecord(Context mContext, Record record) {
		
		String RecordType = record.getRecordType();
		String rID = record.getID();
		try {
			// equalsIgnoreCase works like equals for these Chinese type names, so the record's
			// type must match the text exactly.
			if (RecordType.equalsIgnoreCase("回尺记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(BackstageRecord.class).deleteById(rID);
				new BackstageRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("岩土记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(RockSoilRecord.class).deleteById(rID);
				new RockSoilRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("水位记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(WaterlevelRecord.class).deleteById(rID);
				new WaterlevelRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("动探记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(DynamicExploreRecord.class).deleteById(rID);
				new DynamicExploreRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("标贯记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(StandardPenetrateRecord.class).deleteById(rID);
				new StandardPenetrateRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("取土记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(FetchSoilRecord.class).deleteById(rID);
				new FetchSoilRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("取水记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(FetchWaterRecord.class).deleteById(rID);
				new FetchWaterRecordHDao(mContext).deleteListByRID(rID);
			} else if (RecordType.equalsIgnoreCase("取样记录")) {
                DatabaseHelper.getInstance(mContext)
                        .getDao(FetchSamplingRecordModel.class).deleteById(rID);
                new FetchSamplingRecordModelHDao(mContext).deleteListByRID(rID);
            }  else if (RecordType.equalsIgnoreCase("分层记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(LayerRecordModel.class).deleteById(rID);
				new LayerRecordModelHDao(mContext).deleteListByRID(rID);
			}else if (RecordType.equalsIgnoreCase("备注记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(RemarkRecordModel.class).deleteById(rID);
				new RemarkRecordModelHDao(mContext).deleteListByRID(rID);
			}else if (RecordType.equalsIgnoreCase("开孔记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(OpenHoleRecord.class).deleteById(rID);
                new OpenHoleRecordHDao(mContext).deleteListByRID(rID);
			}else if (RecordType.equalsIgnoreCase("终孔记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(EndHoleRecordModel.class).deleteById(rID);
                new EndHoleRecordModelHDao(mContext).deleteListByRID(rID);
			}else if (RecordType.equalsIgnoreCase("封孔记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(CloseHoleRecord.class).deleteById(rID);
                new CloseHoleRecordHDao(mContext).deleteListByRID(rID);
			}else if (RecordType.equalsIgnoreCase("土试样记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(SoilSampleRecord.class).deleteById(rID);
			}else if (RecordType.equalsIgnoreCase("模版记录")) {
				DatabaseHelper.getInstance(mContext)
						.getDao(GeoDescriptionRecordModel.class).deleteById(rID);
                new GeoDescriptionRecordModelHDao(mContext).deleteListByRID(rID);
            }else if (RecordType.equalsIgnoreCase("岩芯拍照")) {
                DatabaseHelper.getInstance(mContext)
                        .getDao(CorePhotoRecordModel.class).deleteById(rID);
                new CorePhotoRecordModelHDao(mContext).deleteListByRID(rID);
            }else if (RecordType.equalsIgnoreCase("整孔岩芯")) {
                DatabaseHelper.getInstance(mContext)
                        .getDao(CorePhotoRecordModel.class).deleteById(rID);
                new CorePhotoRecordModelHDao(mContext).deleteListByRID(rID);
            }else if (RecordType.equalsIgnoreCase("现场拍照")) {
                DatabaseHelper.getInstance(mContext)
                        .getDao(ScenePhotoRecord.class).deleteById(rID);
                new ScenePhotoRecordHDao(mContext).deleteListByRID(rID);
            }else if (RecordType.equalsIgnoreCase("外业班组")) {
                DatabaseHelper.getInstance(mContext)
                        .getDao(TeamMemberRecord.class).deleteById(rID);
                new TeamMemberRecordDao(mContext).deleteListByRID(rID);
            }
			System.out.println("删除记录成功------------------>" + rID);
			// Runs for every type, whether or not a branch above matched.
			new ImageInfoDao(mContext).deleteImageListByRecordID(rID);
			System.out.println("删除记录图片成功------------------>");
			new VideoInfoDao(mContext).deleteVideoListByRecordID(rID);
			System.out.println("删除记录视频成功---------------->");
			return Boolean.TRUE;
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return Boolean.FALSE;
	}

	// 按记录分类统计条数，键 1 为总数
	public SparseArray<Long> getSortCountMap(Context context, RecordMenu recordMenu, GeotechnicalDescriptionTemplate template) {
		// Each category shown by the menu gets its own key: 2 BackstageRecord, 3 RockSoilRecord, 4
		// DynamicExploreRecord, 5 StandardPenetrateRecord, 6 FetchSamplingRecordModel, 7
		// WaterlevelRecord, 8 CorePhotoRecordModel, 9 ScenePhotoRecord, 10
		// GeoDescriptionRecordModel and 11 TeamMemberRecord. Key 1 holds their sum. Only this
		// hole's rows with IsHistory false are counted. For example, with only HC and YT shown and
		// 3 and 2 matching rows, the result is {2:3, 3:2, 1:5}.
		DatabaseHelper dBHelper = DatabaseHelper.getInstance(context);
		SparseArray<Long> sortSize = new SparseArray<>();
		long size = 0;
		try {
			// Keys for hidden categories are absent rather than zero, so readers should supply a
			// default when calling get.
			if (recordMenu.isShowHC()) {
				long backRulerSize = dBHelper.getDao(BackstageRecord.class)
						.queryBuilder().where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(2, backRulerSize);
				size += backRulerSize;
			}
			if (recordMenu.isShowYT()) {
				// Rock-soil rows flagged IsMerge are also left out of this count.
				long rockSoilSize = dBHelper.getDao(RockSoilRecord.class)
						.queryBuilder().where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).and().eq("IsMerge", false).countOf();
				sortSize.put(3, rockSoilSize);
				size += rockSoilSize;
			}

			if (recordMenu.isShowDT()) {
				long DynamicExploreSize = dBHelper
						.getDao(DynamicExploreRecord.class).queryBuilder()
						.where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(4, DynamicExploreSize);
				size += DynamicExploreSize;
			}
			if (recordMenu.isShowBG()) {
				long standardPenetrateSize = dBHelper
						.getDao(StandardPenetrateRecord.class).queryBuilder()
						.where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(5, standardPenetrateSize);
				size += standardPenetrateSize;
			}
			if (recordMenu.isShowQY()) {
				long fetchSamplingRecordModelSize = dBHelper
						.getDao(FetchSamplingRecordModel.class).queryBuilder()
						.where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(6, fetchSamplingRecordModelSize);
				size += fetchSamplingRecordModelSize;
			}
			if (recordMenu.isShowSW()) {
				long waterlevelRecordSize = dBHelper
						.getDao(WaterlevelRecord.class).queryBuilder().where()
						.eq("HoleID", HoleID).and().eq("IsHistory", false)
						.countOf();
				sortSize.put(7, waterlevelRecordSize);
				size += waterlevelRecordSize;
			}
			if (recordMenu.isShowYX()) {
				// Only photos with CoreType 0 are counted for key 8.
				long YxSize = dBHelper.getDao(CorePhotoRecordModel.class)
						.queryBuilder().where().eq("HoleID", HoleID).and().eq("CoreType", 0).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(8, YxSize);
				size += YxSize;
			}
			if (recordMenu.isShowXC()) {
				long XcSize = dBHelper.getDao(ScenePhotoRecord.class)
						.queryBuilder().where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(9, XcSize);
				size += XcSize;
			}
			// Key 10 depends on the template instead of a menu flag. It is set only when a
			// template with a non-empty ID is given, and it counts only unmerged rows for that
			// template.
			if (template != null && !TextUtils.isEmpty(template.getTemplateID())) {
				long GeoDescriptionModelSize = dBHelper
						.getDao(GeoDescriptionRecordModel.class).queryBuilder()
						.where().eq("HoleID", HoleID).and()
						.eq("TemplateID", template.getTemplateID())
						.and().eq("IsHistory", false).and().eq("IsMerge",false).countOf();
				sortSize.put(10, GeoDescriptionModelSize);
				size += GeoDescriptionModelSize;
			}
			if (recordMenu.isShowWYBZ()) {
				long TeamMemberRecordSize = dBHelper
						.getDao(TeamMemberRecord.class).queryBuilder()
						.where().eq("HoleID", HoleID).and()
						.eq("IsHistory", false).countOf();
				sortSize.put(11, TeamMemberRecordSize);
				size += TeamMemberRecordSize;
			}
			// The total is written last, so an exception midway leaves earlier category keys in
			// place but no key 1. A null recordMenu fails at the first check and leaves the map
			// empty.
			sortSize.put(1, size);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return sortSize;

	}

	/**
	 * serialNo is not a column, so its value is lost when the hole is loaded again from the table.
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public boolean isUplaod() {
		return isUplaod;
	}

	public void setUplaod(boolean isUplaod) {
		this.isUplaod = isUplaod;
	}

	public String getRecorderName() {
		return RecorderName;
	}

	public void setRecorderName(String recorderName) {
		RecorderName = recorderName;
	}

	public String getRecordTime() {
		return RecordTime;
	}

	public void setRecordTime(String recordTime) {
		RecordTime = recordTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getBaiduX() {
		return BaiduX;
	}

	public void setBaiduX(String baiduX) {
		BaiduX = baiduX;
	}

	public String getBaiduY() {
		return BaiduY;
	}

	public void setBaiduY(String baiduY) {
		BaiduY = baiduY;
	}

	/**
	 * An empty or null state reads as 未开孔, the same value the project constructor sets, so rows
	 * loaded without a Status still show that state.
	 */
	public String getHoleState() {
		if (TextUtils.isEmpty(holeState)) {
			return HoleState.未开孔.toString();
		}
		return holeState;
	}

	public void setHoleState(String holeState) {
		this.holeState = holeState;
	}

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

	public String getRCoordinateX() {
		return RCoordinateX;
	}

	public void setRCoordinateX(String rCoordinateX) {
		RCoordinateX = rCoordinateX;
	}

	public String getRCoordinateY() {
		return RCoordinateY;
	}

	public void setRCoordinateY(String rCoordinateY) {
		RCoordinateY = rCoordinateY;
	}

	public String getHoleTypeName() {
		return HoleTypeName;
	}

	public void setHoleTypeName(String holeTypeName) {
		HoleTypeName = holeTypeName;
	}

	public boolean isCheck() {
		return IsCheck;
	}

	public void setCheck(boolean isCheck) {
		IsCheck = isCheck;
	}

	/**
	 * Null reads as "", but unlike getRecorderID an empty string passes through unchanged;
	 * getEngineerID below follows the same rule.
	 */
	public String getEngineerName() {
		if (EngineerName == null) {
			return "";
		}
		return EngineerName;
	}

	public void setEngineerName(String engineerName) {
		EngineerName = engineerName;
	}

	public String getEngineerID() {
		if (EngineerID == null) {
			return "";
		}
		return EngineerID;
	}

	public void setEngineerID(String engineerID) {
		EngineerID = engineerID;
	}

	/**
	 * Declared here, away from the other columns, but stored like them; isCheck and setCheck read
	 * and write it.
	 */
	@DatabaseField
	private boolean IsCheck;

	/**
	 * Pending-upload count for this hole: the hole row itself (0 or 1) plus non-deleted images
	 * plus non-deleted videos, all with localState '1'. A pending hole with 2 images and 1 video gives 4. The
	 * video part has the same IsDelete filter as getNotUploadFileCount. Any error returns 0.
	 */
	public int getNotUploadCount(Context mContext) {
		String holeID = HoleID;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
		int count = 0;
		try {
			// The Project DAO only serves to run the raw query, and the SQL names its own tables.
			Dao<Project, String> pDao = dbHelper.getDao(Project.class);
			String sql = "select sum(notUploadCount) from "
					+ "(select count(h.HoleID) as notUploadCount from holeInfo h "
					+ " where localState='1' and h.HoleID=?"
					+ " union all "
					+ "select count(m.id) as notUploadCount from imageInfo m where localState='1' and m.HoleID=?"
					+ " and IsDelete='0'"
					+ " union all "
					+ "select count(v.id) as notUploadCount from videoInfo v where localState='1' and v.HoleID=?"
					+ " and IsDelete='0'"
					+ ")";
			LogUtil.e("sql---->>>" + sql);
			// The same hole ID is bound to all three placeholders in order, and the summed value
			// is narrowed to int.
			count = (int) pDao.queryRawValue(sql, holeID, holeID, holeID);
			LogUtil.e("count---->>>" + count);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return count;
	}

	/**
	 * Works like getNotUploadCount without the hole row: it counts only this hole's pending images
	 * and videos with IsDelete '0', so 2 images and 1 video give 3. Any error is logged and gives
	 * 0.
	 */
	public int getNotUploadFileCount(Context mContext) {
		String holeID = HoleID;
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
		int count = 0;
		try {
			Dao<HoleInfo, String> pDao = dbHelper.getDao(HoleInfo.class);
			String sql = "select sum(notUploadCount) from "
					+ "(select count(m.id) as notUploadCount from imageInfo m where localState='1' and m.HoleID=?"
					+ " and IsDelete='0'"
					+ " union all "
					+ "select count(v.id) as notUploadCount from videoInfo v where localState='1' and v.HoleID=?"
					+ " and IsDelete='0'" + ")";
			LogUtil.e("sql---->>>" + sql);
			count = (int) pDao.queryRawValue(sql, holeID, holeID);
			LogUtil.e("count---->>>" + count);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return count;
	}

	public boolean isCombine() {
		return IsCombine;
	}

	public void setCombine(boolean isCombine) {
		IsCombine = isCombine;
	}

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String groupID) {
		GroupID = groupID;
	}

	public String getGCJ02X() {
		return GCJ02X;
	}

	public void setGCJ02X(String gCJ02X) {
		GCJ02X = gCJ02X;
	}

	public String getGCJ02Y() {
		return GCJ02Y;
	}

	public void setGCJ02Y(String gCJ02Y) {
		GCJ02Y = gCJ02Y;
	}

	/**
	 * True when the hole's recorder matches the user ID YunKan reports; a hole with no recorder
	 * compares "" against that ID.
	 */
	public boolean isCreate() {
		return getRecorderID().equals(YunKan.getUserId());
	}

	public String getLastRecordDate() {
		return LastRecordDate;
	}

	public void setLastRecordDate(String lastRecordDate) {
		LastRecordDate = lastRecordDate;
	}

	/**
	 * Not a database column, so the value is 0 after loading until setDistance is called.
	 */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getDesignX() {
		return DesignX;
	}

	public void setDesignX(String designX) {
		DesignX = designX;
	}

	public String getDesignY() {
		return DesignY;
	}

	public void setDesignY(String designY) {
		DesignY = designY;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getStructuralFloorElevation() {
		return StructuralFloorElevation;
	}

	public void setStructuralFloorElevation(String structuralFloorElevation) {
		StructuralFloorElevation = structuralFloorElevation;
	}

	public Integer getHolePointType() {
		return HolePointType;
	}

	public void setHolePointType(Integer holePointType) {
		HolePointType = holePointType;
	}

	/**
	 * When HoleCode is present, it alone decides the result, by an exact match of the
	 * comma-separated item "25". HoleType is checked for the item "7" only when HoleCode is null.
	 * For example, "3,25" gives true and "125" gives false. HoleCode "" with HoleType "7" gives
	 * false, because the empty code still decides.
	 */
	public boolean isStaticHole() {
		if(HoleCode != null){
			List<String> HoleCodes = Arrays.asList(HoleCode.split(","));
			return HoleCodes.contains("25");
		}
		if(HoleType != null){
			List<String> HoleType = Arrays.asList(this.HoleType.split(","));
			return HoleType.contains("7");
		}
		return Boolean.FALSE;
	}


	public String getOpenHoleDate() {
		return OpenHoleDate;
	}

	public void setOpenHoleDate(String openHoleDate) {
		OpenHoleDate = openHoleDate;
	}

	public String getEndHoleDate() {
		return EndHoleDate;
	}

	public void setEndHoleDate(String endHoleDate) {
		EndHoleDate = endHoleDate;
	}

	public String getCloseHoleDate() {
		return CloseHoleDate;
	}

	public void setCloseHoleDate(String closeHoleDate) {
		CloseHoleDate = closeHoleDate;
	}

	public String getHoleCode() {
		return HoleCode;
	}

	public void setHoleCode(String holeCode) {
		HoleCode = holeCode;
	}

	public String getHoleCodeName() {
		return HoleCodeName;
	}

	public void setHoleCodeName(String holeCodeName) {
		HoleCodeName = holeCodeName;
	}

	public String getRLongitude() {
		return RLongitude;
	}

	public void setRLongitude(String RLongitude) {
		this.RLongitude = RLongitude;
	}

	public String getRLatitude() {
		return RLatitude;
	}

	public void setRLatitude(String RLatitude) {
		this.RLatitude = RLatitude;
	}

	public String getRBaiduX() {
		return RBaiduX;
	}

	public void setRBaiduX(String RBaiduX) {
		this.RBaiduX = RBaiduX;
	}

	public String getRBaiduY() {
		return RBaiduY;
	}

	public void setRBaiduY(String RBaiduY) {
		this.RBaiduY = RBaiduY;
	}

	public String getSettingOutRecorderID() {
		return SettingOutRecorderID;
	}

	public void setSettingOutRecorderID(String settingOutRecorderID) {
		SettingOutRecorderID = settingOutRecorderID;
	}

	public String getSettingOutRecorderName() {
		return SettingOutRecorderName;
	}

	public void setSettingOutRecorderName(String settingOutRecorderName) {
		SettingOutRecorderName = settingOutRecorderName;
	}

	public Integer getState() {
		return State;
	}

	public void setState(Integer state) {
		State = state;
	}

	public String getStateName() {
		return StateName;
	}

	public void setStateName(String stateName) {
		StateName = stateName;
	}

	public boolean getIsBindMonitor() {
		return IsBindMonitor;
	}

	public void setIsBindMonitor(boolean isBindMonitor) {
		IsBindMonitor = isBindMonitor;
	}
}
