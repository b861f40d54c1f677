/*
 * Holds one standard penetration test record, stored by ORMLite as a row in
 * standardPenetrateRecord and extending the shared Record base. The hole-based constructor fills
 * the identity fields and builds a per-hole record number through StandardPenetrateRecordDao.
 * getPreviousDepthStart, isRepeat and isContinuity query the other rows of the same hole to check
 * a proposed depth range, and each one excludes this record by its StandardRecordID so that an
 * edited record is not compared with itself. Depths and counts are stored as text, and they are
 * cast to numbers either in SQL with +0 or in Java with Double.parseDouble.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.StandardPenetrateRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 标贯记录
 */
@DatabaseTable(tableName = "standardPenetrateRecord")
public class StandardPenetrateRecord extends Record implements Serializable, Cloneable {

	/**
	 * 记录GUID
	 */
	@DatabaseField(id = true)
	private String StandardRecordID;

	/**
	 * 开始
	 */
	@DatabaseField
	private String Start = "";

	/**
	 * 结束
	 */
	@DatabaseField
	private String End = "";

	/**
	 * 击数
	 */
	@DatabaseField
	private String HitNumber = "";

	/**
	 * 记录编号
	 */
	@DatabaseField
	private String RecordNo = "";

	/**
	 * 长度
	 */
	@DatabaseField
	private String Length = "";

	/**
	 * 是否废除
	 */
	@SerializedName("IsDiscard")
	@DatabaseField
	private boolean isDiscard;

	/**
	 * 转换击数
	 */
	@DatabaseField
	private String ConvertHitNumber;

	@DatabaseField
	private int ProperValue;

	/**
	 * 修正系数
	 */
	@DatabaseField
	private String CorrectionCoefficient;

	/**
	 * 修正击数
	 */
	@DatabaseField
	private String CorrectionHitNumber;

	/**
	 * 更新时间
	 */
	@DatabaseField
	private String updateTime;

	/**
	 * 标贯参数（JSON数组）
	 */
	@DatabaseField
	private String standardParameters;

	/**
	 * This field has no DatabaseField annotation, so ORMLite does not store it; only the JSON text
	 * in standardParameters is saved.
	 */
	private List<StandardParameter> ParameterList;

	public String getLength() {
		return Length;
	}

	public void setLength(String length) {
		Length = length;
	}

	public String getRecordNo() {
		return RecordNo;
	}

	public void setRecordNo(String recordNo) {
		RecordNo = recordNo;
	}

	public String getStandardRecordID() {
		return StandardRecordID;
	}

	public void setStandardRecordID(String standardRecordID) {
		StandardRecordID = standardRecordID;
	}

	public List<StandardParameter> getStandardParameterList() {
		return ParameterList;
	}

	public void setStandardParameterList(List<StandardParameter> parameterList) {
		ParameterList = parameterList;
	}

	public String getStandardParameters() {
		return standardParameters;
	}

	public void setStandardParameters(String standardParameters) {
		this.standardParameters = standardParameters;
	}

