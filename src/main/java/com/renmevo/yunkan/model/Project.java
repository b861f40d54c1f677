/*
 * Holds one survey project both as an ORMLite row of the project table and as a Gson/Serializable
 * transfer object. Fields marked @DatabaseField are columns keyed by ProjectID, and
 * @SerializedName maps server JSON keys onto differently named fields. The context-taking
 * constructor builds a new local project from the signed-in user; the no-arg constructor leaves
 * filling to ORMLite or Gson. Beyond accessors, the class checks region for supervision upload and
 * counts pending local records with one raw SQL sum. It also copies descriptive fields from
 * another project and deletes the project after its holes. Equality and hashing use ProjectID
 * alone.
 */
package com.renmevo.yunkan.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.HoleInfoDao;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.UserUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 【项目信息】
 */
@DatabaseTable(tableName = "project")
public class Project implements Serializable {
	/**
	 * 项目分类
	 */
	public static final String TYPE_ENTERPRISE = "企业";
	/**
	 * ProjectType holds one of these two strings; the field initializer and the isRecord branch of
	 * the context constructor both fall back to this cooperative value.
	 */
	public static final String TYPE_COOPERATE = "协作";

	/**
	 * 项目类型（2：集合项目）
	 */
	public static final String PROJECT_SET = "2";

