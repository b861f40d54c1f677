/*
 * Stores, through ORMLite, one row of layer description for a hole. The row holds a GUID key,
 * project and hole ids, recorder and time stamps, Baidu coordinates, and a set of free-text soil,
 * sampling and standard-test fields, all kept as strings. The context constructor fills the
 * identity and time fields from the given HoleInfo, the current user and the clock. copy then
 * brings over the descriptive fields and localState from another record, leaving identity, times,
 * coordinates and MoveDistance as they were.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite maps each annotated field to a column of the same name in this table, and the no-arg
 * constructor below is what it uses to build objects for rows it reads back.
 */
@DatabaseTable(tableName="GuangzhouHoleOriginalRecord")
public class GuangzhouHoleOriginalRecord  implements Serializable {
	@DatabaseField(id=true)
	private String GuangzhouHoleOriginalRecordID;//类型为String	地层记录编号,主键Guid
	@DatabaseField
	private String ProjectID;//类型为String	所属工程Id
	@DatabaseField
	private String HoleID;//所属钻孔Id
	@DatabaseField
	private String RecorderID;//类型为String	记录人编号
	@DatabaseField
	private String RecordTime; //记录时间
	/**
	 * The descriptive fields default to the empty string, so their getters return "" rather than
	 * null until set. BaiduX, BaiduY, CreateTime and the id fields have no default and start as
	 * null.
	 */
	@DatabaseField
	private String StratumNumber="";
	@DatabaseField
	private String LayerBottomElevation="";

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
	 * Neither constructor nor copy sets these coordinate columns, so they stay null until
	 * setBaiduX and setBaiduY are called.
	 */
	@DatabaseField
	private String BaiduX;
	@DatabaseField
	private String BaiduY;

	@DatabaseField
	private String SoilAgeCauses="";
	@DatabaseField
	private String SoilName="";
	@DatabaseField
	private String SoilColor="";

	@DatabaseField
	private String SoilThickDensity="";
	@DatabaseField
	private String StandardDescription="";
	@DatabaseField
	private String PersonalityDescription="";
	@DatabaseField
	private String TakeRate="";
	@DatabaseField
	private String RQD="";
	@DatabaseField
	private String SandySoilSampleStartDepth="";
	@DatabaseField
	private String SandySoilSampleEndDepth="";
	@DatabaseField
	private String RockSampleStartDepth="";
	@DatabaseField
	private String RockSampleEndDepth="";
	@DatabaseField
	private String StandardStart="";
	@DatabaseField
	private String StandardEnd="";
	@DatabaseField
	private String StandardHitCount="";
	@DatabaseField
	private String CreateTime; //创建时间
	@DatabaseField
	private String updateTime; //最后修改记录时间
	@DatabaseField
	private String localState = "0"; //本地状态

	@DatabaseField
	private String MoveDistance = ""; //移位距离描述(*.*米)

	/**
	 * Leaves every field without an initializer null. Rows loaded from the table fill them in
	 * afterwards.
	 */
	public GuangzhouHoleOriginalRecord() {
		
	}
	
