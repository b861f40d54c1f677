/*
 * Holds a history snapshot of one geological description record, stored by ORMLite in the table
 * GeoDescriptionRecordModelH, and exposes it through the Record interface so it can be listed like
 * other records. The copy constructor takes a live GeoDescriptionRecordModel, assigns a fresh GUID
 * as RecordID, and keeps the source ID in RID. It copies the layer description fields and the
 * fields inherited from Record, then marks the copy as history with localState "1". The Record
 * overrides build list text from the copied fields, and getDepth and getEndDepth parse the stored
 * depth strings.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 地质描述记录
 */
@DatabaseTable(tableName = "GeoDescriptionRecordModelH")
public class GeoDescriptionRecordModelH extends Record implements Serializable {


    /**
     * 地层编号
     */
    @DatabaseField
    private String DiCengBianHao = "";

    /**
     * 地质时代
     */
    @DatabaseField
    private String DiZhiShiDai = "";

    /**
     * 地质成因
     */
    @DatabaseField
    private String DiZhiChengYin = "";

    /**
     * 层顶深度
     */
    @DatabaseField
    private String CengDingShenDu = "";

    /**
     * 层底深度
     */
    @DatabaseField
    private String CengDiShenDu = "";

    /**
     * 岩土分类
     */
    @DatabaseField
    private String YanTuFenLei = "";

    /**
     * 岩土名称
     */
    @DatabaseField
    private String YanTuMingCheng = "";

    /**
     * 颜色
     */
    @DatabaseField
    private String YanSe = "";

    /**
     * 密实度
     */
    @DatabaseField
    private String MiShiDu = "";

    /**
     * 湿度
     */
    @DatabaseField
    private String ShiDu = "";

    /**
     * 可塑性
     */
    @DatabaseField
    private String KeSuXing = "";

    /**
     * 风化程度
     */
    @DatabaseField
    private String FengHuaChengDu = "";

    /**
     * 包含物
     */
    @DatabaseField
    private String BaoHanWu = "";

    /**
     * 详细描述
     */
    @DatabaseField
    private String MiaoShu = "";

    /**
     * 备注
     */
    @DatabaseField
    private String BeiZhu = "";


    /**
     * 采样率
     */
    @DatabaseField
    private String CaiYangLv = "";

    /**
     * 岩石质量指标RQD
     */
    @DatabaseField
    private String RQD = "";

    /**
     * 创建时间
     */
    @DatabaseField
    private String CreateTime;

    /**
     * 模板名称
     */
    @DatabaseField
    private String TemplateName;

    /**
     * Returned by getRecordNO, so this string is what the record shows as its number.
     */
    @DatabaseField
    private String title = "";


    /**
     * Primary key, set to a new GUID for each snapshot and returned by getID.
     */
    @DatabaseField(id = true)
    private String RecordID;

    @DatabaseField
    private String TemplateID;


    /**
     * RecordID of the source model, linking the snapshot back to the record it was copied from.
     */
    @DatabaseField
    private String RID;


    /**
     * No-arg constructor used when ORMLite builds objects from table rows.
     */
    public GeoDescriptionRecordModelH() {}

    /**
     * There is no try/catch here, so a null model or a throwing getter propagates to the caller.
     * Setters not declared in this class, such as setProjectID, setBaiduX, setGCJ02X,
     * setSatelliteRecord, setGroupID and setHistory, write fields inherited from Record.
     */
    public GeoDescriptionRecordModelH(GeoDescriptionRecordModel model){
        setRecordID(Common.getGUID());
        // The source's RecordID goes into RID. It must not overwrite RecordID, which was just set
        // to the new key.
        setRID(model.getRecordID());
        setProjectID(model.getProjectID());
        setHoleID(model.getHoleID());
        setRecorderID(model.getRecorderID());
        setRecordTime(model.getRecordTime());
        setTemplateID(model.getTemplateID());
        setTemplateName(model.getTemplateName());
        setDiCengBianHao(model.getDiCengBianHao());
        setDiZhiShiDai(model.getDiZhiShiDai());
        setDiZhiChengYin(model.getDiZhiChengYin());
        setCengDingShenDu(model.getCengDingShenDu());
        setCengDiShenDu(model.getCengDiShenDu());
        setYanTuFenLei(model.getYanTuFenLei());
        setYanTuMingCheng(model.getYanTuMingCheng());
        setYanSe(model.getYanSe());
        setMiShiDu(model.getMiShiDu());
        setShiDu(model.getShiDu());
        setKeSuXing(model.getKeSuXing());
        setFengHuaChengDu(model.getFengHuaChengDu());
        setBaoHanWu(model.getBaoHanWu());
        setMiaoShu(model.getMiaoShu());
        setBeiZhu(model.getBeiZhu());
        setCaiYangLv(model.getCaiYangLv());
        setRQD(model.getRQD());
        setMoveDistance(model.getMoveDistance());
        // Marks the copy with local state "1" instead of the source's value.
        setLocalState("1");
        setBaiduX(model.getBaiduX());
        setBaiduY(model.getBaiduY());
        setGCJ02X(model.getGCJ02X());
        setGCJ02Y(model.getGCJ02Y());
        setCreateTime(model.getCreateTime());
        setTitle(model.getTitle());
        setHistory(true);
        setSatelliteRecord(model.getSatelliteRecord());
        setGroupID(model.getGroupID());
    }