	/**
	 * Primary key column for ORMLite; equals and hashCode compare only this value, and
	 * getNotUploadCount binds it to every placeholder of its query.
	 */
	@DatabaseField(id = true)
	private String ProjectID = "";// 项目ID
	@DatabaseField
	private String Nameing = "";// 项目拼音简写
	@DatabaseField
	private String SerialNumber = "";// 项目编号
	@DatabaseField
	private String Name = "";// 项目名称
	@DatabaseField
	private String Address = "";// 项目地址
	/**
	 * Province, City and District have no initializer, so unlike most string fields here they can
	 * be null; isBeijing and isHeNan test for null before matching.
	 */
	@DatabaseField
	private String Province;
	@DatabaseField
	private String City;
	@DatabaseField
	private String District;
	@DatabaseField
	private String ProjectManager = "";// 项目经理
	/**
	 * Gson reads and writes this field under the JSON key EnterpriseName, while the ORMLite column
	 * keeps the field's own name.
	 */
	@SerializedName("EnterpriseName")
	@DatabaseField
	private String SurveyUnit = "";// 勘察单位
	@DatabaseField
	private String EnterpriseID = "";// 勘察单位ID
	@DatabaseField
	private String LaborUnits = "";// 施工单位
	@DatabaseField
	private String Longitude = "";// 项目首个点的经度
	@DatabaseField
	private String Latitude = "";// 项目首个点的纬度
	@DatabaseField
	private String BaiduX = "";// 百度地图的经度坐标
	@DatabaseField
	private String BaiduY = "";// 百度地图的纬度坐标
	/**
	 * GCJ02X and GCJ02Y have no initializer, so they stay null until set or loaded, whereas the
	 * Baidu coordinate pair starts as "".
	 */
	@DatabaseField
	private String GCJ02X;// 高德地图的经度坐标
	@DatabaseField
	private String GCJ02Y;// 高德地图的纬度坐标
	/**
	 * Gson maps the JSON key State onto this field.
	 */
	@SerializedName("State")
	@DatabaseField
	private String ProjectState = "";// 项目状态（在建、验收、投产、停建）
	@DatabaseField
	private String CommencementDate = "";// 开工日期
	@DatabaseField
	private String CompletionDate = "";// 竣工日期
	@DatabaseField
	private String CreateTime = "";// 创建时间
	/**
	 * Gson maps the JSON key ConstructionUnit onto this field.
	 */
	@SerializedName("ConstructionUnit")
	@DatabaseField
	private String Owner = "";// 建设单位
	/**
	 * The initializer equals TYPE_COOPERATE, so a project built by the no-arg constructor is
	 * cooperative until a loaded or assigned value replaces it.
	 */
	@DatabaseField
	private String ProjectType = "协作";// 项目类型（协作或企业专用，枚举类型TYPE_COOPERATE：协作，TYPE_ENTERPRISE：企业）
	@DatabaseField
	private String Category = "";// 测绘项目类别（地下空间、工程勘察、岩土工程、桩基检测）
	/**
	 * Stored as text; PROJECT_SET is the string "2" for a set project. The int
	 * ProjectPropertyValue is a separate, unstored field and is not kept in step with this one.
	 */
	@DatabaseField
	private String ProjectProperty = "1";// 项目属性（1：单体项目，2：合集项目）
	@DatabaseField
	private String ParentProjectID;// 项目集合ID
	/**
	 * Boxed so an unset level stays null; when set, its values 1 to 3 match
	 * ProjectExplorationLevel indices. Callers must check for null before passing it to
	 * getExplorationLevel(int), because unboxing null throws.
	 */
	@DatabaseField
	private Integer ExplorationLevel;// 勘察等级（甲级1，乙级2，丙级3)
	@DatabaseField
	private String RegulatorySerialNumber; // 监管编号
	@DatabaseField
	private String RelationModelStr;// 关联表单
	@DatabaseField
	private String UploadUserID = "";// 上传人ID
	@DatabaseField
	private String UploadUserName = "";// 上传人名字
	@DatabaseField
	private String DrillHoleLayout;// 勘探点布设（正三角形，正方形等）
	@DatabaseField
	private String SurveyOutline;// 测量提纲
	/**
	 * Gson maps the JSON key TemplateIDs onto this field; the value is a comma-separated id list,
	 * exposed through getTemplateIDs and setTemplateIDs.
	 */
	@SerializedName("TemplateIDs")
	@DatabaseField
	private String templateIds = "";// 输出模板ID列表，用逗号隔开（就地成图）
	@DatabaseField
	private String TemplateNames = "";// 输出模板名称列表，用逗号隔开
	@DatabaseField
	private String SpecificationID;// 勘察规范（就地成图）
	private Specification SpecificationModel;// 勘察规范（就地成图）
	@DatabaseField
	private boolean IsBackRulerSeries; // 背标尺系列
	@DatabaseField
	private boolean IsGeotechnicalSeries;// 岩土工程系列
	@DatabaseField
	private boolean IsTemplateSeries;// 模板系列
	/**
	 * Sample and test spacings are kept as strings rather than numbers, so callers do any parsing;
	 * an unset value is "" rather than null.
	 */
	@DatabaseField
	private String SoilSampleSpacing = "";// 土样间距
	@DatabaseField
	private String RockSampleSpacing = "";// 岩样间距
	@DatabaseField
	private String StandardSpacing = "";// 标准贯入间距
	@DatabaseField
	private String DynamicExplorationSpacing = "";// 动力触探间距
	/**
	 * isUploadSupervision returns this flag once its region condition holds, so it affects
	 * supervision upload as well as collaborative editing.
	 */
	@DatabaseField
	private boolean IsCheck;// 是否允许其他用户协作编辑
	@DatabaseField
	private boolean IsCheckRecorder;// 文员是否可以点验勘探点
	/**
	 * Gson maps the JSON key SynchCreateFootage onto this field.
	 */
	@SerializedName("SynchCreateFootage")
	@DatabaseField
	private boolean synchCreateFootage; // 是否开启同步自动生成底图
	@DatabaseField
	private String ExplorationPhase;// 勘察阶段
	@DatabaseField
	private String EngineeringProperties = "";// 工程性质
	@DatabaseField
	private String InvestmentNature = "";// 投资性质
	/**
	 * This run of test-marker fields, through TestLaboratoryAdress, is stored as text and is not
	 * carried over by copy().
	 */
	@DatabaseField
	private String HoleAmount = "";// 孔号(扁铲试验标记)
	@DatabaseField
	private String TotalFootage = "";// 总进尺(扁铲试验标记)
	@DatabaseField
	private String HoleSpaceing = ""; // 孔间距(扁铲试验标记)
	@DatabaseField
	private String TestLaboratoryName = ""; // 测试单位(扁铲试验标记)
	@DatabaseField
	private String TestingOrganizationCertificateNo = "";// 检测组织证书编号(扁铲试验标记)
	@DatabaseField
	private String TestLaboratoryDistrict = ""; // 测试单位所在区县(扁铲试验标记)
	@DatabaseField
	private String TestLaboratoryAdress = ""; // 测试单位所在地区(扁铲试验标记)
	@DatabaseField
	private String StratumFetSampleCount = "";// 地层取样数
	@DatabaseField
	private String StratumInSituTestCount = "";// 地层原位测试数
	private String ProjectSource = "android";// 项目来源
	@DatabaseField
	private String TotalInvestment = "";// 总投资
	@DatabaseField
	private String ContractAmount = "";// 合同金额
	@DatabaseField
	private String ConstructionUnitContacts = "";// 建设单位联系人
	@DatabaseField
	private String ProjectLandArea = "";// 项目用地面积
	@DatabaseField
	private String ConstructionUnitContactsContactNumber = "";// 建设单位联系人联系电话
	@DatabaseField
	private String ProjectLeaderContactNumber = "";// 项目负责人联系电话
	@DatabaseField
	private String TechnicalDirectorContactNumber = "";// 技术负责人联系电话
	@DatabaseField
	private String ProjectOverview = ""; // 项目概况

