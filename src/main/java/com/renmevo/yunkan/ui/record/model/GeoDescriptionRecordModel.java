/*
 * Represents one described stratum of a borehole, stored by ORMLite in the
 * GeoDescriptionRecordModel table, with its top and bottom depths kept as strings. The context
 * constructor fills identity fields from a HoleInfo; when no top depth is given, it continues from
 * the deepest live layer of the same hole and template, found by getRecord. isRepeat and
 * isContinuity check a proposed depth range against the hole's other live rows, reading this
 * instance's HoleID and RecordID, so those must be set before the calls. getContent and getContect
 * turn the fields into display text. Database and parsing errors are logged and replaced by a
 * default result.
 */
package com.renmevo.yunkan.ui.record.model;

import android.content.Context;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.DatabaseHelper;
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
import java.util.Iterator;
import java.util.List;

/**
 * 模版描述
 *
 */
@DatabaseTable(tableName = "GeoDescriptionRecordModel")
public class GeoDescriptionRecordModel extends Record implements Serializable, Cloneable {

    /**
     * List title returned by getListTitle; also used as the class-level label for these records.
     */
    public static final String TITLE = "模板描述";

	/**
	 * The descriptive fields start as empty strings rather than null, so a freshly built record
	 * has no blank values to guard against in copyRecord or getContent.
	 */
	@DatabaseField
	private String DiCengBianHao="";// (地层编号)
	/**
	 * 时代
	 */
	@DatabaseField
	private String DiZhiShiDai="";// (地质时代)
	/**
	 * 地质成因
	 */
	@DatabaseField
	private String DiZhiChengYin="";// (地质成因)
	/**
	 * 层顶深度
	 */
	@DatabaseField
	private String CengDingShenDu="";// (层顶深度)
	/**
	 * 层底深度
	 */
	@DatabaseField
	private String CengDiShenDu="";// (层底深度)
	/**
	 * 岩土分类
	 */
	@DatabaseField
	private String YanTuFenLei="";// (岩土分类)
	/**
	 * 岩土名称
	 */
	@DatabaseField
	private String YanTuMingCheng="";// (岩土名称)
	/**
	 * 颜色
	 */
	@DatabaseField
	private String YanSe="";// (颜色)
	/**
	 * 密实度
	 */
	@DatabaseField
	private String MiShiDu="";// (密实度)
	/**
	 * 湿度
	 */
	@DatabaseField
	private String ShiDu="";// (湿度)
	/**
	 * 可塑性
	 */
	@DatabaseField
	private String KeSuXing="";// (可塑性)
	/**
	 * 风化程度
	 */
	@DatabaseField
	private String FengHuaChengDu="";// (风化程度)
	/**
	 * 包含物
	 */
	@DatabaseField
	private String BaoHanWu="";// (包含物)
	/**
	 * 描述
	 */
	@DatabaseField
	private String MiaoShu="";// (描述)
	/**
	 * 备注
	 */
	@DatabaseField
	private String BeiZhu="";// (备注)
	/**
	 * 岩芯采取率（%）
	 */
	@DatabaseField
	private String CaiYangLv="";// (岩芯采取率%)
	@DatabaseField
	private String RQD="";// (RQD)
	/**
	 * These fields have no initialiser and stay null until set or loaded; BoSu, ZhuangTai and
	 * DiZhiNianDai are read through TextUtils.isEmpty or isNotNull, which tolerate null.
	 */
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String UpdateUserID;
	@DatabaseField
	private String TemplateID;
	@DatabaseField
	private String TemplateName;
	@DatabaseField
	private String BoSu;// (波速特征值)
	@DatabaseField
	private String ZhuangTai;// (状态)
	@DatabaseField
	private String DiZhiNianDai;// (地质年代)
	/**
	 * Every query in this class filters on IsMerge = 0 and IsDelete = 0, so a row with either flag
	 * set is invisible to layer continuation, overlap and continuity checks.
	 */
	@DatabaseField
	private boolean IsMerge;// (是否合并)
	@DatabaseField
	private boolean IsDelete;// (是否删除)

