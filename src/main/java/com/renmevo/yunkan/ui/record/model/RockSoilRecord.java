/*
 * Models one rock and soil description layer of a borehole as an OrmLite row in the rockSoilRecord
 * table, with every attribute stored as text. The hole-based constructor gives a new record a GUID
 * key, a per-hole sequence number and a start depth chained from the layer above, then stamps
 * owner, hole and time fields inherited from Record. Raw SQL helpers read the other records of the
 * same HoleID, skipping rows whose IsMerge or IsDelete is set, to find the deepest layer and to
 * test a proposed depth interval for overlap and continuity. Formatting methods turn the stored
 * fields into summary text, list lines and layer labels.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
import com.renmevo.yunkan.db.RockSoilRecordDao;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 岩土记录表
 */
@DatabaseTable(tableName = "rockSoilRecord")
public class RockSoilRecord extends Record implements Serializable, Cloneable {

	/**
	 * Heading text for this kind of record, the same string getListTitle returns when
	 * YunKan.isJiaoGuiYuan() is false.
	 */
	public static final String TITLE = "岩土描述";
	/**
	 * 记录ID
	 */
	@DatabaseField(id = true)
	private String GeotechnicalDescriptionRecordID = "";
	/**
	 * 起始深度
	 */
	@DatabaseField
	private String DepthStart = "";

	/**
	 * 结束深度
	 */
	@DatabaseField
	private String DepthEnd = "";

	/**
	 * 土层名 分层使用
	 */
	@DatabaseField
	private String SoilName = "";

	/**
	 * 岩土定名
	 */
	@DatabaseField
	private String RockSoilName = "";

	/**
	 * 岩土层号一级
	 */
	@DatabaseField
	private String NoStart = "";

	/**
	 * 岩土层号二级
	 */
	@DatabaseField
	private String NoMiddle = "";

	/**
	 * 岩土三级
	 */
	@DatabaseField
	private String NoEnd = "";

	/**
	 * 主要成分
	 */
	@DatabaseField
	private String MainComponent = "";

	/**
	 * 次要成分
	 */
	@DatabaseField
	private String SecondaryComponent = "";

	/**
	 * 颜色
	 */
	@DatabaseField
	private String Color = "";

	/**
	 * 状态(1/6碎块状)
	 */
	@DatabaseField
	private String State = "";
	/**
	 * 孔隙
	 */
	@DatabaseField
	private String Pore = "";
	/**
	 * 湿度
	 */
	@DatabaseField
	private String Humidity = "";

	/**
	 * 密度 分层使用
	 */
	@DatabaseField
	private String Density = "";

	/**
	 * 密实度(松散1/6)
	 */

	@DatabaseField
	private String Compactness;

	/**
	 * 完整性5/6
	 */

	@DatabaseField
	private String Completeness = "";

	/**
	 * 堆积年代 1/6)，人工
	 */
	@DatabaseField
	private String Pileyear = "";

	/**
	 * 地质年代（宙）
	 */
	@DatabaseField
	private String GeologYear = "";

	/**
	 * 地质成因
	 */
	@DatabaseField
	private String GeologicalCauses = "";

	/**
	 * 地质时代(纪)
	 */
	@DatabaseField
	private String GeologEra = "";

	/**
	 * 等级
	 */
	@DatabaseField
	private String Grade = "";

	/**
	 * 矿物组成
	 */
	@DatabaseField
	private String MineralComponent = "";

	/**
	 * 坚硬程度 沉积岩
	 */
	@DatabaseField
	private String Hardness = "";

	/**
	 * 包含物（4/6）
	 */
	@DatabaseField
	private String Inclusion = "";

	/**
	 * 夹层 （4/6）
	 */

	@DatabaseField
	private String Interlayer = "";

	/**
	 * 颗粒形状(3/6)（粉土）状最大较多一般
	 */
	@DatabaseField
	private String ParticleShape = "";

	/**
	 * 颗粒组成 粉土分层使用
	 */
	@DatabaseField
	private String ParticleComponent = "";

	/**
	 * 颗粒级配 填土分层使用
	 */
	@DatabaseField
	private String PartcleGradation = "";

	/**
	 * 一般粒径大
	 */
	@DatabaseField
	private String ParticleBig = "";

	/**
	 * 一般粒径小
	 */
	@DatabaseField
	private String ParticleSmall = "";

	/**
	 * 排列顺序
	 */
	@DatabaseField
	private String PartcleArray = "";

	/**
	 * 较大粒径大
	 */
	@DatabaseField
	private String MoreParticleBig = "";

	/**
	 * 较大粒径小
	 */
	@DatabaseField
	private String MoreParticleSmall = "";

	/**
	 * 最大粒径
	 */
	@DatabaseField
	private String MaxParticle = "";

	/**
	 * 粉土分层厚度
	 */
	@DatabaseField
	private String SiltySoilLayerThickness = "";

	/**
	 * 基本质量等级
	 */
	@DatabaseField
	private String BasicQualityGrade = "";

