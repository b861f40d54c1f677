/*
 * Stores one sampling record of a borehole as a row in the ORMLite table
 * "fetchSamplingRecordModel" and adapts it to the Record base class for list display. The Context
 * constructor fills a new record from a HoleInfo: a generated ID, a per-hole record number from
 * the DAO, a starting depth, owner IDs and timestamps. The instance query methods run raw SQL on
 * the same table. getRecord finds the hole's record with the deepest end, the two getPrevious
 * methods find the deepest start within fixed category sets, and isRepeat tests a depth range for
 * overlap with other records of the hole. Depths are stored as text, so every query adds 0 to
 * compare them as numbers, and the queries that exclude a record read this instance's
 * SamplingRecordID, which must already be set.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.FetchSamplingRecordModelDao;
import com.renmevo.yunkan.model.SoilTestConfigureContent;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "fetchSamplingRecordModel")
public class FetchSamplingRecordModel extends Record implements Serializable {
	@DatabaseField
	private String OrderNo;
	
	@DatabaseField
	private String DepthStart = "";

	@DatabaseField
	private String DepthEnd = "";

	@DatabaseField
	private String SamplingName;

	/**
	 * Primary key, used by queryForId and returned by getID; the Context constructor fills it with
	 * a fresh GUID.
	 */
	@DatabaseField(id = true)
	private String SamplingRecordID;

	@DatabaseField
	private String RecordNo;
	
	@DatabaseField
	private String TestNo;

	@DatabaseField
	private String updateTime;

	@DatabaseField
	private String Category;

	@DatabaseField
	private String WaterLevelLayerNum = "";

	@DatabaseField
	private String FetchWaterMode = "";

	@DatabaseField
	private String FetchWaterAmount = "";

	@DatabaseField
	private String Color = "";

	@DatabaseField
	private String Compactness;

	@DatabaseField
	private String Plasticity;

	@DatabaseField
	private String WeatheringDegree;

	@DatabaseField
	private String Ratio;

	@DatabaseField
	private String QualityLevel = "";

	@DatabaseField
	private String ToolMethod = "";

	@DatabaseField
	private String TestContent = "";

	@DatabaseField
	private String RecorderName;
	
	@DatabaseField
	private String Remark = "";
	
	@DatabaseField
	private String TestItemJson;
	
	/**
	 * Gson reads and writes this field under the JSON key "IsDiscard", while ORMLite keeps the
	 * field name as the column name.
	 */
	@SerializedName("IsDiscard")
    @DatabaseField
    private boolean isDiscard;
	
	private List<SoilTestConfigureContent> TestItemList;

	/**
	 * These Category values are matched verbatim in SQL: TYPE4 alone feeds
	 * getPreviousYanDepthStart, TYPE5 is in neither getPrevious query, and the rest feed
	 * getPreviousTuDepthStart.
	 */
	public static final String TYPE1 = "土样(原状)";
	public static final String TYPE2 = "土样(扰动)";
	public static final String TYPE3 = "腐蚀土样";
	public static final String TYPE4 = "岩样";
	public static final String TYPE5 = "水样";
	public static final String TYPE6 = "软土样";
	public static final String TYPE7 = "土样";
	public static final String TYPE8 = "砂样";

	public FetchSamplingRecordModel() {
	}

	/**
	 * All steps share one try, so if any call throws, the fields after it stay null and the
	 * exception is only logged; the caller still gets an object.
	 */
	public FetchSamplingRecordModel(Context context, HoleInfo holeInfo, String maxDepthStart) {
		try {
			this.SamplingRecordID = Common.getGUID();
			this.TestNo = Common.getTestNoNumber();
			long num = new FetchSamplingRecordModelDao(context).getRecordNo(holeInfo);
			DecimalFormat df = new DecimalFormat("000");
			// The number is padded to at least three digits: hole number "ZK1" and 7 give
			// "ZK1QY007", while 1234 gives "ZK1QY1234".
			this.RecordNo = holeInfo.getHoleNo() + "QY" + df.format(num);
			// A null maxDepthStart leaves the start at "0"; any other value, even "", is copied as
			// given.
			this.DepthStart = "0";
			if (maxDepthStart != null) {
				this.DepthStart = maxDepthStart;
			}
			// These IDs and times go into fields inherited from Record, not declared in this
			// class.
			this.ProjectID = holeInfo.getProjectID();
			this.HoleID = holeInfo.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.updateTime = DateUtil.getCurrentTime();
			this.RecorderID = YunKan.getUserId();
			this.GroupID = holeInfo.getGroupID();
		} catch (Exception e) {
			LogUtil.w(e);
		}

	}

	/**
	 * Reads no state of this instance. It first fetches only the ID of the hole's row with the
	 * greatest numeric DepthEnd, then loads that whole row with queryForId. It returns null when
	 * the hole has no rows or when anything throws.
	 */
	public FetchSamplingRecordModel getRecord(final Context context, String holeID) {
		try {
			Dao<FetchSamplingRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
			// In SQLite, "DepthEnd+0" turns the text into a number, so "10" ranks above "9", which
			// plain text order would reverse; text that is not a number counts as 0. "limit 0,1"
			// keeps just the top row.
			GenericRawResults<String> lastSamplingRecordID = dao.queryRaw("select SamplingRecordID from fetchSamplingRecordModel where HoleID=? order by DepthEnd+0 desc limit 0,1", new RawRowMapper<String>() {

				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(holeID));

			try {
				Iterator<String> iterator = lastSamplingRecordID.iterator();
				if (iterator.hasNext()) {
					FetchSamplingRecordModel fetchSamplingRecordModel = dao.queryForId(iterator.next());
					return fetchSamplingRecordModel;
				}
			} finally {
				// Closing in finally releases the cursor even when queryForId throws or the method
				// returns from inside the try.
				lastSamplingRecordID.close();
			}
		} catch (Exception e) {
			LogUtil.w(e);
			return null;
		}
		return null;
	}
	/**
	 * 获取最大的深度
	 */
	public String getPreviousTuDepthStart(final Context context, String holeID) {
		// The result is the stored text of the deepest DepthStart, or "" when no row matches or a
		// SQLException is caught.
		String lastSamplingRecordDepth = "";
		try {
			// The category constants are pasted into the SQL, while holeID and this record's ID
			// fill the two ? slots in that order. Excluding this ID keeps the record being edited
			// from matching itself.
			String query = "select DepthStart from fetchSamplingRecordModel where HoleID=?  and SamplingRecordID !=?"
					+ " and (Category='"+FetchSamplingRecordModel.TYPE1+"' or Category='"+FetchSamplingRecordModel.TYPE2
					+"' or Category='"+FetchSamplingRecordModel.TYPE6
					+"' or Category='"+FetchSamplingRecordModel.TYPE3
					+"' or Category='"+FetchSamplingRecordModel.TYPE7
					+"' or Category='"+FetchSamplingRecordModel.TYPE8
					+"') order by DepthStart+0 desc limit 0,1";
			Dao<FetchSamplingRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
			GenericRawResults<String> rawResults = dao.queryRaw(query, new RawRowMapper<String>() {
				// 返回数据的方式
				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(holeID), String.valueOf(this.SamplingRecordID));
			try {
			 Iterator<String> iterator = rawResults.iterator();
			 if (iterator.hasNext()) {
				 lastSamplingRecordDepth = iterator.next(); 
			 }
			} finally {
				rawResults.close();
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return lastSamplingRecordDepth;
	}
	
	public String getPreviousYanDepthStart(final Context context, String holeID) {
		// Works like getPreviousTuDepthStart, but only TYPE4 rows count: rows starting at 3.0 and
		// 12.5 give "12.5", and no match gives "".
		String lastSamplingRecordDepth = "";
		try {
			String query = "select DepthStart from fetchSamplingRecordModel where HoleID=?  and SamplingRecordID !=?"
					+ " and Category='"+FetchSamplingRecordModel.TYPE4+"' " 
					+ " order by DepthStart+0 desc limit 0,1";
			Dao<FetchSamplingRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
			GenericRawResults<String> rawResults = dao.queryRaw(query, new RawRowMapper<String>() {
				// 返回数据的方式
				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(holeID), String.valueOf(this.SamplingRecordID));
			try {
			 Iterator<String> iterator = rawResults.iterator();
			 if (iterator.hasNext()) {
				 lastSamplingRecordDepth = iterator.next(); 
			 }
			} finally {
				rawResults.close();
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}
		return lastSamplingRecordDepth;
	}

	/**
	 * Two ranges overlap when the other row starts before end and ends after start, both strictly.
	 * New 3–5 against stored 4–6 gives 4<5 and 6>3, so true; stored 5–6 touches at 5 only, so
	 * false.
	 */
	public boolean isRepeat(Context context, String start, String end) {
		String SamplingRecordID = null;
		try {
			Dao<FetchSamplingRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(FetchSamplingRecordModel.class);
			// start and end are parsed here; null or non-numeric text throws, which is caught
			// below and reported as false. The hole comes from this.HoleID, and the category is
			// not filtered, so rows of every category are checked.
			String query = "select SamplingRecordID from fetchSamplingRecordModel where HoleID=?  and SamplingRecordID!=?"
					+ "  and DepthStart+0<" + Double.parseDouble(end) + "  and  DepthEnd+0 >" + Double.parseDouble(start);
			LogUtil.e(query);
			GenericRawResults<String> genericRawResults = dao.queryRaw(query, new RawRowMapper<String>() {
				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(this.HoleID), String.valueOf(this.SamplingRecordID));
			try {
				Iterator<String> iterator = genericRawResults.iterator();
				if (iterator.hasNext()) {
					SamplingRecordID = iterator.next();
				}
			} finally {
				genericRawResults.close();
			}
		} catch (Exception e) {
			LogUtil.w(e);
			return false;
		}
		// Only the first matching row is read, since one overlap is enough to answer true.
		if (SamplingRecordID != null) {
			return true;
		}
		return false;
	}

	public String getSamplingRecordID() {
		return SamplingRecordID;
	}

	public void setSamplingRecordID(String samplingRecordID) {
		this.SamplingRecordID = samplingRecordID;
	}

	public String getRecordNo() {
		return RecordNo;
	}

	public void setRecordNo(String recordNo) {
		this.RecordNo = recordNo;
	}

	public String getTestNo() {
		return TestNo;
	}

	public void setTestNo(String testNo) {
		this.TestNo = testNo;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		this.Category = category;
	}

	public String getDepthStart() {
		return DepthStart;
	}

	public void setDepthStart(String depthStart) {
		this.DepthStart = depthStart;
	}

	public String getDepthEnd() {
		return DepthEnd;
	}

	public void setDepthEnd(String depthEnd) {
		this.DepthEnd = depthEnd;
	}

	public String getSamplingName() {
		return SamplingName;
	}

	public void setSamplingName(String samplingName) {
		this.SamplingName = samplingName;
	}

	public String getCompactness() {
		return Compactness;
	}

	public void setCompactness(String compactness) {
		this.Compactness = compactness;
	}

	public String getPlasticity() {
		return Plasticity;
	}

	public void setPlasticity(String plasticity) {
		this.Plasticity = plasticity;
	}

	public String getWeatheringDegree() {
		return WeatheringDegree;
	}

	public void setWeatheringDegree(String weatheringDegree) {
		this.WeatheringDegree = weatheringDegree;
	}

	public String getQualityLevel() {
		return QualityLevel;
	}

	public void setQualityLevel(String qualityLevel) {
		this.QualityLevel = qualityLevel;
	}

	public String getToolMethod() {
		return ToolMethod;
	}

	public void setToolMethod(String toolMethod) {
		this.ToolMethod = toolMethod;
	}

	public String getRatio() {
		return Ratio;
	}

	public void setRatio(String ratio) {
		this.Ratio = ratio;
	}

	public String getRecorderName() {
		return RecorderName;
	}

	public void setRecorderName(String recorderName) {
		this.RecorderName = recorderName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	@Override
	public double getDepth() {
		// Null or non-numeric text, such as the default "", is logged and reported as depth 0.
		try {
			return Double.parseDouble(DepthStart);
		} catch (Exception e) {
			LogUtil.w(e);
			return 0;
		}
	}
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

	@Override
	public String getID() {
		return SamplingRecordID;
	}

	@Override
	public String getRecordNO() {
		return RecordNo;
	}

	@Override
	public String getImageType() {
		return "FetchSampling";
	}

	@Override
	public String getContect() {
		return getOrderNo() + "   " + this.DepthStart + "m\uff5e" + this.DepthEnd + "m";
	}

	public String getOrderNo() {
		if (OrderNo == null) {
			return "";
		}
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	@Override
	public String getListTitle() {
		return "取样记录";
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

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public List<SoilTestConfigureContent> getTestItemList() {
		return TestItemList;
	}

	public void setTestItemList(List<SoilTestConfigureContent> testItemList) {
		TestItemList = testItemList;
	}

	public String getTestItemJson() {
		// A null or empty value is replaced by "[]" and kept in the field, so callers always get a
		// parseable empty JSON array.
		if (TextUtils.isEmpty(TestItemJson)) {
			TestItemJson = "[]";
		}
		return TestItemJson;
	}

	public void setTestItemJson(String testItemJson) {
		TestItemJson = testItemJson;
	}
	@Override
	public boolean isDiscard() {
		return isDiscard;
	}

	public void setDiscard(boolean isDiscard) {
		this.isDiscard = isDiscard;
	}
	/**
	 * Non-static inner class, so each instance needs an enclosing FetchSamplingRecordModel; it has
	 * no ORMLite annotations and is not a table.
	 */
	public class SoilSampleTestContent implements Serializable {
		private String SamplingTestContentRecordID;
		private String SamplingRecordID;
		private String TestContent;

		public String getTestContent() {
			return TestContent;
		}
		public void setTestContent(String testContent) {
			TestContent = testContent;
		}
		public String getSamplingTestContentRecordID() {
			return SamplingTestContentRecordID;
		}

		public void setSamplingTestContentRecordID(String samplingTestContentRecordID) {
			SamplingTestContentRecordID = samplingTestContentRecordID;
		}

		public String getSamplingRecordID() {
			return SamplingRecordID;
		}

		public void setSamplingRecordID(String samplingRecordID) {
			SamplingRecordID = samplingRecordID;
		}
	}

	/**
	 * Returns the same text as getListTitle.
	 */
	@Override
	public String getRecordType() {
		return "取样记录";
	}
}