	/**
	 * Stratum name, exposed both through getTitle and as the record number via getRecordNO.
	 */
	@DatabaseField
	private String title="";// 地层名称
	/**
	 * Primary key; the context constructor assigns a fresh GUID, and isRepeat and isContinuity use
	 * it to exclude this record from its own comparisons.
	 */
	@DatabaseField(id = true)
	private String RecordID;

	/**
	 * ORMLite builds objects from rows through a no-argument constructor, leaving every field at
	 * its declared default until the row values are filled in.
	 */
	public GeoDescriptionRecordModel() {

	}

	/**
	 * HoleID is used as both HoleID and GroupID, so records of one hole share a group.
	 */
	public GeoDescriptionRecordModel(Context context, HoleInfo holeInfo, String templateID, String depth) {
		try {
			this.RecordID = Common.getGUID();
			this.ProjectID = holeInfo.getProjectID();
			this.HoleID = holeInfo.getHoleID();
			this.RecordTime = DateUtil.getCurrentTime();
			this.RecorderID = YunKan.getUserId();
			this.GroupID = holeInfo.getHoleID();

			// An explicit depth always wins; only a null depth triggers the database lookup, and
			// an empty string is stored as given.
			if (depth != null) {
				this.CengDingShenDu = depth;
			} else {
				// 没有指定层顶深度时，接在上一层的层底深度之后
				GeoDescriptionRecordModel m = getRecord(context, holeInfo.getHoleID(), templateID);
				// Because getCengDiShenDu substitutes "0" for an empty bottom, a previous layer
				// without a bottom depth makes this layer start at "0"; with no previous layer the
				// top stays "".
				if (m != null && !TextUtils.isEmpty(m.getCengDiShenDu())) {
					this.CengDingShenDu = m.getCengDiShenDu();
				}
			}
		} catch (Exception e) {
			// Any failure, such as a null holeInfo, is only logged, leaving the object partly
			// filled with whatever was assigned before the exception.
			LogUtil.w(e);
		}
	}