	public StandardPenetrateRecord() {
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * Gives a new record a fresh GUID, the hole's project and hole IDs, the current time as both
	 * RecordTime and updateTime, and the current user as recorder, and reuses the hole ID as
	 * GroupID. Any exception is logged, and every field after the failing step stays unset.
	 */
	public StandardPenetrateRecord(Context context, HoleInfo holeInfo) {
		try {
			this.StandardRecordID = Common.getGUID();
			long no = new StandardPenetrateRecordDao(context).getRecordNo(holeInfo);
			// The number from the DAO is zero-padded to at least three digits, so hole "ZK1" with
			// no = 7 gives "ZK1BG007", while 1234 stays "1234".
			DecimalFormat df = new DecimalFormat("000");
			this.RecordNo = holeInfo.getHoleNo() + "BG" + df.format(no);
			this.ProjectID = holeInfo.getProjectID();
			this.HoleID = holeInfo.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.updateTime = DateUtil.getCurrentTime();
			this.RecorderID = YunKan.getUserId();
			this.GroupID = holeInfo.getHoleID();
		} catch (Exception e) {
			LogUtil.w(e);
		}
	}

	/**
	 * Returns the Start text of the other record in the given hole that has the numerically
	 * largest start, or "" when there is no such record or the query fails.
	 */
	public String getPreviousDepthStart(final Context context, String holeID) {
		String depth = "";
		try {
			Dao<StandardPenetrateRecord, String> dao = DatabaseHelper.getInstance(context)
					.getDao(StandardPenetrateRecord.class);
			// Start+0 makes SQLite sort by numeric value, so "10" ranks above "9", whereas plain
			// text order would put "9" first.
			String sql = "select Start from standardPenetrateRecord " + "where HoleID=? "
					+ " and StandardRecordID !=? " + "order by Start+0 " + "desc limit 0,1";

			GenericRawResults<String> list = dao.queryRaw(sql, new RawRowMapper<String>() {
				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(holeID), String.valueOf(StandardRecordID));
			// The limit allows at most one row, so the loop only picks up that single value.
			for (String d : list) {
				depth = d;
			}

		} catch (SQLException e) {
			LogUtil.w(e);
		}

		return depth;
	}

	/**
	 * 是否存在重叠：与同孔其他记录的深度范围是否交叉
	 * 
	 */
	public boolean isRepeat(final Context context, String start, String end) {
		// The overlap test is strict on both sides. With an existing range 2.0–2.45 and a new
		// range 2.45–2.9, Start 2.0 < 2.9 holds but End 2.45 > 2.45 fails, so ranges that only
		// share an end point do not count as overlapping.
		String recordID = null;
		try {
			Dao<StandardPenetrateRecord, String> dao = DatabaseHelper.getInstance(context)
					.getDao(StandardPenetrateRecord.class);

			// The bounds are parsed before the SQL is built, so a non-numeric start or end throws
			// here, and the catch then reports no overlap. The hole comes from this record's
			// HoleID field.
			String sql = "select StandardRecordID from standardPenetrateRecord " + "where HoleID=? "
					+ " and StandardRecordID!=? " + " and Start+0<" + Double.parseDouble(end)
					+ " " + " and  End+0 >" + Double.parseDouble(start);

			LogUtil.e(sql);
			GenericRawResults<String> list = dao.queryRaw(sql, new RawRowMapper<String>() {
				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(HoleID), String.valueOf(StandardRecordID));

			// Any matching row makes recordID non-null; which row ends up kept does not matter.
			for (String id : list) {
				recordID = id;
			}
		} catch (Exception e) {
			LogUtil.w(e);
			return false;
		}
		return recordID != null;
	}

	/**
	 * 检测是否连续：新区段需与已有记录首尾相接，或位于已有范围的两端
	 * 
	 */
	public boolean isContinuity(Context context, String start, String end) {
		try {
			Dao<StandardPenetrateRecord, String> dao = DatabaseHelper.getInstance(context)
					.getDao(StandardPenetrateRecord.class);

			// 最大深度和最小深度
			List<String[]> depthList = dao
					.queryRaw("select min(Start+0),max(End+0) from standardPenetrateRecord " + "where HoleID=?"
							+ " and StandardRecordID!=?", String.valueOf(HoleID), String.valueOf(StandardRecordID))
					.getResults();
			if (depthList.isEmpty()) {
				return true;
			}

			String[] depths = depthList.get(0);
			double min = -1, max = -1;
			// When there are no other records in the hole, min and max come back null, both stay
			// -1, and the new range is accepted.
			if (depths[0] != null && depths[1] != null) {
				min = Double.parseDouble(depths[0]);
				max = Double.parseDouble(depths[1]);
			}
			if (min == -1 || max == -1) {
				return true;
			}

			// 检测是否连续
			List<String[]> list = dao
					.queryRaw("select Start,End from standardPenetrateRecord " + "where HoleID=? "
							+ " and StandardRecordID!=? "
							+ " and  (Start+0=" + Double.parseDouble(end) + " or End+0 =" + Double.parseDouble(start)
							+ ")", String.valueOf(HoleID), String.valueOf(StandardRecordID))
					.getResults();

			// The rows found are neighbours whose Start equals the new end or whose End equals the
			// new start. If there are none, the new range touches nothing and is rejected.
			if (list.isEmpty()) {
				return false;
			}
			// Take existing ranges 1–2 and 3–4, giving min 1 and max 4. A new 2–3 touches two rows
			// and passes. A new 4–5 touches one row, but its start equals max, so it passes. A new
			// 2–2.5 touches one row, and 2 ≠ 4 and 2.5 ≠ 1, so it fails.
			if (list.size() == 1 && Double.parseDouble(start) != max && Double.parseDouble(end) != min) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// Any exception, including an unparsable start or end, is logged and treated as
			// continuous.
			LogUtil.w(e);
		}
		return true;
	}

	/**
	 * Holds parameter values with no database annotations; instances are read from the
	 * standardParameters JSON through GsonHolder. Sort is text and defaults to "0".
	 */
	public static class StandardParameter implements Serializable {

		private String StandardParameterID;
		private String StandardPenetrateID;
		private String Start = "";
		private String End = "";
		private String HitNumber = "";
		private String Sort = "0";

		public String getEnd() {
			return End;
		}

		public void setEnd(String end) {
			End = end;
		}

		public String getHitNumber() {
			return HitNumber;
		}

		public void setHitNumber(String hitNumber) {
			HitNumber = hitNumber;
		}

		public String getStandardParameterID() {
			return StandardParameterID;
		}

		public void setStandardParameterID(String standardParameterID) {
			StandardParameterID = standardParameterID;
		}

		public String getStandardPenetrateID() {
			return StandardPenetrateID;
		}

		public void setStandardPenetrateID(String standardPenetrateID) {
			StandardPenetrateID = standardPenetrateID;
		}

		public String getStart() {
			return Start;
		}

		public void setStart(String start) {
			Start = start;
		}

		public String getSort() {

			return Sort;
		}

		public void setSort(String sort) {
			Sort = sort;
		}

	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String getID() {
		return StandardRecordID;
	}

	@Override
	public String getImageType() {
		return "Standard";
	}

	@Override
	public double getDepth() {
		// Start defaults to "", which fails to parse, so a record with no start logs the exception
		// and reports depth 0; getEndDepth does the same with End.
		try {
			return Double.parseDouble(this.getStart());
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return 0;
	}

	@Override
	public double getEndDepth() {
		try {
			return Double.parseDouble(this.getEnd());
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return 0;
	}

	@Override
	public String getRecordNO() {
		return RecordNo;
	}

	@Override
	public String getContect() {

		try {
			// For example, Start "1.5", End "1.95" and HitNumber "12" give "1.5m ~ 1.95m   12击".
			// An empty HitNumber leaves only "击" after the range.
			return this.getStart() + "m ~ " + this.getEnd() + "m   " + (TextUtils.isEmpty(HitNumber) ? "" : HitNumber)
					+ "击";
		} catch (Exception e) {
			LogUtil.w(e);
		}
		List<StandardParameter> list;
		// Parameters come from the standardParameters JSON when it is present, otherwise from the
		// in-memory list. They are sorted by Sort using a Chinese-locale Collator, which compares
		// text rather than numbers, and the last one is shown.
		if (getStandardParameters() != null) {
			list = GsonHolder.fromJsonArray(getStandardParameters(), StandardPenetrateRecord.StandardParameter.class);
		} else {
			list = getStandardParameterList();
		}

		if (list != null) {
			Collections.sort(list, new Comparator<StandardParameter>() {
				@Override
				public int compare(StandardParameter lhs, StandardParameter rhs) {
					return Collator.getInstance(Locale.CHINA).compare(lhs.getSort(), rhs.getSort());
				}
			});

			// 最大一条
			StandardParameter parameter = list.get(list.size() - 1);
			return parameter.getStart() + "m ~ " + parameter.getEnd() + "m   "
					+ (TextUtils.isEmpty(HitNumber) ? "" : HitNumber) + "击";
		}
		return "";
	}

	@Override
	public String getListTitle() {
		return "标贯记录";
	}

	@Override
	public String getRecordType() {
		return "标贯记录";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		StandardPenetrateRecord record = null;
		try {
			// If super.clone() throws, the exception is logged and null is returned instead of the
			// exception being rethrown.
			record = (StandardPenetrateRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w(e);
		}
		return record;

	}

	/**
	 * Get the start
	 * 
	 * @return the Start
	 */
	public String getStart() {
		return Start;
	}

	/**
	 * Set the Start.
	 * 
	 * @param start
	 */
	public void setStart(String start) {
		Start = start;
	}

	/**
	 * Get the end.
	 * 
	 * @return the end
	 */
	public String getEnd() {
		return End;
	}

	/**
	 * Set the End.
	 * 
	 * @param end
	 */
	public void setEnd(String end) {
		End = end;
	}

	/**
	 * Get the HitNumber.
	 * 
	 * @return the HitNumber
	 */
	public String getHitNumber() {
		// A null value becomes "", so callers can concatenate or test it without a null check.
		return HitNumber == null ? "" : HitNumber;
	}

	/**
	 * Set the HitNumber.
	 * 
	 * @param hitNumber
	 */
	public void setHitNumber(String hitNumber) {
		HitNumber = hitNumber;
	}

	/**
	 * Get the ConvertHitNumber.
	 * 
	 * @return the ConvertHitNumber
	 */
	public String getConvertHitNumber() {
		return ConvertHitNumber;
	}

	/**
	 * Set the ConvertHitNumber.
	 * 
	 * @param convertHitNumber
	 */
	public void setConvertHitNumber(String convertHitNumber) {
		ConvertHitNumber = convertHitNumber;
	}

	/**
	 * Get the ProperValue.
	 * 
	 * @return the ProperValue
	 */
	public int getProperValue() {
		return ProperValue;
	}

	/**
	 * Set the ProperValue.
	 * 
	 * @param properValue
	 */
	public void setProperValue(int properValue) {
		ProperValue = properValue;
	}

	/**
	 * Get the CorrectionCoefficient.
	 * 
	 * @return the CorrectionCoefficient
	 */
	public String getCorrectionCoefficient() {
		return CorrectionCoefficient;
	}

	/**
	 * Set the CorrectionCoefficient.
	 * 
	 * @param correctionCoefficient
	 */
	public void setCorrectionCoefficient(String correctionCoefficient) {
		CorrectionCoefficient = correctionCoefficient;
	}

	/**
	 * Get the CorrectionHitNumber.
	 * 
	 * @return the CorrectionHitNumber
	 */
	public String getCorrectionHitNumber() {
		return CorrectionHitNumber;
	}

	/**
	 * Set the CorrectionHitNumber.
	 * 
	 * @param correctionHitNumber
	 */
	public void setCorrectionHitNumber(String correctionHitNumber) {
		CorrectionHitNumber = correctionHitNumber;
	}

	@Override
	public boolean isDiscard() {
		return isDiscard;
	}

	public void setDiscard(boolean isDiscard) {
		this.isDiscard = isDiscard;
	}
}
