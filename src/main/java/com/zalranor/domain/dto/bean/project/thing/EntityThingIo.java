/*
 * Gson-mapped holder for one record that carries a thing's bhthing next to a wbscode, with planned
 * and actual in/out times, recipient fields and audit fields. Unlike EntityThing, it has its own
 * id and objguid. Each field has an @SerializedName key and a plain getter/setter pair with no
 * logic, so absent keys stay null and no value is checked. According to EntityThingToWbs's field
 * comment, that class stores this objguid in objguidio, but no method here follows the link.
 */
package com.zalranor.domain.dto.bean.project.thing;

import com.google.gson.annotations.SerializedName;

/**
 * This class shares keys such as bhthing, thingnum, thinginfo and bhdepart with EntityThing, so
 * one JSON object can be read into either class. Gson skips any key a class has no field for.
 */
public class EntityThingIo {
    /**
     * The id is boxed, so an instance built in code has a null id until it is set. Unboxing it for
     * a comparison then throws NullPointerException.
     */
    @SerializedName("id")
    private Integer id;

    /**
     * The objguid and id are independent fields; this class neither generates nor derives one from
     * the other.
     */
    @SerializedName("objguid")
    private String objguid;

    /**
     * This holds the same key as EntityWbs.wbscode and EntityThingToWbs.wbscode, but only as a
     * bare string, with no check against any EntityWbs.
     */
    @SerializedName("wbscode")
    private String wbscode;

    /**
     * Gson fills this field only from the exact key datatimeplanin, and the accessors use the same
     * spelling. A rename therefore has to change the annotation, the field and every caller
     * together.
     */
    @SerializedName("datatimeplanin")
    private String  datatimeplanin;     // 预计入场时间
    @SerializedName("datetimeplanout")
    private String datetimeplanout;        // 预计出场时间

    /**
     * The planned and actual times are four separate strings. None of them is derived from
     * another, and each can be null on its own.
     */
    @SerializedName("datetimeplaninactual")
    private String datetimeplaninactual;        // 实际入场时间
    @SerializedName("datetimeplanoutactual")
    private String datetimeplanoutactual;        // 实际出场时间

    @SerializedName("bhthing")
    private String  bhthing;           // 物资类别
    @SerializedName("thingnum")
    private String  thingnum;          // 物资id
    @SerializedName("thinginfo")
    private String  thinginfo;         // 物资详情

    /**
     * This key is separate from thinginfo, and Gson fills each field only from its own key, so one
     * never falls back to the other.
     */
    @SerializedName("datainfo")
    private String  datainfo;         // 物资详情

    /**
     * The recipient's two fields are filled independently, so one can be set while the other is
     * null.
     */
    @SerializedName("bhemployeerecipient")
    private String  bhemployeerecipient;       // 领取人工号
    @SerializedName("szwhorecipient")
    private String  szwhorecipient;       // 领取人姓名
    @SerializedName("szwhererecipient")
    private String  szwhererecipient;      // 领取地点

    @SerializedName("datetimecreate")
    private String datetimecreate;              // 创建时间
    @SerializedName("datetimelastermodify")
    private String datetimelastermodify;        // 最后修改时间

    @SerializedName("bhdepart")
    private String bhdepart;    // 物资实际领取/使用部门
    @SerializedName("mcdepart")
    private String mcdepart;    // 物资实际领取/使用部门
    @SerializedName("bhemployeewhocreate")
    private String bhemployeewhocreate;     // 单据信息创建人
    @SerializedName("szwhocreate")
    private String szwhocreate;             // 单据信息创建人姓名
    @SerializedName("bhemployeelastermodify")       // 最后一次修改人工号
    private String bhemployeelastermodify;
    @SerializedName("szwholastermodify")
    private String szwholastermodify;

    /**
     * This field has three states, like EntityThing.ideleted: true, false, or null when the key is
     * absent. Unboxing null throws NullPointerException.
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

    public String getWbscode() {
        return wbscode;
    }

    public void setWbscode(String wbscode) {
        this.wbscode = wbscode;
    }

    public String getDatatimeplanin() {
        return datatimeplanin;
    }

    public void setDatatimeplanin(String datatimeplanin) {
        this.datatimeplanin = datatimeplanin;
    }

    public String getDatetimeplanout() {
        return datetimeplanout;
    }

    public void setDatetimeplanout(String datetimeplanout) {
        this.datetimeplanout = datetimeplanout;
    }

    public String getDatetimeplaninactual() {
        return datetimeplaninactual;
    }

    public void setDatetimeplaninactual(String datetimeplaninactual) {
        this.datetimeplaninactual = datetimeplaninactual;
    }

    public String getDatetimeplanoutactual() {
        return datetimeplanoutactual;
    }

    public void setDatetimeplanoutactual(String datetimeplanoutactual) {
        this.datetimeplanoutactual = datetimeplanoutactual;
    }

    public String getBhthing() {
        return bhthing;
    }

    public void setBhthing(String bhthing) {
        this.bhthing = bhthing;
    }

    public String getThingnum() {
        return thingnum;
    }

    public void setThingnum(String thingnum) {
        this.thingnum = thingnum;
    }

    public String getThinginfo() {
        return thinginfo;
    }

    public void setThinginfo(String thinginfo) {
        this.thinginfo = thinginfo;
    }

    public String getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(String datainfo) {
        this.datainfo = datainfo;
    }

    public String getBhemployeerecipient() {
        return bhemployeerecipient;
    }

    public void setBhemployeerecipient(String bhemployeerecipient) {
        this.bhemployeerecipient = bhemployeerecipient;
    }

    public String getSzwhorecipient() {
        return szwhorecipient;
    }

    public void setSzwhorecipient(String szwhorecipient) {
        this.szwhorecipient = szwhorecipient;
    }

    public String getSzwhererecipient() {
        return szwhererecipient;
    }

    public void setSzwhererecipient(String szwhererecipient) {
        this.szwhererecipient = szwhererecipient;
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
     * With Gson's default settings, a null set here is left out of toJson output.
     */
    public void setIdeleted(Boolean ideleted) {
        this.ideleted = ideleted;
    }



}