	/**
	 * 垂直节理
	 */
	@DatabaseField
	private String VerticalJoint = "";

	/**
	 * 含水量
	 */
	@DatabaseField
	private String WaterContent = "";

	/**
	 * 母岩成分
	 */
	@DatabaseField
	private String MotherRock = "";

	/**
	 * 风化程度 5/6
	 */
	@DatabaseField
	private String WeatheringDegree = "";

	/**
	 * 均匀性
	 */
	@DatabaseField
	private String Uniformity = "";

	/**
	 * 充填物
	 */
	@DatabaseField
	private String Filler = "";

	/**
	 * 可挖性
	 */
	@DatabaseField
	private String Cuttability = "";

	/**
	 * 黏土或粉质黏土互层分层厚度
	 */
	@DatabaseField
	private String ClayLayerThickness = "";

	/**
	 * 结构类型
	 */
	@DatabaseField
	private String StructureType = "";

	/**
	 * 岩石构造
	 */
	@DatabaseField
	private String RockStructure = "";

	/**
	 * RQD
	 */
	@DatabaseField
	private String RQD = "";

	/**
	 * 编号
	 */
	@DatabaseField
	private String RecordNo = "";

	/**
	 * ---分层----
	 * 
	 * <br>
	 * 土层描述
	 */
	@DatabaseField
	private String SoilDescription = "";

	/**
	 * 修改人
	 */
	@DatabaseField
	private String UpdateUserID;

	/**
	 * 是否是统一编录数据上传的数据
	 */
	@DatabaseField
	private boolean IsMerge;

	/**
	 * 删除标记
	 */
	@DatabaseField
	private boolean IsDelete;

	/**
	 * Modification time, set by the hole-based constructor together with RecordTime; unlike most
	 * text fields here it has no declared default, so it is null on an instance built with the
	 * no-argument constructor until OrmLite fills it from a row or setUpdateTime is called.
	 */
	@DatabaseField
	private String updateTime;

	/**
	 * OrmLite creates instances through this no-argument constructor when it reads rows, so it
	 * must stay; it leaves every field at its declared default.
	 */
	public RockSoilRecord() {

	}

	/**
	 * Prepares a new, unsaved layer for the given hole. When previousDepth is null, the start
	 * depth is looked up from the database.
	 */
	public RockSoilRecord(Context context, HoleInfo hole, String previousDepth) {
		try {
			// The GUID is the primary key that the depth checks later use to exclude this record
			// from its own comparisons.
			GeotechnicalDescriptionRecordID = Common.getGUID();
			long no = new RockSoilRecordDao(context).getRecordNo(hole);
			DecimalFormat mDecimalFormat = new DecimalFormat("000");
			// The sequence number is zero-padded to at least three digits, e.g. hole number ZK1
			// with no = 7 gives ZK1YT007, while no = 1234 gives ZK1YT1234 because the pattern does
			// not truncate.
			RecordNo = hole.getHoleNo() + "YT" + mDecimalFormat.format(no);
			// Default for the first layer of a hole, kept when no previous depth is passed and no
			// stored record is found.
			DepthStart = "0";

			// An explicit previousDepth wins over the database, so the caller can chain the start
			// to a value it already holds.
			if (previousDepth != null) {
				DepthStart = previousDepth;
			} else {
				// getRecord returns the stored record with the greatest numeric DepthEnd, so a new
				// layer starts where the deepest existing layer ends, e.g. layers 0–2.5 and 2.5–6
				// give a start of 6.
				RockSoilRecord record = getRecord(context, hole.getHoleID());
				if (record != null) {
					DepthStart = record.getDepthEnd();
				}
			}

			// These fields are inherited from Record, and they tie the record to the hole's
			// project, the hole itself and the current user.
			ProjectID = hole.getProjectID();
			HoleID = hole.getHoleID();
			RecordTime = DateUtil.getCurrentTime();
			updateTime = DateUtil.getCurrentTime();
			String RecordUserId = YunKan.getUserId();
			RecorderID = RecordUserId;
			// GroupID is set to the hole ID, so all layers of one hole share a group.
			GroupID = hole.getHoleID();
		} catch (Exception e) {
			// Any failure is logged and swallowed, so the object can come back only partly filled,
			// e.g. with a key but no RecordNo if the sequence lookup throws.
			LogUtil.w(e);
		}
	}