	/**
	 * Persisted upload flag. It is separate from the localState='1' markers that getNotUploadCount
	 * counts in the hole, image and video tables.
	 */
	@DatabaseField
	private boolean isUpload;// 项目是否上传到平台
	/**
	 * Not stored in the table. It changes only through setNotUploadCount;
	 * getNotUploadCount(Context) computes a fresh value without writing it here.
	 */
	private int notUploadCount;// 当前项目的没上传文件的数量
	@DatabaseField
	private String uploadTime = "";// 上传时间
	@DatabaseField
	private String updateTime = "";// 修改时间（用于与服务端对数据时使用）

	/** 无参构造函数 */
	public Project() {

	}

	/**
	 * @param projectID
	 *            the ProjectID to set
	 */
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getProjectID() {
		return ProjectID;
	}

	/**
	 * @param commencementDate
	 *            the commencementDate to set
	 */
	public void setCommencementDate(String commencementDate) {
		CommencementDate = commencementDate;
	}

	/**
	 * @param completionDate
	 *            the completionDate to set
	 */
	public void setCompletionDate(String completionDate) {
		CompletionDate = completionDate;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	/**
	 * @param owner
	 *            the owner to set
	 */
	public void setOwner(String owner) {
		Owner = owner;
	}

	/**
	 * @param projectManager
	 *            the projectManager to set
	 */
	public void setProjectManager(String projectManager) {
		ProjectManager = projectManager;
	}

	public String getCommencementDate() {
		return CommencementDate;
	}

	public String getCompletionDate() {
		return CompletionDate;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getLongitude() {
		return Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public String getOwner() {
		return Owner;
	}

	public String getProjectManager() {
		return ProjectManager;
	}

	public String getProjectState() {
		return ProjectState;
	}

	public void setProjectState(String projectState) {
		ProjectState = projectState;
	}

	public String getSurveyUnit() {
		return SurveyUnit;
	}

	public void setSurveyUnit(String surveyUnit) {
		SurveyUnit = surveyUnit;
	}

	public int getNotUploadCount() {
		return notUploadCount;
	}

	public void setNotUploadCount(int notUploadCount) {
		this.notUploadCount = notUploadCount;
	}

	public String getNameing() {
		return Nameing;
	}

	public void setNameing(String nameing) {
		Nameing = nameing;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getUploadUserID() {
		return UploadUserID;
	}

	public void setUploadUserID(String uploadUserID) {
		UploadUserID = uploadUserID;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public String getProjectType() {
		return ProjectType;
	}

	public void setProjectType(String projectType) {
		ProjectType = projectType;
	}

	public String getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(String enterpriseID) {

		// A null id is stored as "", so this setter never leaves EnterpriseID null.
		if (enterpriseID != null) {
			EnterpriseID = enterpriseID;
		} else {
			EnterpriseID = "";
		}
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

	public String getRelationModelStr() {
		return RelationModelStr;
	}

	public void setRelationModelStr(String relationModelStr) {
		RelationModelStr = relationModelStr;
	}

	public String getUploadUserName() {
		return UploadUserName;
	}

	public void setUploadUserName(String uploadUserName) {
		UploadUserName = uploadUserName;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getDrillHoleLayout() {
		return DrillHoleLayout;
	}

	public void setDrillHoleLayout(String drillHoleLayout) {
		DrillHoleLayout = drillHoleLayout;
	}

	public String getSurveyOutline() {
		return SurveyOutline;
	}

	public void setSurveyOutline(String surveyOutline) {
		SurveyOutline = surveyOutline;
	}

	public String getTemplateIDs() {
		return templateIds;
	}

	public void setTemplateIDs(String value) {
		templateIds = value;
	}

	public String getTemplateNames() {
		return TemplateNames;
	}

	public void setTemplateNames(String value) {
		TemplateNames = value;
	}

	public String getSpecificationID() {
		return SpecificationID;
	}

	public void setSpecificationID(String specificationID) {
		SpecificationID = specificationID;
	}

	public boolean isBackRulerSeries() {
		return IsBackRulerSeries;
	}

	public void setBackRulerSeries(boolean backRulerSeries) {
		this.IsBackRulerSeries = backRulerSeries;
	}

	public boolean isGeotechnicalSeries() {
		return IsGeotechnicalSeries;
	}

	public void setGeotechnicalSeries(boolean geotechnicalSeries) {
		this.IsGeotechnicalSeries = geotechnicalSeries;
	}

	public boolean isTemplateSeries() {
		return IsTemplateSeries;
	}

	public void setTemplateSeries(boolean templateSeries) {
		this.IsTemplateSeries = templateSeries;
	}

	public String getSoilSampleSpacing() {
		return SoilSampleSpacing;
	}

	public void setSoilSampleSpacing(String soilSampleSpacing) {
		SoilSampleSpacing = soilSampleSpacing;
	}

	public String getRockSampleSpacing() {
		return RockSampleSpacing;
	}

	public void setRockSampleSpacing(String rockSampleSpacing) {
		RockSampleSpacing = rockSampleSpacing;
	}

	public String getStandardSpacing() {
		return StandardSpacing;
	}

	public void setStandardSpacing(String standardSpacing) {
		StandardSpacing = standardSpacing;
	}

	public String getDynamicExplorationSpacing() {
		return DynamicExplorationSpacing;
	}

	public void setDynamicExplorationSpacing(String dynamicExplorationSpacing) {
		DynamicExplorationSpacing = dynamicExplorationSpacing;
	}

	public boolean isCheck() {
		return IsCheck;
	}

	public void setCheck(boolean isCheck) {
		IsCheck = isCheck;
	}

	public String getExplorationPhase() {
		return ExplorationPhase;
	}

	public void setExplorationPhase(String explorationPhase) {
		ExplorationPhase = explorationPhase;
	}

	public String getLaborUnits() {
		return LaborUnits;
	}

	public void setLaborUnits(String laborUnits) {
		LaborUnits = laborUnits;
	}

	public String getGCJ02X() {
		return GCJ02X;
	}

	public void setGCJ02X(String GCJ02X) {
		this.GCJ02X = GCJ02X;
	}

	public String getGCJ02Y() {
		return GCJ02Y;
	}

	public void setGCJ02Y(String GCJ02Y) {
		this.GCJ02Y = GCJ02Y;
	}

	/**
	 * 是否显示/可传督查数据
	 * 
	 * @return true：有/能传
	 */
	public boolean isUploadSupervision() {
		// All three must hold: isBeijing matches, YunKan.isZhongHang() is true, and IsCheck is on.
		// Any other combination answers false, so projects outside Beijing never show supervision
		// data.
		if (isBeijing() && YunKan.isZhongHang()) {
			return isCheck();
		}
		return false;
	}

	/** 项目是否在北京 */
	public boolean isBeijing() {
		// 北京
		return (getProvince() != null && getProvince().contains("北京"))
				|| (getCity() != null && getCity().contains("北京"));
	}

	/** 项目是否在河南 */
	public boolean isHeNan() {
		// 河南
		return getProvince() != null && getProvince().contains("河南");
	}

	/**
	 * 本项目未上传的文件数量
	 * 
	 * @param context
	 */
	public int getNotUploadCount(Context context) {

		String proId = ProjectID;
		int count = 0;
		try {
			// queryRawValue runs arbitrary SQL on the shared database, so the Project DAO can
			// serve a query that also reads holeInfo, imageInfo and videoInfo.
			Dao<Project, String> dao = DatabaseHelper.getInstance(context).getDao(Project.class);
			// 创建sql
			String sql = "select sum(notUploadCount) from (" + "select count(p.ProjectID) as notUploadCount from project p  where p.ProjectID=?"
					+ " union all " + "select count(h.HoleID) as notUploadCount from holeInfo h  where localState='1' and h.ProjectID=?"
					+ " union all " + "select count(m.id) as notUploadCount from imageInfo m where localState='1' and m.ProjectID=?"
					+ " union all " + "select count(v.id) as notUploadCount from videoInfo v where localState='1' and v.ProjectID=?"
					+ ")";
			// The query sums four counts. The first is the project row with this id: 0 or 1, since
			// ProjectID is the key, with no localState test. The others count this project's
			// holes, images and videos whose localState is '1'. The four ? placeholders are all
			// bound to proId, and the long result is narrowed to int. Example: a stored project
			// with 2 pending holes, 3 pending images and no videos gives 1+2+3+0 = 6.
			LogUtil.e("sql---->>>" + sql);
			// 执行sql，直接返回数量
			count = (int) dao.queryRawValue(sql, proId, proId, proId, proId);
			LogUtil.e("count---->>>" + count);
		} catch (Exception e) {
			// Any database or SQL failure is logged and swallowed, so the method returns 0 instead
			// of throwing; a caller cannot tell this apart from a real zero sum.
			LogUtil.w(e);
		}
		return count;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public Specification getSpecificationModel() {
		return SpecificationModel;
	}

	public void setSpecificationModel(Specification specificationModel) {
		SpecificationModel = specificationModel;
	}

	/**
	 * 默认构造函数
	 * 
	 * @param isRecord
	 *            是否点验记录员上传 true:点验记录员上传 false:else
	 */
	public Project(Context context, boolean isRecord) {
		super();
		// Each call draws a new id from Common.getGUID, so every constructed project starts with
		// its own key instead of the "" initializer.
		ProjectID = Common.getGUID(); // 新生成项目编号
		CreateTime = DateUtil.getCurrentTime(); // 创建时间
		// 不是记录员上传且用户有企业单位时为企业项目
		if (!isRecord && !TextUtils.isEmpty(UserUtil.getEnterpriseID(context))) {
			// Enterprise only when isRecord is false and UserUtil reports a non-empty enterprise
			// id. A recorder upload is cooperative even for an enterprise user, and so is a user
			// whose id is null or empty, since TextUtils.isEmpty treats both as empty.
			ProjectType = TYPE_ENTERPRISE;
		} else {
			ProjectType = TYPE_COOPERATE;
		}
		// Uploader id and name come from the signed-in user held by YunKan.
		UploadUserID = YunKan.getUserId();
		UploadUserName = YunKan.getUserName();
		// Recorder uploads skip this step, leaving EnterpriseID at its "" initializer.
		if (isRecord == false) {
			EnterpriseID = UserUtil.getEnterpriseID(context); // 勘察单位ID(当前登录用户所属的企业ID)
		}
		// 项目名称
		int count = new ProjectDao(context).getProjectNoSize();
		// The default name is one more than ProjectDao.getProjectNoSize, padded by
		// DecimalFormat("000") to at least three digits. A count of 4 gives 项目005, and 999 gives
		// 项目1000, because the pattern pads but never truncates.
		Name = "项目" + new DecimalFormat("000").format(count + 1);
		// Both sync timestamps are initialized from DateUtil.getCurrentTime, as CreateTime was
		// above.
		updateTime = DateUtil.getCurrentTime();
		uploadTime = DateUtil.getCurrentTime();
	}

	/**
	 * 默认构造函数（非点验记录员上传）
	 */
	public Project(Context context) {
		// Delegates with isRecord false, so the project can become enterprise-typed and takes the
		// user's EnterpriseID.
		this(context, false);
	}

	public void copy(Project pro) {
		// Copies descriptive, location, date, unit and template fields by reference; pro must be
		// non-null. ProjectID, ProjectType, ProjectProperty, uploader and upload state, series
		// flags, spacings, test-laboratory fields and every timestamp except CreateTime are left
		// alone, so this object keeps its own identity.
		Nameing = pro.getNameing();// 项目简写
		SerialNumber = pro.getSerialNumber();// 项目编号
		Name = pro.getName();// 项目名称
		Address = pro.getAddress();// 项目地址
		Province = pro.getProvince();// 省
		City = pro.getCity();// 市
		District = pro.getDistrict();// 区县
		ProjectManager = pro.getProjectManager();// 项目经理
		SurveyUnit = pro.getSurveyUnit();// 勘察单位
		LaborUnits = pro.getLaborUnits();// 施工单位
		Latitude = pro.getLatitude();// 纬度
		Longitude = pro.getLongitude();// 经度
		BaiduX = pro.getBaiduX();// 百度经度
		BaiduY = pro.getBaiduY();// 百度纬度
		GCJ02X = pro.getGCJ02X();// 高德经度
		GCJ02Y = pro.getGCJ02Y();// 高德纬度
		ProjectState = pro.getProjectState();// 项目状态（在建、建成等）
		CommencementDate = pro.getCommencementDate();// 开工日期
		CompletionDate = pro.getCompletionDate();// 竣工日期
		CreateTime = pro.getCreateTime();// 开始时间
		Owner = pro.getOwner();// 建设单位
		Category = pro.getCategory();// 类别（岩土工程等）
		// Assigned directly, so a null from pro is kept here rather than turned into "" as
		// setEnterpriseID would do.
		EnterpriseID = pro.getEnterpriseID(); // 勘察单位ID
		SurveyOutline = pro.getSurveyOutline();// 测量提纲
		DrillHoleLayout = pro.getDrillHoleLayout(); // 勘探点布设
		templateIds = pro.getTemplateIDs(); // 输出模板ID列表(就地成图)
		TemplateNames = pro.getTemplateNames(); // 输出模板名称列表
		ExplorationPhase = pro.getExplorationPhase(); // 勘察阶段

	}

	/**
	 * 删除项目信息（如果有勘探点信息也一并删除）
	 * 
	 * @param context
	 * @return
	 */
	public boolean delete(Context context) {
		// Holes are fetched by ProjectID and removed one by one through HoleInfo.delete before the
		// project row goes. The whole sequence sits in one try, so the first exception stops it
		// and the method returns false.
		try {
			// 先删除勘探点（孔）信息
			HoleInfoDao dao = new HoleInfoDao(context);
			List<HoleInfo> holes = dao.getHoleListByProjectID(ProjectID);
			for (HoleInfo hole : holes) {
				hole.delete(context);
			}
			LogUtil.e("勘探点删除成功----------->");
			// 最后删除自己
			ProjectDao pdao = new ProjectDao(context);
			// Returns true only when ProjectDao.delete reports success. Holes already removed are
			// not restored here if this or an earlier step fails.
			if (pdao.delete(this)) {
				LogUtil.e("项目数据删除成功----------->");
				return true;
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return false;
	}

	public String getPointTypeID() {
		return PointTypeID;
	}

	public void setPointTypeID(String pointTypeID) {
		PointTypeID = pointTypeID;
	}

	public String getPointTypePath() {
		return PointTypePath;
	}

	public void setPointTypePath(String pointTypePath) {
		PointTypePath = pointTypePath;
	}

	public String getParentProjectID() {
		return ParentProjectID;
	}

	public void setParentProjectID(String parentProjectID) {
		ParentProjectID = parentProjectID;
	}

	/**
	 * Declared after the methods but still ORMLite columns, since field position in the class does
	 * not matter to the mapping.
	 */
	@DatabaseField
	private String PointTypeID;
	@DatabaseField
	private String PointTypePath;

	public String getProjectProperty() {
		return ProjectProperty;
	}

	public void setProjectProperty(String projectProperty) {
		ProjectProperty = projectProperty;
	}

	public Integer getExplorationLevel() {
		return ExplorationLevel;
	}

	public void setExplorationLevel(Integer explorationLevel) {
		ExplorationLevel = explorationLevel;
	}

	public int getProjectPropertyValue() {
		return ProjectPropertyValue;
	}

	public void setProjectPropertyValue(int projectPropertyValue) {
		ProjectPropertyValue = projectPropertyValue;
	}

	private int ProjectPropertyValue; // 项目属性值，是枚举类型的值（1，2）

	public String getRegulatorySerialNumber() {
		return RegulatorySerialNumber;
	}

	public void setRegulatorySerialNumber(String regulatorySerialNumber) {
		RegulatorySerialNumber = regulatorySerialNumber;
	}

	public boolean isCheckRecorder() {
		return IsCheckRecorder;
	}

	public void setCheckRecorder(boolean isCheckRecorder) {
		IsCheckRecorder = isCheckRecorder;
	}

	public boolean isSynchCreateFootage() {
		return synchCreateFootage;
	}

	public void setSynchCreateFootage(boolean synchCreateFootage) {
		this.synchCreateFootage = synchCreateFootage;
	}

	public String getStratumFetSampleCount() {
		return StratumFetSampleCount;
	}

	public void setStratumFetSampleCount(String stratumFetSampleCount) {
		StratumFetSampleCount = stratumFetSampleCount;
	}

	public String getStratumInSituTestCount() {
		return StratumInSituTestCount;
	}

	public void setStratumInSituTestCount(String stratumInSituTestCount) {
		StratumInSituTestCount = stratumInSituTestCount;
	}

	/**
	 * 项目来源
	 * 
	 * @return
	 */
	public String getProjectSource() {
		return ProjectSource;
	}

	/**
	 * 项目来源
	 * 
	 * @param projectSource
	 */
	public void setProjectSource(String projectSource) {
		ProjectSource = projectSource;
	}

	public String getTotalInvestment() {
		return TotalInvestment;
	}

	public void setTotalInvestment(String totalInvestment) {
		TotalInvestment = totalInvestment;
	}

	public String getContractAmount() {
		return ContractAmount;
	}

	public void setContractAmount(String contractAmount) {
		ContractAmount = contractAmount;
	}

	public String getConstructionUnitContacts() {
		return ConstructionUnitContacts;
	}

	public void setConstructionUnitContacts(String constructionUnitContacts) {
		ConstructionUnitContacts = constructionUnitContacts;
	}

	public String getProjectLandArea() {
		return ProjectLandArea;
	}

	public void setProjectLandArea(String projectLandArea) {
		ProjectLandArea = projectLandArea;
	}

	public String getConstructionUnitContactsContactNumber() {
		return ConstructionUnitContactsContactNumber;
	}

	public void setConstructionUnitContactsContactNumber(String constructionUnitContactsContactNumber) {
		ConstructionUnitContactsContactNumber = constructionUnitContactsContactNumber;
	}

	public String getProjectLeaderContactNumber() {
		return ProjectLeaderContactNumber;
	}

	public void setProjectLeaderContactNumber(String projectLeaderContactNumber) {
		ProjectLeaderContactNumber = projectLeaderContactNumber;
	}

	public String getTechnicalDirectorContactNumber() {
		return TechnicalDirectorContactNumber;
	}

	public void setTechnicalDirectorContactNumber(String technicalDirectorContactNumber) {
		TechnicalDirectorContactNumber = technicalDirectorContactNumber;
	}

	public String getEngineeringProperties() {
		return EngineeringProperties;
	}

	public void setEngineeringProperties(String engineeringProperties) {
		EngineeringProperties = engineeringProperties;
	}

	public String getInvestmentNature() {
		return InvestmentNature;
	}

	public void setInvestmentNature(String investmentNature) {
		InvestmentNature = investmentNature;
	}

	public String getHoleAmount() {
		return HoleAmount;
	}

	public void setHoleAmount(String holeAmount) {
		HoleAmount = holeAmount;
	}

	public String getTotalFootage() {
		return TotalFootage;
	}

	public void setTotalFootage(String totalFootage) {
		TotalFootage = totalFootage;
	}

	public String getHoleSpaceing() {
		return HoleSpaceing;
	}

	public void setHoleSpaceing(String holeSpaceing) {
		HoleSpaceing = holeSpaceing;
	}

	public String getTestLaboratoryName() {
		return TestLaboratoryName;
	}

	public void setTestLaboratoryName(String testLaboratoryName) {
		TestLaboratoryName = testLaboratoryName;
	}

	public String getTestingOrganizationCertificateNo() {
		return TestingOrganizationCertificateNo;
	}

	public void setTestingOrganizationCertificateNo(String testingOrganizationCertificateNo) {
		TestingOrganizationCertificateNo = testingOrganizationCertificateNo;
	}

	public String getTestLaboratoryDistrict() {
		return TestLaboratoryDistrict;
	}

	public void setTestLaboratoryDistrict(String testLaboratoryDistrict) {
		TestLaboratoryDistrict = testLaboratoryDistrict;
	}

	public String getTestLaboratoryAdress() {
		return TestLaboratoryAdress;
	}

	public void setTestLaboratoryAdress(String testLaboratoryAdress) {
		TestLaboratoryAdress = testLaboratoryAdress;
	}

	public String getProjectOverview() {
		return ProjectOverview;
	}

	public void setProjectOverview(String projectOverview) {
		ProjectOverview = projectOverview;
	}

	@Override
	public boolean equals(Object obj) {
		// Only ProjectID is compared, so objects with the same id but different other fields are
		// equal, matching hashCode. This object's ProjectID must be non-null when compared.
		if (obj instanceof Project) {
			Project p = (Project) obj;
			return getProjectID().equals(p.getProjectID());
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 5;
		// With prime 31 and seed 5, a null ProjectID hashes to 31*5 = 155; otherwise the result is
		// 155 plus the id's String hash, wrapping on int overflow.
		result = prime * result + ((ProjectID == null) ? 0 : ProjectID.hashCode());
		return result;
	}

}
