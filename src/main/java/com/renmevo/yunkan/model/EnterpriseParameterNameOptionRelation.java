/*
 * ORMLite entity holding, in each row, a value for each geological description parameter of a
 * template. These cover stratum number, age, genesis, depth range, soil and rock classification,
 * physical properties, remarks, sampling rate and the RQD, BoSu and ZhuangTai columns. Every value
 * column is a String, the depths included, so the row keeps exactly what was entered and any
 * numeric use needs parsing. Rows relate to a template only through TemplateID, and the class adds
 * no behavior beyond its accessors.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 模板当前选项参数数据
 */
@DatabaseTable(tableName = "EnterpriseParameterNameOptionRelation")
public class EnterpriseParameterNameOptionRelation {
    /**
     * Caller-assigned primary key (id, not generated), so instances saved without setting it all
     * share 0.
     */
    @DatabaseField(id = true)
    private int ID;
    /**
     * Link to the owning template. Nothing here checks that the template exists or limits how many
     * rows point to it.
     */
    @DatabaseField
    private String TemplateID;
    @DatabaseField
    private String DiCengBianHao;   //地层编号
    @DatabaseField
    private String DiZhiShiDai;     //地质时代
    /**
     * Declared between the era and genesis fields although its accessors come last in the class;
     * ORMLite maps fields, so where the accessors sit does not affect the column.
     */
    @DatabaseField
    private String DiZhiNianDai;     //地质年代
    @DatabaseField
    private String DiZhiChengYin;   //成因
    /**
     * The top and bottom depths are Strings, so comparing them as text misorders values: "10.5"
     * sorts before "9.0". Parse them to numbers before checking that the top lies above the bottom
     * or before sorting layers.
     */
    @DatabaseField
    private String CengDingShenDu;  //层顶深度（m）
    @DatabaseField
    private String CengDiShenDu;    //层底深度（m）
    @DatabaseField
    private String YanTuFenLei;     //岩土分类
    @DatabaseField
    private String YanTuMingCheng;  //岩土名称
    @DatabaseField
    private String YanSe;       //颜色
    @DatabaseField
    private String MiShiDu;     //密实度
    @DatabaseField
    private String ShiDu;       //湿度
    @DatabaseField
    private String KeSuXing;    //可塑性
    @DatabaseField
    private String FengHuaChengDu;  //风化程度
    @DatabaseField
    private String MiaoShu;         //描述
    @DatabaseField
    private String BaoHanWu;        //包含物
    /**
     * Remarks, the description and inclusions are free text of any length that the column type
     * allows, with no trimming or null handling here.
     */
    @DatabaseField
    private String BeiZhu;          //备注
    @DatabaseField
    private String CaiYangLv;       //采样率
    /**
     * Stored as free text like the other columns, so any numeric value in it is not range-checked
     * here.
     */
    @DatabaseField
    private String RQD;        //芯样等资料
    @DatabaseField
    private String CreateTime;
    /**
     * BoSu and ZhuangTai are plain String columns with no constraint on content and no default, so
     * they read as null until set.
     */
    @DatabaseField
    private String BoSu;
    @DatabaseField
    private String ZhuangTai;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getMiShiDu() {
        return MiShiDu;
    }

    public void setMiShiDu(String miShiDu) {
        MiShiDu = miShiDu;
    }

    public String getShiDu() {
        return ShiDu;
    }

    public void setShiDu(String shiDu) {
        ShiDu = shiDu;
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

    public String getMiaoShu() {
        return MiaoShu;
    }

    public void setMiaoShu(String miaoShu) {
        MiaoShu = miaoShu;
    }

    public String getBaoHanWu() {
        return BaoHanWu;
    }

    public void setBaoHanWu(String baoHanWu) {
        BaoHanWu = baoHanWu;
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

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getBoSu() {
        return BoSu;
    }

    public void setBoSu(String boSu) {
        BoSu = boSu;
    }

    public String getZhuangTai() {
        return ZhuangTai;
    }

    public void setZhuangTai(String zhuangTai) {
        ZhuangTai = zhuangTai;
    }

    public String getDiZhiNianDai() {
        return DiZhiNianDai;
    }

    public void setDiZhiNianDai(String diZhiNianDai) {
        DiZhiNianDai = diZhiNianDai;
    }
}
