/*
 * Gson-mapped holder for one entry that places a thing (bhthing, thingtype, thingnum) and a
 * bhdriver/namedriver pair under a wbscode, plus department and audit fields. The field comment
 * says objguidio points at an EntityThingIo record, but here it is only text. Every field has an
 * @SerializedName key and a plain getter/setter pair with no logic or checks, so missing keys
 * leave nulls.
 */
package com.zalranor.domain.dto.bean.project.thing;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are declared in a different order from EntityThingIo, with datetimecreate placed
 * before szwhocreate. This has no effect on JSON, because Gson matches by key, not by position.
 */
public class EntityThingToWbs {
    @SerializedName("id")
    private Integer id;

    @SerializedName("objguid")
    private String objguid;

    @SerializedName("bhthing")
    private String  bhthing;           // 物资类别
    /**
     * This field is boxed, so it is null when absent. No allowed values are defined here, and
     * nothing enforces the two kinds named in the comment.
     */
    @SerializedName("thingtype")
    private Integer thingtype;          // 物资类型（预计工作所需物资 / 实际工作使用物资）
    /**
     * This field holds a quantity but is typed String, so there is no arithmetic or range check.
     * Gson reads a JSON number such as 3 as the text "3", and turning it back into a number is
     * left to the caller.
     */
    @SerializedName("thingnum")
    private String  thingnum;          // 物资数量

    /**
     * The bhdriver and namedriver fields are filled separately, and nothing keeps the pair
     * consistent.
     */
    @SerializedName("bhdriver")
    private String  bhdriver;           // 运输工具
    @SerializedName("namedriver")
    private String  namedriver;         // 运输工具名称

    @SerializedName("wbscode")
    private String wbscode;             // 根据 wbscode 可以获取对应的条目

    /**
     * Nothing checks that an EntityThingIo with this objguid exists, and null is accepted.
     */
    @SerializedName("objguidio")
    private String objguidio;        // 关联的物资单据信息

    @SerializedName("bhdepart")
    private String bhdepart;    // 物资实际领取/使用部门
    @SerializedName("mcdepart")
    private String mcdepart;    // 物资实际领取/使用部门
    @SerializedName("bhemployeewhocreate")
    private String bhemployeewhocreate;     // 单据信息创建人
    @SerializedName("datetimecreate")
    private String datetimecreate;              // 创建时间
    @SerializedName("datetimelastermodify")
    private String datetimelastermodify;        // 最后修改时间
    @SerializedName("szwhocreate")
    private String szwhocreate;             // 单据信息创建人姓名
    @SerializedName("bhemployeelastermodify")       // 最后一次修改人工号
    private String bhemployeelastermodify;
    @SerializedName("szwholastermodify")
    private String szwholastermodify;
    /**
     * As a boxed Boolean this can be null when the key is missing. Use Boolean.TRUE.equals(...)
     * rather than unboxing it.
     */
    @SerializedName("ideleted")
    private Boolean ideleted;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getObjguid() {
        return objguid;
    }

    public void setObjguid(String objguid) {
        this.objguid = objguid;
    }

    public String getBhthing() {
        return bhthing;
    }

    public void setBhthing(String bhthing) {
        this.bhthing = bhthing;
    }

    public Integer getThingtype() {
        return thingtype;
    }

    public void setThingtype(Integer thingtype) {
        this.thingtype = thingtype;
    }

    public String getThingnum() {
        return thingnum;
    }

    public void setThingnum(String thingnum) {
        this.thingnum = thingnum;
    }

    public String getBhdriver() {
        return bhdriver;
    }

    public void setBhdriver(String bhdriver) {
        this.bhdriver = bhdriver;
    }

    public String getNamedriver() {
        return namedriver;
    }

    public void setNamedriver(String namedriver) {
        this.namedriver = namedriver;
    }

    public String getWbscode() {
        return wbscode;
    }

    public void setWbscode(String wbscode) {
        this.wbscode = wbscode;
    }

    public String getObjguidio() {
        return objguidio;
    }

    public void setObjguidio(String objguidio) {
        this.objguidio = objguidio;
    }

    public String getDatetimecreate() {
        return datetimecreate;
    }

    public void setDatetimecreate(String datetimecreate) {
        this.datetimecreate = datetimecreate;
    }

    public String getDatetimelastermodify() {
        return datetimelastermodify;
    }

    public void setDatetimelastermodify(String datetimelastermodify) {
        this.datetimelastermodify = datetimelastermodify;
    }

    public String getBhdepart() {
        return bhdepart;
    }

    public void setBhdepart(String bhdepart) {
        this.bhdepart = bhdepart;
    }

    public String getMcdepart() {
        return mcdepart;
    }

    public void setMcdepart(String mcdepart) {
        this.mcdepart = mcdepart;
    }

    public String getBhemployeewhocreate() {
        return bhemployeewhocreate;
    }

    public void setBhemployeewhocreate(String bhemployeewhocreate) {
        this.bhemployeewhocreate = bhemployeewhocreate;
    }

    public String getSzwhocreate() {
        return szwhocreate;
    }

    public void setSzwhocreate(String szwhocreate) {
        this.szwhocreate = szwhocreate;
    }

    public String getBhemployeelastermodify() {
        return bhemployeelastermodify;
    }

    public void setBhemployeelastermodify(String bhemployeelastermodify) {
        this.bhemployeelastermodify = bhemployeelastermodify;
    }

    public String getSzwholastermodify() {
        return szwholastermodify;
    }

    public void setSzwholastermodify(String szwholastermodify) {
        this.szwholastermodify = szwholastermodify;
    }

    public Boolean getIdeleted() {
        return ideleted;
    }

    /**
     * With Gson's default settings, setting null here omits the key from toJson output.
     */
    public void setIdeleted(Boolean ideleted) {
        this.ideleted = ideleted;
    }



}