	/**
	 * Any exception is logged and rethrown, so no half-filled object comes back. For example,
	 * a null curHole fails after the GUID is assigned and the constructor throws
	 * IllegalStateException. RecordTime and updateTime come from two separate clock reads. CreateTime is not set
	 * here.
	 */
	public GuangzhouHoleOriginalRecord(Context context, HoleInfo curHole) {
		try {
			this.GuangzhouHoleOriginalRecordID = Common.getGUID();
			this.ProjectID = curHole.getProjectID();
			this.HoleID = curHole.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.updateTime = DateUtil.getCurrentTime();
			// RecorderID comes from YunKan.getUserId, not from curHole.
			this.RecorderID = YunKan.getUserId();

		}
		catch (Exception e) {
			LogUtil.w(e);
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Overwrites this record's soil, sampling and standard-test fields and localState with those
	 * of temp. It keeps its own GUID, project and hole ids, recorder, times, Baidu coordinates and
	 * MoveDistance, so a record can take another's content while keeping its identity. temp must
	 * not be null, or the first getter call throws NullPointerException.
	 */
	public void copy(GuangzhouHoleOriginalRecord temp) {
		this.StratumNumber = temp.getStratumNumber();
		this.SoilAgeCauses = temp.getSoilAgeCauses();
		this.LayerBottomElevation = temp.getLayerBottomElevation();
		this.SoilName = temp.getSoilName();
		this.SoilColor = temp.getSoilColor();
		this.SoilThickDensity = temp.getSoilThickDensity();
		this.StandardDescription = temp.getStandardDescription();
		this.PersonalityDescription = temp.getPersonalityDescription();
		this.TakeRate = temp.getTakeRate();
		this.RQD = temp.getRQD();
		this.StratumNumber = temp.getStratumNumber();

		this.SandySoilSampleStartDepth = temp.getSandySoilSampleStartDepth();
		this.SandySoilSampleEndDepth = temp.getSandySoilSampleEndDepth();
		this.RockSampleStartDepth = temp.getRockSampleStartDepth();
		this.RockSampleEndDepth = temp.getRockSampleEndDepth();

		this.StandardStart = temp.getStandardStart();
		this.StandardEnd = temp.getStandardEnd();
		this.StandardHitCount = temp.getStandardHitCount();
		// The target takes the source's localState rather than keeping its own. For example, a
		// source at "0" resets the target to "0".
		this.localState=temp.getLocalState();
	}
	
	
	public String getGuangzhouHoleOriginalRecordID() {
		return GuangzhouHoleOriginalRecordID;
	}

	/**
	 * This field is the primary key, so changing it makes a later ORMLite update or createOrUpdate
	 * address the row with the new id.
	 */
	public void setGuangzhouHoleOriginalRecordID(String recordID) {
		this.GuangzhouHoleOriginalRecordID = recordID;
	}

	public String getProjectID() {
		return ProjectID;
	}


	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}


	public String getHoleID() {
		return HoleID;
	}


	public void setHoleID(String holeID) {
		HoleID = holeID;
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


	public String getStratumNumber() {
		return StratumNumber;
	}


	public void setStratumNumber(String stratumNumber) {
		StratumNumber = stratumNumber;
	}


	public String getLayerBottomElevation() {
		return LayerBottomElevation;
	}


	public void setLayerBottomElevation(String layerBottomElevation) {
		LayerBottomElevation = layerBottomElevation;
	}


	public String getSoilAgeCauses() {
		return SoilAgeCauses;
	}


	public void setSoilAgeCauses(String soilAgeCauses) {
		SoilAgeCauses = soilAgeCauses;
	}


	public String getSoilName() {
		return SoilName;
	}


	public void setSoilName(String soilName) {
		SoilName = soilName;
	}

	public String getSoilThickDensity() {
		return SoilThickDensity;
	}


	public void setSoilThickDensity(String soilThickDensity) {
		SoilThickDensity = soilThickDensity;
	}


	public String getSoilColor() {
		return SoilColor;
	}


	public void setSoilColor(String soilColor) {
		SoilColor = soilColor;
	}


	public String getStandardDescription() {
		return StandardDescription;
	}


	public void setStandardDescription(String standardDescription) {
		StandardDescription = standardDescription;
	}


	public String getPersonalityDescription() {
		return PersonalityDescription;
	}


	public void setPersonalityDescription(String personalityDescription) {
		PersonalityDescription = personalityDescription;
	}


	public String getTakeRate() {
		return TakeRate;
	}


	public void setTakeRate(String takeRate) {
		TakeRate = takeRate;
	}


	public String getRQD() {
		return RQD;
	}


	public void setRQD(String rQD) {
		RQD = rQD;
	}


	public String getSandySoilSampleStartDepth() {
		return SandySoilSampleStartDepth;
	}


	public void setSandySoilSampleStartDepth(String sandySoilSampleStartDepth) {
		SandySoilSampleStartDepth = sandySoilSampleStartDepth;
	}


	public String getSandySoilSampleEndDepth() {
		return SandySoilSampleEndDepth;
	}


	public void setSandySoilSampleEndDepth(String sandySoilSampleEndDepth) {
		SandySoilSampleEndDepth = sandySoilSampleEndDepth;
	}


	public String getRockSampleStartDepth() {
		return RockSampleStartDepth;
	}


	public void setRockSampleStartDepth(String rockSampleStartDepth) {
		RockSampleStartDepth = rockSampleStartDepth;
	}


	public String getRockSampleEndDepth() {
		return RockSampleEndDepth;
	}


	public void setRockSampleEndDepth(String rockSampleEndDepth) {
		RockSampleEndDepth = rockSampleEndDepth;
	}


	public String getStandardStart() {
		return StandardStart;
	}


	public void setStandardStart(String standardStart) {
		StandardStart = standardStart;
	}


	public String getStandardEnd() {
		return StandardEnd;
	}


	public void setStandardEnd(String standardEnd) {
		StandardEnd = standardEnd;
	}


	public String getStandardHitCount() {
		return StandardHitCount;
	}


	public void setStandardHitCount(String standardHitCount) {
		StandardHitCount = standardHitCount;
	}
	
	/**
	 * Nothing in this class assigns CreateTime, so it stays null until a caller sets it.
	 */
	public String getCreateTime() {
		return CreateTime;
	}


	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}


	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setLocalState(String localState) {
		this.localState = localState;
	}

	public String getLocalState() {
		return localState;
	}

	public String getMoveDistance() {
		return MoveDistance;
	}

	/**
	 * MoveDistance defaults to "" and is not carried over by copy.
	 */
	public void setMoveDistance(String MoveDistance) {
		this.MoveDistance = MoveDistance;
	}

}
