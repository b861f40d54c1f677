/*
 * Stores one field-team row in teamMemberRecord, with the IDs and names of the cataloguer,
 * describer and driller plus an equipment ID for a hole. One constructor starts a new record from
 * a HoleInfo with an empty RID. The copy constructor makes a history row from an existing record
 * and points RID at the source's TeamID. The depth, number, content and image-type overrides
 * return 0, empty text or null.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 
 * 外业班组
 */
@DatabaseTable(tableName = "teamMemberRecord")
public class TeamMemberRecord extends Record implements Serializable {
 
	/**
	 * 记录GUID
	 */
	@DatabaseField(id = true)
	private String TeamID;
	
	/**
	 * 主表的GUID
	 */
	@DatabaseField
	private String RID;
 
	/**
	 * 编录员
	 */
	@DatabaseField
	private String CataloguerID;
	
	/**
	 * This field is copied together with CataloguerID by the copy constructor; DescriberName and
	 * DrillerName are handled the same way.
	 */
	@DatabaseField
	private String CataloguerName;

	/**
	 * 描述员
	 */
	@DatabaseField
	private String DescriberID;
	
	@DatabaseField
	private String DescriberName;

	/**
	 * 司钻
	 */
	@DatabaseField
	private String DrillerID;
	
	@DatabaseField
	private String DrillerName;

	/**
	 * 设备编号
	 */
	@DatabaseField
	private String EquipmentID;

	
	 public TeamMemberRecord() {
			
			
		}

	//根据孔信息创建新建记录
	 public TeamMemberRecord(Context context,HoleInfo holeInfo){
		 // The new record gets a fresh GUID, an empty RID, the hole's project and hole IDs, the
		 // current time and user, and the hole ID as GroupID. An exception, such as one from a
		 // null holeInfo, is logged and leaves the remaining fields unset.
		 try {
				this.TeamID = Common.getGUID();
				this.RID="";
				 
				this.ProjectID = holeInfo.getProjectID();
				
				this.HoleID = holeInfo.getHoleID();
				this.RecordTime = DateUtil.getCurrentTime();
				this.RecorderID = YunKan.getUserId();
				this.GroupID = holeInfo.getHoleID();
			} catch (Exception e) {
				LogUtil.w(e);
			}
		 
	 }
	//复制主记录
		public TeamMemberRecord(TeamMemberRecord teamMemberRecord) {
			
			// The copy gets its own GUID, while RID keeps the source's TeamID so the two rows stay
			// linked.
			this.TeamID = Common.getGUID();
			this.RID=teamMemberRecord.getTeamID();
			
			this.ProjectID = teamMemberRecord.getProjectID();
			this.HoleID = teamMemberRecord.getHoleID();
			
			this.setCataloguerID(teamMemberRecord.getCataloguerID());
			this.setCataloguerName(teamMemberRecord.getCataloguerName());
			this.setDescriberID(teamMemberRecord.getDescriberID());
			this.setDescriberName(teamMemberRecord.getDescriberName());
			this.setDrillerID(teamMemberRecord.getDrillerID());
			this.setDrillerName(teamMemberRecord.getDrillerName());
			
			this.setEquipmentID(teamMemberRecord.getEquipmentID());
			this.MoveDistance = teamMemberRecord.getMoveDistance();
			this.RecorderID = teamMemberRecord.getRecorderID();
			
			// If the source RecordTime is empty, the current time is used instead of copying the
			// empty value.
			if(!TextUtils.isEmpty(teamMemberRecord.getRecordTime())){
				this.RecordTime = teamMemberRecord.getRecordTime();
			} else {
				this.RecordTime = DateUtil.getCurrentTime();
			}
			
			// The copy is marked with localState "1" and IsHistory true. GroupID is taken from the
			// source rather than reset to the hole ID.
			this.localState = "1";
			this.BaiduX = teamMemberRecord.getBaiduX();
			this.BaiduY = teamMemberRecord.getBaiduY();
			
			this.IsHistory = true;
			this.SatelliteRecord = teamMemberRecord.getSatelliteRecord();
			
			this.GroupID = teamMemberRecord.getGroupID();
			
		}
		

	@Override
	public String getID() {
		return TeamID;
	}

	public String getTeamID() {
		return TeamID;
	}

	public void setTeamID(String teamID) {
		TeamID = teamID;
	}

	public String getCataloguerID() {
		return CataloguerID;
	}

	public void setCataloguerID(String cataloguerID) {
		CataloguerID = cataloguerID;
	}

	public String getDescriberID() {
		return DescriberID;
	}

	public void setDescriberID(String describerID) {
		DescriberID = describerID;
	}

	public String getDrillerID() {
		return DrillerID;
	}

	public void setDrillerID(String drillerID) {
		DrillerID = drillerID;
	}

	public String getEquipmentID() {
		return EquipmentID;
	}

	public void setEquipmentID(String equipmentID) {
		EquipmentID = equipmentID;
	}

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		RID = rID;
	}

	public String getCataloguerName() {
		return CataloguerName;
	}

	public void setCataloguerName(String cataloguerName) {
		CataloguerName = cataloguerName;
	}

	public String getDescriberName() {
		return DescriberName;
	}

	public void setDescriberName(String describerName) {
		DescriberName = describerName;
	}

	public String getDrillerName() {
		return DrillerName;
	}

	public void setDrillerName(String drillerName) {
		DrillerName = drillerName;
	}
	
	

	@Override
	public double getDepth() {
		return 0;
	}

	@Override
	public double getEndDepth() {
		return 0;
	}

	@Override
	public String getRecordNO() {
		return "";
	}

	@Override
	public String getImageType() {
		// This override returns null, while the other overrides return 0 or "".
		return null;
	}

	@Override
	public String getContect() {
		return "";
	}

	@Override
	public String getListTitle() {
		return "外业班组";
	}
	@Override
	public String getRecordType() {
		return "外业班组";
	}

}