    @Override
    public String getID() {
        return RecordID;
    }

    @Override
    public String getRecordNO() {
        return title;
    }

    /**
     * Fixed type label, the same for every instance whatever the template.
     */
    @Override
    public String getRecordType() {
        return "模版记录";
    }

    /**
     * Joins the template name and the record time with two spaces. String concatenation turns a
     * null part into the text null; for example, TemplateName "T1" with RecordTime unset gives "T1
     * null".
     */
    @Override
    public String getContect() {
        return TemplateName + "  " + RecordTime;
    }

    /**
     * Parses the layer-top depth string, so "12.5" gives 12.5. The empty default "" throws
     * NumberFormatException and null throws NullPointerException; both are logged and turned into
     * 0, so a missing depth cannot be told apart from a real depth of 0.
     */
    @Override
    public double getDepth() {
        try {
            return Double.parseDouble(CengDingShenDu);
        }
        catch (Exception ex) {
            LogUtil.w(ex);
            return 0;
        }
    }

    /**
     * Same parsing as getDepth, but on the layer-bottom depth. For example, "3.0" gives 3.0, and a
     * non-numeric value gives 0 after logging.
     */
    @Override
    public double getEndDepth() {
        try {
            return Double.parseDouble(CengDiShenDu);
        }
        catch (Exception ex) {
            LogUtil.w(ex);
            return 0;
        }
    }

    public String getTemplateID() {
        return TemplateID;
    }

    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    public String getDiCengBianHao() {
        return DiCengBianHao;
    }

    public void setDiCengBianHao(String diCengBianHao) {
        DiCengBianHao = diCengBianHao;
    }

    public String getDiZhiShiDai() {
        return DiZhiShiDai;
    }

    public void setDiZhiShiDai(String diZhiShiDai) {
        DiZhiShiDai = diZhiShiDai;
    }

    public String getDiZhiChengYin() {
        return DiZhiChengYin;
    }

    public void setDiZhiChengYin(String diZhiChengYin) {
        DiZhiChengYin = diZhiChengYin;
    }

    public String getCengDingShenDu() {
        return CengDingShenDu;
    }

    public void setCengDingShenDu(String cengDingShenDu) {
        CengDingShenDu = cengDingShenDu;
    }

    public String getCengDiShenDu() {
        return CengDiShenDu;
    }

    public void setCengDiShenDu(String cengDiShenDu) {
        CengDiShenDu = cengDiShenDu;
    }

    public String getYanTuFenLei() {
        return YanTuFenLei;
    }

    public void setYanTuFenLei(String yanTuFenLei) {
        YanTuFenLei = yanTuFenLei;
    }

    public String getYanTuMingCheng() {
        return YanTuMingCheng;
    }

    public void setYanTuMingCheng(String yanTuMingCheng) {
        YanTuMingCheng = yanTuMingCheng;
    }

    public String getYanSe() {
        return YanSe;
    }

    public void setYanSe(String yanSe) {
        YanSe = yanSe;
    }

    public String getShiDu() {
        return ShiDu;
    }

    public void setShiDu(String shiDu) {
        ShiDu = shiDu;
    }

    public String getMiShiDu() {
        return MiShiDu;
    }

    public void setMiShiDu(String miShiDu) {
        MiShiDu = miShiDu;
    }

    public String getKeSuXing() {
        return KeSuXing;
    }

    public void setKeSuXing(String keSuXing) {
        KeSuXing = keSuXing;
    }

    public String getFengHuaChengDu() {
        return FengHuaChengDu;
    }

    public void setFengHuaChengDu(String fengHuaChengDu) {
        FengHuaChengDu = fengHuaChengDu;
    }

    public String getBaoHanWu() {
        return BaoHanWu;
    }

    public void setBaoHanWu(String baoHanWu) {
        BaoHanWu = baoHanWu;
    }

    public String getMiaoShu() {
        return MiaoShu;
    }

    public void setMiaoShu(String miaoShu) {
        MiaoShu = miaoShu;
    }

    public String getBeiZhu() {
        return BeiZhu;
    }

    public void setBeiZhu(String beiZhu) {
        BeiZhu = beiZhu;
    }

    public String getCaiYangLv() {
        return CaiYangLv;
    }

    public void setCaiYangLv(String caiYangLv) {
        CaiYangLv = caiYangLv;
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

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        this.TemplateName = templateName;
    }

    /**
     * List title is the template name, which has no default and stays null when it was never set.
     */
    @Override
    public String getListTitle() {
        return getTemplateName();
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        this.RecordID = recordID;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    /**
     * Constant type key, the same for every geological description snapshot.
     */
    @Override
    public String getImageType() {
        return "GeoDescription";
    }
}