	/**
	 * 
	 * 复制内容用
	 * 
	 * @param mRecord
	 *            要复制内容的记录
	 */
	public void copyRecord(RockSoilRecord mRecord) {
		// Copies only the descriptive attributes, including the three layer number parts. The key,
		// depths, RecordNo, flags, hole and owner fields and timestamps stay this record's own, so
		// a copied description keeps its own position in the hole.
		SoilName = mRecord.getSoilName();
		RockSoilName = mRecord.getRockSoilName();
		NoStart = mRecord.getNoStart();
		NoMiddle = mRecord.getNoMiddle();
		NoEnd = mRecord.getNoEnd();
		MainComponent = mRecord.getMainComponent();
		SecondaryComponent = mRecord.getSecondaryComponent();
		Color = mRecord.getColor();
		State = mRecord.getState();
		SoilName = mRecord.getSoilName();
		Pore = mRecord.getPore();
		Humidity = mRecord.getHumidity();
		Density = mRecord.getDensity();
		Compactness = mRecord.getCompactness();
		Completeness = mRecord.getCompleteness();
		Pileyear = mRecord.getPileyear();
		GeologYear = mRecord.getGeologYear();
		GeologicalCauses = mRecord.getGeologicalCauses();
		GeologEra = mRecord.getGeologEra();
		Grade = mRecord.getGrade();
		MineralComponent = mRecord.getMineralComponent();
		Hardness = mRecord.getHardness();
		Inclusion = mRecord.getInclusion();
		Interlayer = mRecord.getInterlayer();
		ParticleShape = mRecord.getParticleShape();
		ParticleComponent = mRecord.getParticleComponent();
		PartcleGradation = mRecord.getPartcleGradation();
		ParticleBig = mRecord.getParticleBig();
		ParticleSmall = mRecord.getParticleSmall();
		PartcleArray = mRecord.getPartcleArray();
		MoreParticleBig = mRecord.getMoreParticleBig();
		MoreParticleSmall = mRecord.getMoreParticleSmall();
		MaxParticle = mRecord.getMaxParticle();
		SiltySoilLayerThickness = mRecord.getSiltySoilLayerThickness();
		BasicQualityGrade = mRecord.getBasicQualityGrade();
		VerticalJoint = mRecord.getVerticalJoint();
		WaterContent = mRecord.getWaterContent();
		WeatheringDegree = mRecord.getWeatheringDegree();
		Uniformity = mRecord.getUniformity();
		MineralComponent = mRecord.getMineralComponent();
		Filler = mRecord.getFiller();
		Cuttability = mRecord.getCuttability();
		ClayLayerThickness = mRecord.getClayLayerThickness();
		StructureType = mRecord.getStructureType();
		MotherRock = mRecord.getMotherRock();
		SoilDescription = mRecord.getSoilDescription();
		RockStructure = mRecord.getRockStructure();
		RQD = mRecord.getRQD();
	}

	/**
	 * 
	 * 清空描述内容
	 */
	public void initRecord() {
		// Blanks the descriptive attributes to empty strings. NoStart, NoMiddle, NoEnd, the
		// depths, key, RecordNo, flags and timestamps keep their values. Compactness, which has no
		// declared default, becomes an empty string here.
		SoilName = "";
		RockSoilName = "";
		MainComponent = "";
		SecondaryComponent = "";
		Color = "";
		State = "";
		SoilName = "";
		Pore = "";
		Humidity = "";
		Density = "";
		Compactness = "";
		Completeness = "";
		Pileyear = "";
		GeologYear = "";
		GeologicalCauses = "";
		GeologEra = "";
		Grade = "";
		MineralComponent = "";
		Hardness = "";
		Inclusion = "";
		Interlayer = "";
		ParticleShape = "";
		ParticleComponent = "";
		PartcleGradation = "";
		ParticleBig = "";
		ParticleSmall = "";
		PartcleArray = "";
		MoreParticleBig = "";
		MoreParticleSmall = "";
		MaxParticle = "";
		SiltySoilLayerThickness = "";
		BasicQualityGrade = "";
		VerticalJoint = "";
		WaterContent = "";
		WeatheringDegree = "";
		Uniformity = "";
		MineralComponent = "";
		Filler = "";
		Cuttability = "";
		ClayLayerThickness = "";
		StructureType = "";
		MotherRock = "";
		SoilDescription = "";
		RockStructure = "";
		RQD = "";

	}