	/**
	 * Returns the live layer with the numerically greatest bottom depth for this hole and
	 * template, or null if there is none or the query fails.
	 */
	public GeoDescriptionRecordModel getRecord(Context context, String holeID, String templateID) {

		try {
			Dao<GeoDescriptionRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);

			// CengDiShenDu+0 forces numeric ordering: as text "9" would sort above "10.5",
			// numerically 10.5 comes first; limit 0,1 keeps only that top row.
			String sql = "select RecordID from GeoDescriptionRecordModel where HoleID=? and TemplateID=?  and IsMerge = 0 and IsDelete = 0 order by CengDiShenDu+0 desc limit 0,1";
			GenericRawResults<String> rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {

				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(holeID), String.valueOf(templateID));
			try {
				// The loop returns on its first element; the finally block still closes the raw
				// results before that return leaves the method.
				for (Iterator iterator = rawResults.iterator(); iterator.hasNext(); ) {
					String result = (String) iterator.next();// 结果只有一个
					// The first query only finds the key; the full row is then loaded by primary
					// key.
					return dao.queryForId(result);
				}
			} finally {
				rawResults.close();
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return null;
	}

	/**
	 * Same ordering as getRecord but returns just the bottom-depth text; the result is "" when no
	 * live layer exists or the query fails.
	 */
	public String getRecordCengDiShenDu(Context context, String holeID, String templateID) {

		String result = "";
		try {
			Dao<GeoDescriptionRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);

			String sql = "select CengDiShenDu from GeoDescriptionRecordModel where HoleID=? and TemplateID=?  and IsMerge = 0 and IsDelete = 0 order by CengDiShenDu+0 desc limit 0,1";
			GenericRawResults<String> rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {

				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(holeID), String.valueOf(templateID));
			try {
				for (Iterator iterator = rawResults.iterator(); iterator.hasNext(); ) {
					String cengdishendu = (String) iterator.next();
					return cengdishendu;
				}
			} finally {
				rawResults.close();
			}
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return result;
	}

	/************************************************************
	 * 判断传入的深度范围是否与已经存在的数据重叠
	 *
	 * @param startDepth
	 * @param endDepth
	 * @return
	 ***********************************************************/
	public boolean isRepeat(Context context, String startDepth, String endDepth) {

		try {
			Dao<GeoDescriptionRecordModel, String> dao = DatabaseHelper.getInstance(context).getDao(GeoDescriptionRecordModel.class);

			// Two ranges overlap when the existing top is below the new end and the existing
			// bottom is past the new start, with strict comparisons so touching layers pass:
			// existing 2–5 against new 5–8 gives 5>5 false, no overlap; against new 4–8, 2<8 and
			// 5>4 both hold, overlap. Non-numeric or null depths make parseDouble throw, which
			// ends in false. Unlike getRecord, the query does not filter on TemplateID.
			String sql = "select RecordID from GeoDescriptionRecordModel where HoleID=? and RecordID!=? and CengDingShenDu+0<" + Double.parseDouble(endDepth)+ "  and  CengDiShenDu+0 >" + Double.parseDouble(startDepth) + "  and IsMerge = 0 and IsDelete = 0";
            LogUtil.e(sql);
			GenericRawResults<String> rawResults = dao.queryRaw(sql, new RawRowMapper<String>() {

				@Override
				public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
					return resultColumns[0];
				}
			}, String.valueOf(HoleID), String.valueOf(RecordID));
			String result = null;
			try {
				Iterator iterator = rawResults.iterator();
				if (iterator.hasNext()) {
					result = (String) iterator.next();
				}
			} finally {
				rawResults.close();
			}
			// A single matching row is enough to report overlap; rows beyond the first are not
			// read.
			return result != null;
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return false;
	}

	/************************************************************
	 * 判断传入的数据与已经存在数据在的联系是否是连续的
	 *
	 * @param startDepth
	 * @param endDepth
	 * @return
	 ***********************************************************/
	public boolean isContinuity(Context context, String startDepth, String endDepth) {

		boolean result = true;
		try {
			Dao<RockSoilRecord, String> dao = DatabaseHelper.getInstance(context).getDao(RockSoilRecord.class);
			// 获得最小层顶和最大层底的深度
			String sql = "select min(CengDingShenDu+0),max(CengDiShenDu+0) from GeoDescriptionRecordModel where HoleID=? and RecordID!=?  and IsMerge = 0 and IsDelete = 0";
			GenericRawResults<String[]> rawResults = dao.queryRaw(sql, String.valueOf(HoleID), String.valueOf(RecordID));
			List<String[]> list = rawResults.getResults();
			if (list.isEmpty()) {
				return true;
			} else {
				String[] strs = list.get(0);
				double mindepth = -1;// 最小的层顶深度
				double maxdepth = -1;// 最大的层底深度
				// Null aggregates leave both depths at -1, the marker for "no other live layers".
				if (strs[0] != null && strs[1] != null) {
					mindepth = Double.parseDouble(strs[0]);
					maxdepth = Double.parseDouble(strs[1]);
				}
				if (mindepth == -1 || maxdepth == -1) {
					// With nothing to connect to, any range counts as continuous.
					return true;
				} else {
					// Looks for neighbours that touch the new range exactly: a layer starting
					// where it ends, or ending where it starts.
					String sql2 = "select CengDingShenDu,CengDiShenDu from GeoDescriptionRecordModel where HoleID=?  and  (CengDingShenDu+0=" + Double.parseDouble(endDepth) + " or CengDiShenDu+0 =" + Double.parseDouble(startDepth) + ") and RecordID!=?  and IsMerge = 0 and IsDelete = 0";
					GenericRawResults<String[]> rawResults2 = dao.queryRaw(sql2, String.valueOf(HoleID), String.valueOf(RecordID));
					List<String[]> list2 = rawResults2.getResults();
					if (list2.isEmpty()) {
						// No touching neighbour means the range floats with a gap on both sides.
						return false;
					} else if (list2.size() == 1) {
						double newStart = Double.parseDouble(startDepth);
						double newEnd = Double.parseDouble(endDepth);
						// With one neighbour the range must sit at an outer end of the column.
						// Example: other layers 0–3 and 5–8, new 3–4 touches only 0–3; start 3 is
						// not the max 8 and end 4 is not the min 0, so false because the gap 4–5
						// stays. New 8–10 touches 5–8 and its start equals max 8, so it stays
						// true. Two or more neighbours leave the result true, as when the range
						// fills a gap exactly.
						if (newStart != maxdepth && newEnd != mindepth) {
							result = false;
						}
					}
				}
			}

		} catch (Exception e) {
			LogUtil.w(e);
		}
		return result;
	}

	/**
	 * Copies only the descriptive attributes; IDs, depths, title, template and the merge and
	 * delete flags keep this record's own values.
	 */
	public void copyRecord(GeoDescriptionRecordModel record) {
		this.DiCengBianHao = record.getDiCengBianHao();
		this.DiZhiShiDai = record.getDiZhiShiDai();
		this.DiZhiChengYin = record.getDiZhiChengYin();
		this.YanTuFenLei = record.getYanTuFenLei();
		this.YanTuMingCheng = record.getYanTuMingCheng();
		this.YanSe = record.getYanSe();
		this.MiShiDu = record.getMiShiDu();
		this.ShiDu = record.getShiDu();
		this.KeSuXing = record.getKeSuXing();
		this.FengHuaChengDu = record.getFengHuaChengDu();
		this.BaoHanWu = record.getBaoHanWu();
		this.MiaoShu = record.getMiaoShu();
		this.BeiZhu = record.getBeiZhu();
		this.CaiYangLv = record.getCaiYangLv();
		this.RQD = record.getRQD();
		this.BoSu = record.getBoSu();
		this.ZhuangTai = record.getZhuangTai();
		this.DiZhiNianDai = record.getDiZhiNianDai();
	}

	/**
	 * Builds "label：value；" pairs in a fixed order, skipping fields that isNotNull rejects, e.g.
	 * "岩土名称：粉土；颜色：黄；". Only the top depth is included, not the bottom depth.
	 */
	public String getContent() {
		StringBuilder sb = new StringBuilder();
		if (isNotNull(this.DiCengBianHao)) {
			sb.append("地层编号：");
			sb.append(DiCengBianHao);
			sb.append("；");
		}
		if (isNotNull(this.DiZhiShiDai)) {
			sb.append("地质时代：");
			sb.append(DiZhiShiDai);
			sb.append("；");
		}
		if (isNotNull(this.DiZhiNianDai)) {
			sb.append("地质年代：");
			sb.append(DiZhiNianDai);
			sb.append("；");
		}
		if (isNotNull(this.DiZhiChengYin)) {
			sb.append("地质成因：");
			sb.append(DiZhiChengYin);
			sb.append("；");
		}
		if (isNotNull(this.CengDingShenDu)) {
			sb.append("层顶深度：");
			sb.append(CengDingShenDu);
			sb.append("；");
		}
		if (isNotNull(this.YanTuFenLei)) {
			sb.append("岩土分类：");
			sb.append(YanTuFenLei);
			sb.append("；");
		}
		if (isNotNull(this.YanTuMingCheng)) {
			sb.append("岩土名称：");
			sb.append(YanTuMingCheng);
			sb.append("；");
		}
		if (isNotNull(this.YanSe)) {
			sb.append("颜色：");
			sb.append(YanSe);
			sb.append("；");
		}
		if (isNotNull(this.MiShiDu)) {
			sb.append("密实度：");
			sb.append(MiShiDu);
			sb.append("；");
		}
		if (isNotNull(this.ShiDu)) {
			sb.append("湿度：");
			sb.append(ShiDu);
			sb.append("；");
		}
		if (isNotNull(this.KeSuXing)) {
			sb.append("可塑性：");
			sb.append(KeSuXing);
			sb.append("；");
		}
		if (isNotNull(this.FengHuaChengDu)) {
			sb.append("风化程度：");
			sb.append(FengHuaChengDu);
			sb.append("；");
		}
		if (isNotNull(this.BaoHanWu)) {
			sb.append("包含物：");
			sb.append(BaoHanWu);
			sb.append("；");
		}
		if (isNotNull(this.MiaoShu)) {
			sb.append("描述：");
			sb.append(MiaoShu);
			sb.append("；");
		}

		if (isNotNull(this.CaiYangLv)) {
			sb.append("岩芯采取率（%）：");
			sb.append(CaiYangLv);
			sb.append("；");
		}
		if (isNotNull(this.RQD)) {
			sb.append("RQD：");
			sb.append(RQD);
			sb.append("；");
		}
		if (isNotNull(this.ZhuangTai)) {
			sb.append("状态：");
			sb.append(ZhuangTai);
			sb.append("；");
		}
		if (isNotNull(this.BoSu)) {
			sb.append("波速特征值：");
			sb.append(BoSu);
			sb.append("；");
		}

		if (isNotNull(this.BeiZhu)) {
			sb.append("备注：");
			sb.append(BeiZhu);
			sb.append("；");
		}

		return sb.toString();
	}

	@Override
	public String getID() {
		return RecordID;
	}

	@Override
	public String getImageType() {
		return "GeoDescription";
	}

	@Override
	public String getListTitle() {
		return TITLE;
	}

    /**
     * 获取序列号标题
     * @return
     */
    @Override
    public String getRecordNO() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
	public String getContect() {
		// One-line summary: depth range in metres, then stratum number, soil name and the first
		// non-empty state value, separated by three spaces.
		return getNotNull(CengDingShenDu) + "m～" + getNotNull(CengDiShenDu) + "m   " + getNotNull(DiCengBianHao) + "   " + getNotNull(YanTuMingCheng) + "   " + getState();

	}
	
	public String getStartAndEnd() {
		return getNotNull(CengDingShenDu) + "m～" + getNotNull(CengDiShenDu) + "m";
	}

	// 获得不为空的状态或可塑性或密实度或风化程度
	private String getState() {
		if (!TextUtils.isEmpty(ZhuangTai)) {
			return ZhuangTai;
		}
		if (!TextUtils.isEmpty(KeSuXing)) {
			return KeSuXing;
		}
		if (!TextUtils.isEmpty(MiShiDu)) {
			return MiShiDu;
		}
		if (!TextUtils.isEmpty(FengHuaChengDu)) {
			return FengHuaChengDu;
		}
		return "";
	}

	@Override
	public String getRecordType() {
		return "模版记录";
	}

	@Override
	public double getDepth() {
		try {
			// Parses the raw field, not getCengDingShenDu, so an empty or null top depth throws,
			// is logged, and yields 0.
			return Double.parseDouble(CengDingShenDu);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return 0d;
	}

	@Override
	public double getEndDepth() {
		try {
			// Same pattern for the bottom depth: unparsable or missing text is logged and gives 0.
			return Double.parseDouble(CengDiShenDu);
		} catch (Exception e) {
			LogUtil.w(e);
		}
		return 0d;
	}

	public String getTemplateID() {
		return TemplateID;
	}

	public void setTemplateID(String TemplateID) {
		this.TemplateID = TemplateID;
	}

	public String getDiCengBianHao() {
		return DiCengBianHao;
	}

	public void setDiCengBianHao(String diCengBianHao) {
		this.DiCengBianHao = diCengBianHao;
	}

	public String getDiZhiShiDai() {
		return DiZhiShiDai;
	}

	public void setDiZhiShiDai(String diZhiShiDai) {
		this.DiZhiShiDai = diZhiShiDai;
	}

	public String getDiZhiChengYin() {
		return DiZhiChengYin;
	}

	public void setDiZhiChengYin(String diZhiChengYin) {
		DiZhiChengYin = diZhiChengYin;
	}

	public String getCengDingShenDu() {
		// Only the returned value is replaced by "0"; the stored field stays empty, which getDepth
		// and getContent still see.
		if (TextUtils.isEmpty(CengDingShenDu)) {
			return "0";
		}
		return CengDingShenDu;
	}

	public void setCengDingShenDu(String cengDingShenDu) {
		this.CengDingShenDu = cengDingShenDu;
	}

	public String getCengDiShenDu() {
		// The constructor relies on this "0" substitution when it continues from a previous layer.
		if (TextUtils.isEmpty(CengDiShenDu)) {
			return "0";
		}
		return CengDiShenDu;
	}

	public void setCengDiShenDu(String cengDiShenDu) {
		this.CengDiShenDu = cengDiShenDu;
	}

	public String getYanTuFenLei() {
		return YanTuFenLei;
	}

	public void setYanTuFenLei(String yanTuFenLei) {
		this.YanTuFenLei = yanTuFenLei;
	}

	public String getYanTuMingCheng() {
		return YanTuMingCheng;
	}

	public void setYanTuMingCheng(String yanTuMingCheng) {
		this.YanTuMingCheng = yanTuMingCheng;
	}

	public String getYanSe() {
		return YanSe;
	}

	public void setYanSe(String yanSe) {
		this.YanSe = yanSe;
	}

	public String getShiDu() {
		return ShiDu;
	}

	public void setShiDu(String shiDu) {
		this.ShiDu = shiDu;
	}

	public String getMiShiDu() {
		return MiShiDu;
	}

	public void setMiShiDu(String miShiDu) {
		this.MiShiDu = miShiDu;
	}

	public String getKeSuXing() {
		return KeSuXing;
	}

	public void setKeSuXing(String keSuXing) {
		this.KeSuXing = keSuXing;
	}

	public String getFengHuaChengDu() {
		return FengHuaChengDu;
	}

	public void setFengHuaChengDu(String fengHuaChengDu) {
		this.FengHuaChengDu = fengHuaChengDu;
	}

	public String getBaoHanWu() {
		return BaoHanWu;
	}

	public void setBaoHanWu(String baoHanWu) {
		this.BaoHanWu = baoHanWu;
	}

	public String getMiaoShu() {
		return MiaoShu;
	}

	public void setMiaoShu(String miaoShu) {
		this.MiaoShu = miaoShu;
	}

	public String getBeiZhu() {
		return BeiZhu;
	}

	public void setBeiZhu(String beiZhu) {
		this.BeiZhu = beiZhu;
	}

	public String getCaiYangLv() {
		return CaiYangLv;
	}

	public void setCaiYangLv(String caiYangLv) {
		this.CaiYangLv = caiYangLv;
	}

	public String getRQD() {
		return RQD;
	}

	public void setRQD(String rQD) {
		RQD = rQD;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getUpdateUserID() {
		return UpdateUserID;
	}

	public void setUpdateUserID(String updateUserID) {
		this.UpdateUserID = updateUserID;
	}

	public String getTemplateName() {
		return TemplateName;
	}

	public void setTemplateName(String templateName) {
		this.TemplateName = templateName;
	}

	public String getBoSu() {
		return BoSu;
	}

	public void setBoSu(String boSu) {
		this.BoSu = boSu;
	}

	public String getZhuangTai() {
		return ZhuangTai;
	}

	public void setZhuangTai(String zhuangTai) {
		this.ZhuangTai = zhuangTai;
	}

	public String getDiZhiNianDai() {
		return DiZhiNianDai;
	}

	public void setDiZhiNianDai(String diZhiNianDai) {
		this.DiZhiNianDai = diZhiNianDai;
	}

	public boolean getIsMerge() {
		return IsMerge;
	}

	/**
	 * Setting this to true removes the record from every query in this class once it is saved.
	 */
	public void setIsMerge(boolean isMerge) {
		this.IsMerge = isMerge;
	}

	public boolean getIsDelete() {
		return IsDelete;
	}

	/**
	 * Like IsMerge, a saved true value hides the record from the lookup and range checks.
	 */
	public void setIsDelete(boolean isDelete) {
		this.IsDelete = isDelete;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// A CloneNotSupportedException from the superclass is logged and null is returned instead
		// of being thrown, so callers must check for null.
		GeoDescriptionRecordModel o = null;
		try {
			o = (GeoDescriptionRecordModel) super.clone();
		} catch (CloneNotSupportedException e) {
			LogUtil.w(e);
		}
		return o;
	}

	public String getRecordID() {
		return RecordID;
	}

	/**
	 * Changing the ID after saving makes ORMLite treat the object as a different row, and the
	 * range checks will no longer exclude the old row.
	 */
	public void setRecordID(String RecordID) {
		this.RecordID = RecordID;
	}
}