	/**
	 * Builds a summary of "label：value；" pairs in the fixed order below, which differs from the
	 * field order. A field is included only when the inherited isNotNull accepts it. SoilName,
	 * Density, the layer numbers and the depths never appear.
	 */
	public String getContent() {
		StringBuilder builder = new StringBuilder();
		// Example: with only RockSoilName 粉土 and Color 黄 set, the result is 岩土定名：粉土；颜色：黄；, using
		// full-width colon and semicolon.
		if (isNotNull(RockSoilName)) {
			builder.append("岩土定名：").append(RockSoilName).append("；");
		}
		if (isNotNull(MainComponent)) {
			builder.append("主要成分：").append(MainComponent).append("；");
		}
		if (isNotNull(SecondaryComponent)) {
			builder.append("次要成分：").append(SecondaryComponent).append("；");
		}
		if (isNotNull(Color)) {
			builder.append("颜色：").append(Color).append("；");
		}
		if (isNotNull(State)) {
			builder.append("状态：").append(State).append("；");
		}
		if (isNotNull(Pileyear)) {
			builder.append("堆积年代：").append(Pileyear).append("；");
		}
		if (isNotNull(Compactness)) {
			builder.append("密实度：").append(Compactness).append("；");
		}
		
		if (isNotNull(Uniformity)) {
			builder.append("均匀性：").append(Uniformity).append("；");
		}
		if (isNotNull(Inclusion)) {
			builder.append("包含物：").append(Inclusion).append("；");
		}
		if (isNotNull(Interlayer)) {
			builder.append("夹层：").append(Interlayer).append("；");
		}
		if (isNotNull(Humidity)) {
			builder.append("湿度：").append(Humidity).append("；");
		}
		if (isNotNull(SiltySoilLayerThickness)) {
			builder.append("粉土分层厚度：").append(SiltySoilLayerThickness)
					.append("；");
		}
		if (isNotNull(ClayLayerThickness)) {
			builder.append("黏土或粉质黏土互层分层厚度：").append(ClayLayerThickness)
					.append("；");
		}
		if (isNotNull(VerticalJoint)) {
			builder.append("垂直节理：").append(VerticalJoint).append("；");
		}
		if (isNotNull(Pore)) {
			builder.append("孔隙：").append(Pore).append("；");
		}
		if (isNotNull(ParticleComponent)) {
			builder.append("颗粒组成：").append(ParticleComponent).append("；");
		}
		if (isNotNull(WaterContent)) {
			builder.append("含水量：").append(WaterContent).append("；");
		}
		if (isNotNull(PartcleArray)) {
			builder.append("排列顺序：").append(PartcleArray).append("；");
		}
		if (isNotNull(ParticleSmall)) {
			builder.append("一般粒径小：").append(ParticleSmall).append("；");
		}
		if (isNotNull(ParticleBig)) {
			builder.append("一般粒径大：").append(ParticleBig).append("；");
		}
		
		if (isNotNull(MoreParticleSmall)) {
			builder.append("较大粒径小：").append(MoreParticleSmall).append("；");
		}
		if (isNotNull(MoreParticleBig)) {
			builder.append("较大粒径大：").append(MoreParticleBig).append("；");
		}
		if (isNotNull(MaxParticle)) {
			builder.append("最大粒径：").append(MaxParticle).append("；");
		}
		if (isNotNull(MotherRock)) {
			builder.append("母岩成分：").append(MotherRock).append("；");
		}
		if (isNotNull(WeatheringDegree)) {
			builder.append("风化程度：").append(WeatheringDegree).append("；");
		}
		if (isNotNull(PartcleGradation)) {
			builder.append("颗粒级配：").append(PartcleGradation).append("；");
		}
		if (isNotNull(Filler)) {
			builder.append("充填物：").append(Filler).append("；");
		}
		if (isNotNull(MineralComponent)) {
			builder.append("矿物组成：").append(MineralComponent).append("；");
		}
		if (isNotNull(ParticleShape)) {
			builder.append("颗粒形状：").append(ParticleShape).append("；");
		}
		if (isNotNull(Hardness)) {
			builder.append("坚硬程度：").append(Hardness).append("；");
		}
		if (isNotNull(Completeness)) {
			builder.append("完整程度：").append(Completeness).append("；");
		}
		if (isNotNull(BasicQualityGrade)) {
			builder.append("基本质量等级：").append(BasicQualityGrade).append("；");
		}

		if (isNotNull(Cuttability)) {
			builder.append("可挖性：").append(Cuttability).append("；");
		}
		if (isNotNull(StructureType)) {
			builder.append("结构类型：").append(StructureType).append("；");
		}
		if (isNotNull(RockStructure)) {
			builder.append("岩石构造：").append(RockStructure).append("；");
		}
		if (isNotNull(RQD)) {
			builder.append("RQD：").append(RQD).append("；");
		}
		if (isNotNull(GeologicalCauses)) {
			builder.append("地质成因：").append(GeologicalCauses).append("；");
		}
		if (isNotNull(GeologYear)) {
			builder.append("地质年代：").append(GeologYear).append("；");
		}
		if (isNotNull(GeologEra)) {
			builder.append("地质时代：").append(GeologEra).append("；");
		}
		if (isNotNull(Grade)) {
			builder.append("等级：").append(Grade).append("；");
		}
		if (isNotNull(SoilDescription)) {
			builder.append("土层描述：").append(SoilDescription).append("；");
		}
		// Returns an empty string when no listed field passes the check.
		return builder.toString();
	}

	/**
	 * 查询岩土编辑数据（最后一条记录）
	 * 
	 * @param context
	 * @param HoleID
	 * @return
	 */
	public RockSoilRecord getRecord(Context context, String HoleID) {
		// Stays null when the hole has no live record, so callers must handle a null result.
		RockSoilRecord mRockSoilRecord = null;
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			Dao<RockSoilRecord, String> dao = helper
					.getDao(RockSoilRecord.class);
			// DepthEnd is stored as text, and adding 0 makes SQLite sort it as a number: with ends
			// 9 and 10, a text sort would pick 9, while this picks 10. limit 0,1 keeps just the
			// deepest row.
			String sql = "select GeotechnicalDescriptionRecordID from rockSoilRecord where HoleID='"
					+ HoleID
					+ "' and IsMerge = 0 and IsDelete = 0 order by DepthEnd+0 desc limit 0,1";
			GenericRawResults<String> rawResults = dao.queryRaw(sql,
					new RawRowMapper<String>() {

						@Override
						public String mapRow(String[] resultNames,
								String[] resultValues) throws SQLException {
							// The query selects one column, so the first value is the record ID.
							return resultValues[0];
						}

					});
			for (String str : rawResults) {
				// Only the ID comes from the raw query; queryForId then loads the full row through
				// the DAO.
				mRockSoilRecord = dao.queryForId(str);
				break;
			}
			// Releases the raw result cursor once the one needed row has been read.
			rawResults.close();
		} catch (Exception e) {
			LogUtil.w(e);
			// A database failure is logged and reported as null, the same as no record.
			return null;
		}
		return mRockSoilRecord;
	}

	/**
	 * Returns the greatest numeric DepthEnd among the hole's other live records, leaving this
	 * record out by its ID. The HoleID comes from the argument, not from this record.
	 */
	public String getPreviousDepthEnd(Context context, String HoleID) {
		// Stays empty when there is no other live record or the query fails.
		String PreviousDepthEnd = "";
		try {
			DatabaseHelper mOpenHelper = DatabaseHelper.getInstance(context);
			Dao<RockSoilRecord, String> dao;
			dao = mOpenHelper.getDao(RockSoilRecord.class);
			GenericRawResults<String> rawResults;
			String sql = "select DepthEnd from rockSoilRecord where HoleID='"
					+ HoleID
					+ "'  and GeotechnicalDescriptionRecordID !='"
					+ GeotechnicalDescriptionRecordID
					+ "' and IsMerge =0 and IsDelete = 0  order by DepthEnd+0 desc limit 0,1";
			rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {

				@Override
				public String mapRow(String[] resultNames, String[] resultValues)
						throws SQLException {
					return resultValues[0];
				}

			});
			for (String str : rawResults) {
				PreviousDepthEnd = str;
				break;
			}
			// Closing has its own try block, so a failure while closing is logged without losing
			// the value already read.
			try {
				rawResults.close();
			} catch (Exception e) {
				LogUtil.w(e);
			}
		} catch (SQLException e) {
			LogUtil.w(e);
		}

		// The value is the raw stored text, not a parsed number.
		return PreviousDepthEnd;

	}

	/**
	 * 验证深度区间是否与其他记录重叠 true 重复 false 不重复
	 * 
	 * @param context
	 * @param startDepth
	 * @param endDepth
	 * @return
	 */
	public boolean isRepeat(Context context, String startDepth, String endDepth) {
		// Tests the interval [startDepth, endDepth] against the other live records of this
		// record's own HoleID. This record's HoleID and key must already be set, since both go
		// into the query.
		boolean isRepeated = true;
		String repeatedID = null;
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			Dao<RockSoilRecord, String> dao = helper
					.getDao(RockSoilRecord.class);
			// Two intervals overlap when the existing start is below the new end and the existing
			// end is above the new start. The comparisons are strict, so layers that only touch do
			// not count: existing 2–5 against new 5–8 gives 5 > 5 false, no overlap, while new 4–8
			// gives 2 < 8 and 5 > 4, so it overlaps.
			String sql = "select GeotechnicalDescriptionRecordID from rockSoilRecord where HoleID='"
					+ HoleID
					+ "' and GeotechnicalDescriptionRecordID!='"
					+ GeotechnicalDescriptionRecordID
					+ "' and DepthStart+0<"
					+ Double.parseDouble(endDepth)
					+ "  and  DepthEnd+0 >"
					+ Double.parseDouble(startDepth)
					+ "  and IsMerge = 0 and IsDelete = 0";

			// Writes the built SQL to the log at error level.
			LogUtil.e(sql);
			GenericRawResults<String> rawResults = dao.queryRaw(sql,
					new RawRowMapper<String>() {
						@Override
						public String mapRow(String[] resultNames,
								String[] resultValues) throws SQLException {
							return resultValues[0];
						}

					});
			// One matching row is enough; the loop stops at the first ID.
			for (String str : rawResults) {
				repeatedID = str;
				break;
			}
			rawResults.close();
			if (repeatedID != null) {
				isRepeated = true;
			} else {
				isRepeated = false;
			}

		} catch (Exception e) {
			LogUtil.w(e);
			// Any exception, including NumberFormatException from a non-numeric depth, is logged
			// and the method returns false, the not-repeated answer.
			return false;
		}
		return isRepeated;
	}

	/**
	 * 验证深度是否与已有记录相接 true 连续 false 不连续
	 * 
	 * @param context
	 * @param endDepth
	 * @param startDepth
	 * @return
	 */
	public boolean isContinuity(Context context, String endDepth,
			String startDepth) {
		// Checks whether the interval touches the span already recorded for this hole, ignoring
		// this record itself. Note the parameter order: end depth first, then start depth.
		boolean isContinuity = true;
		try {
			DatabaseHelper helper = DatabaseHelper.getInstance(context);
			Dao<RockSoilRecord, String> dao = helper
					.getDao(RockSoilRecord.class);
			// Aggregates give the shallowest start and deepest end of the other live records,
			// compared as numbers through the +0 coercion.
			String sql = "select min(DepthStart+0),max(DepthEnd+0) from rockSoilRecord where HoleID='"
					+ HoleID
					+ "'  and GeotechnicalDescriptionRecordID!='"
					+ GeotechnicalDescriptionRecordID
					+ "'  and IsMerge = 0 and IsDelete = 0";
			GenericRawResults<String[]> rawResults = dao.queryRaw(sql);
			List<String[]> results = rawResults.getResults();
			// -1 marks that no span was found.
			double minStartDepth = -1, maxEndDepth = -1;
			// If no row comes back at all, there is nothing to connect to and the interval counts
			// as continuous.
			if (!results.isEmpty()) {
				String[] indepth = results.get(0);
				// With no other records the aggregates return nulls, the sentinels stay -1, and
				// the later branch returns true, so the first layer of a hole always passes.
				if (indepth[0] != null && indepth[1] != null) {
					minStartDepth = Double.parseDouble(indepth[0]);
					maxEndDepth = Double.parseDouble(indepth[1]);
				}
			} else {
				return true;
			}
			if (minStartDepth != -1 && maxEndDepth != -1) {
				// Looks for other live records that share the new start depth or the new end
				// depth, both compared as numbers.
				sql = "select DepthStart,DepthEnd from rockSoilRecord where HoleID='"
						+ HoleID
						+ "'  and  (DepthStart+0="
						+ Double.parseDouble(startDepth)
						+ " or DepthEnd+0 ="
						+ Double.parseDouble(endDepth)
						+ ")  and GeotechnicalDescriptionRecordID!='"
						+ GeotechnicalDescriptionRecordID
						+ "'  and IsMerge = 0 and IsDelete = 0";
				rawResults = dao.queryRaw(sql);
				results = rawResults.getResults();
				// No shared boundary gives not continuous.
				if (results.isEmpty()) {
					isContinuity = false;
				} else if (results.size() == 1) {
					if (Double.parseDouble(endDepth) != maxEndDepth
							&& Double.parseDouble(startDepth) != minStartDepth) {
						isContinuity = false;
					} else {
						isContinuity = true;
					}
				} else {
					// Two or more matching rows are accepted as continuous without further checks.
					isContinuity = true;
				}
			} else {
				isContinuity = true;
			}

		} catch (Exception e) {
			// An exception is logged and the initial true is returned, so a failed check does not
			// block the caller.
			LogUtil.w(e);
		}
		return isContinuity;
	}

	public String getFiller() {
		return Filler;
	}

	public void setFiller(String filler) {
		Filler = filler;
	}

	public String getBasicQualityGrade() {
		return BasicQualityGrade;
	}

	public void setBasicQualityGrade(String basicQualityGrade) {
		BasicQualityGrade = basicQualityGrade;
	}

	public String getClayLayerThickness() {
		return ClayLayerThickness;
	}

	public void setClayLayerThickness(String clayLayerThickness) {
		ClayLayerThickness = clayLayerThickness;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public String getCompactness() {
		return Compactness;
	}

	public void setCompactness(String compactness) {
		Compactness = compactness;
	}

	public String getCompleteness() {
		return Completeness;
	}

	public void setCompleteness(String completeness) {
		Completeness = completeness;
	}

	public String getDensity() {
		return Density;
	}

	public String getCuttability() {
		return Cuttability;
	}

	public void setCuttability(String cuttability) {
		Cuttability = cuttability;
	}

	/**
	 * Raw text as entered. The hole-based constructor of the next layer copies it into that
	 * layer's DepthStart, and the SQL here compares it numerically through DepthEnd+0.
	 */
	public String getDepthEnd() {
		return DepthEnd;
	}

	public void setDepthEnd(String depthEnd) {
		DepthEnd = depthEnd;
	}

	public String getDepthStart() {
		return DepthStart;
	}

	/**
	 * Kept as text. getDepth reads 0 for text that does not parse, and the SQL checks compare it
	 * through DepthStart+0.
	 */
	public void setDepthStart(String depthStart) {
		DepthStart = depthStart;
	}

	public String getGeologicalCauses() {
		return GeologicalCauses;
	}

	public void setGeologicalCauses(String geologicalCauses) {
		GeologicalCauses = geologicalCauses;
	}

	public String getGeologYear() {
		return GeologYear;
	}

	public void setGeologYear(String geologYear) {
		GeologYear = geologYear;
	}

	public String getHardness() {
		return Hardness;
	}

	public void setHardness(String hardness) {
		Hardness = hardness;
	}

	public String getHumidity() {
		return Humidity;
	}

	public void setHumidity(String humidity) {
		Humidity = humidity;
	}

	public String getInclusion() {
		return Inclusion;
	}

	public void setInclusion(String inclusion) {
		Inclusion = inclusion;
	}

	public String getInterlayer() {
		return Interlayer;
	}

	public void setInterlayer(String interlayer) {
		Interlayer = interlayer;
	}

	public String getMainComponent() {
		return MainComponent;
	}

	public void setMainComponent(String mainComponent) {
		MainComponent = mainComponent;
	}

	public String getMaxParticle() {
		return MaxParticle;
	}

	public void setMaxParticle(String maxParticle) {
		MaxParticle = maxParticle;
	}

	public String getMineralComponent() {
		return MineralComponent;
	}

	public void setMineralComponent(String mineralComponent) {
		MineralComponent = mineralComponent;
	}

	public String getMoreParticleBig() {
		return MoreParticleBig;
	}

	public void setMoreParticleBig(String moreParticleBig) {
		MoreParticleBig = moreParticleBig;
	}

	public String getMoreParticleSmall() {
		return MoreParticleSmall;
	}

	public void setMoreParticleSmall(String moreParticleSmall) {
		MoreParticleSmall = moreParticleSmall;
	}

	public String getPartcleArray() {
		return PartcleArray;
	}

	public void setPartcleArray(String partcleArray) {
		PartcleArray = partcleArray;
	}

	public String getPartcleGradation() {
		return PartcleGradation;
	}

	public void setPartcleGradation(String partcleGradation) {
		PartcleGradation = partcleGradation;
	}

	public String getParticleBig() {
		return ParticleBig;
	}

	public void setParticleBig(String particleBig) {
		ParticleBig = particleBig;
	}

	public String getParticleComponent() {
		return ParticleComponent;
	}

	public void setParticleComponent(String particleComponent) {
		ParticleComponent = particleComponent;
	}

	public String getParticleShape() {
		return ParticleShape;
	}

	public void setParticleShape(String particleShape) {
		ParticleShape = particleShape;
	}

	public String getParticleSmall() {
		return ParticleSmall;
	}

	public void setParticleSmall(String particleSmall) {
		ParticleSmall = particleSmall;
	}

	public String getPileyear() {
		return Pileyear;
	}

	public void setPileyear(String pileyear) {
		Pileyear = pileyear;
	}

	public String getPore() {
		return Pore;
	}

	public void setPore(String pore) {
		Pore = pore;
	}

	/**
	 * Returns the hole number plus YT plus a padded sequence for records made by the hole-based
	 * constructor, and the same value as getRecordNO.
	 */
	public String getRecordNo() {
		return RecordNo;
	}

	public void setRecordNo(String recordNo) {
		RecordNo = recordNo;
	}

	public String getRockSoilName() {
		return RockSoilName;
	}

	public void setRockSoilName(String rockSoilName) {
		RockSoilName = rockSoilName;
	}

	public String getSecondaryComponent() {
		return SecondaryComponent;
	}

	public void setSecondaryComponent(String secondaryComponent) {
		SecondaryComponent = secondaryComponent;
	}

	public String getSiltySoilLayerThickness() {
		return SiltySoilLayerThickness;
	}

	public void setSiltySoilLayerThickness(String siltySoilLayerThickness) {
		SiltySoilLayerThickness = siltySoilLayerThickness;
	}

	public String getSoilDescription() {
		return SoilDescription;
	}

	public void setSoilDescription(String soilDescription) {
		SoilDescription = soilDescription;
	}

	public String getSoilName() {
		return SoilName;
	}

	public void setSoilName(String soilName) {
		SoilName = soilName;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getStructureType() {
		return StructureType;
	}

	public void setStructureType(String structureType) {
		StructureType = structureType;
	}

	public String getUniformity() {
		return Uniformity;
	}

	public void setUniformity(String uniformity) {
		Uniformity = uniformity;
	}

	public String getVerticalJoint() {
		return VerticalJoint;
	}

	public void setVerticalJoint(String verticalJoint) {
		VerticalJoint = verticalJoint;
	}

	public String getWaterContent() {
		return WaterContent;
	}

	public void setWaterContent(String waterContent) {
		WaterContent = waterContent;
	}

	public String getWeatheringDegree() {
		return WeatheringDegree;
	}

	public void setWeatheringDegree(String weatheringDegree) {
		WeatheringDegree = weatheringDegree;
	}

	public String getMotherRock() {
		return MotherRock;
	}

	public void setMotherRock(String motherRock) {
		MotherRock = motherRock;
	}

	public String getUpdateUserID() {
		return UpdateUserID;
	}

	public void setUpdateUserID(String updateUserID) {
		UpdateUserID = updateUserID;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 
	 * 获取当前记录深度
	 * 
	 * @return double 当前深度
	 */
	@Override
	public double getDepth() {
		// Returns the start depth as a number. Text that does not parse is logged and read as 0,
		// e.g. an empty DepthStart gives 0.0.
		double depth = 0;
		try {
			depth = Double.parseDouble(DepthStart);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return depth;
	}

	@Override
	public double getEndDepth() {
		// Same parse-or-0 rule as getDepth, applied to DepthEnd.
		double depth = 0;
		try {
			depth = Double.parseDouble(DepthEnd);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return depth;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String getID() {
		// The interface-level ID is the GUID primary key.
		return GeotechnicalDescriptionRecordID;
	}

	@Override
	public String getRecordNO() {
		// Same value as getRecordNo, exposed under the Record override name.
		return RecordNo;
	}

	@Override
	public String getListTitle() {

		String title;
		// The list heading depends on the app-wide YunKan.isJiaoGuiYuan() setting rather than on
		// this record's data.
		if(YunKan.isJiaoGuiYuan()) {
			title = "分层记录";
		}else {
			title = "岩土描述";
		}
		return title;
	}

	@Override
	public String getContect() {
		// One-line list entry, e.g. 0m～2.5m   1-2   粉土   稍密. Parts that are empty leave blank gaps
		// but keep the three-space separators.
		return DepthStart + "m～" + DepthEnd + "m" + "   " + getCengHao() + "   "
				+ RockSoilName + "   " + getStateLabel();
	}

	public String getStartAndEnd() {
		// Same depth range as getContect, but each depth is passed through the inherited
		// getNotNull first.
		return getNotNull(DepthStart) + "m～" + getNotNull(DepthEnd) + "m";

	}

	private String getStateLabel() {
		// Picks the first non-empty value among State, Compactness and WeatheringDegree, in that
		// order, and returns an empty string when all three are empty.
		String state = "";
		if(!TextUtils.isEmpty(State)) {
			state = State;
		}else if(!TextUtils.isEmpty(Compactness)){
			state = Compactness;
		}else if(!TextUtils.isEmpty(WeatheringDegree)){
			state = WeatheringDegree;
		}
		return state;
	}
	
	public String getGeotechnicalDescriptionRecordID() {
		return GeotechnicalDescriptionRecordID;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		RockSoilRecord o = null;
		try {
			// A clone failure is logged and null is returned instead of throwing, so callers must
			// check for null.
			o = (RockSoilRecord) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w(e);
		}
		return o;
	}

	public void setDensity(String density) {
		Density = density;
	}

	public String getNoStart() {
		return NoStart;
	}

	public void setNoStart(String noStart) {
		NoStart = noStart;
	}

	public String getNoMiddle() {
		return NoMiddle;
	}

	public void setNoMiddle(String noMiddle) {
		NoMiddle = noMiddle;
	}

	public String getNoEnd() {
		return NoEnd;
	}

	public void setNoEnd(String noEnd) {
		NoEnd = noEnd;
	}

	public String getRQD() {
		return RQD;
	}

	public void setRQD(String rQD) {
		RQD = rQD;
	}

	public String getRockStructure() {
		return RockStructure;
	}

	public void setRockStructure(String rockStructure) {
		RockStructure = rockStructure;
	}

	public String getGeologEra() {
		return GeologEra;
	}

	public void setGeologEra(String geologEra) {
		GeologEra = geologEra;
	}

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String grade) {
		Grade = grade;
	}

	/**
	 * Rows with this flag set are skipped by every depth query in this class.
	 */
	public boolean getIsMerge() {
		return IsMerge;
	}

	public void setIsMerge(boolean isMerge) {
		IsMerge = isMerge;
	}

	public boolean getIsDelete() {
		return IsDelete;
	}

	/**
	 * Setting this hides the record from getRecord, getPreviousDepthEnd, isRepeat and
	 * isContinuity, without removing the row.
	 */
	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete;
	}

	/**
	 * 岩土层号
	 * 
	 * @return
	 */
	public String getCengHao() {
		// Joins the layer number parts with hyphens: 2 gives 2, 2 and 1 give 2-1, and 2, 1 and 3
		// give 2-1-3. An empty NoStart yields an empty string even when the other parts are set,
		// and an empty NoMiddle drops NoEnd.
		String cengHao = "";
		if (TextUtils.isEmpty(NoStart)) {
			return cengHao;
		}

		if (TextUtils.isEmpty(NoMiddle)) {
			cengHao = NoStart;
		} else {
			if (TextUtils.isEmpty(NoEnd)) {
				cengHao = NoStart + "-" + NoMiddle;
			} else {
				cengHao = NoStart + "-" + NoMiddle + "-" + NoEnd;
			}
		}
		return cengHao;
	}

	@Override
	public String getImageType() {
		// Fixed type key that this record reports for its images.
		return "GeotechnicalDescription";
	}

	@Override
	public String getRecordType() {
		// Fixed display name for this record type.
		return "岩土记录";
	}
}
