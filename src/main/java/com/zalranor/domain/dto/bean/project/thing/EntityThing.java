/*
 * Plain Gson-mapped data holder for one thing record. Each private field is bound to a JSON key by
 * @SerializedName and exposed through a getter/setter pair that holds no logic. Gson fills the
 * fields by reflection in fromJson and reads them in toJson, while the accessors serve the rest of
 * the program. Every field is a reference type, so any key missing from the JSON leaves its field
 * null, and nothing here validates, converts or defaults a value.
 */
package com.zalranor.domain.dto.bean.project.thing;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers both get Java's implicit no-arg constructor, and
 * each field starts out null until it is set or filled.
 */
public class EntityThing {
    // 物资信息（bhthing、thingnum、thinginfo、thingphotourl）、物资管理人（bhdepart、mcdepart、bhemployeewhocreate、szwhocreate）、时间（datetimestart、datetimeend、datetimecreate ）、状态码（thingstatuscode）、类型(thingtype)

    @SerializedName("bhthing")
    private String bhthing;     // 物资编号/物资代码
    /**
     * When this key is absent, Gson leaves the field null. With Gson's default settings, toJson
     * then leaves the key out instead of writing null.
     */
    @SerializedName("thingnum")
    private String thingnum;    // 物资条形码（不一定有）
    @SerializedName("thinginfo")
    private String thinginfo;   // 物资详情
    @SerializedName("thingphotourl")
    private String thingphotourl;   // 物资图片

    @SerializedName("thingmaster")
    private String thingmaster;   // 物资负责人

    /**
     * This is a boxed Integer, so an absent type stays null, and unboxing it into an int (for
     * example, in a switch) throws NullPointerException. A JSON value such as 1.5 makes Gson's
     * parse fail, while 1 or 1.0 reads as 1.
     */
    @SerializedName("thingtype")
    private Integer thingtype;   // 物资类别

    /**
     * The code is held as a String, so compare it with equals rather than ==. A bare JSON number
     * such as 3 is read by Gson as the text "3".
     */
    @SerializedName("thingstatuscode")
    private String thingstatuscode;  // 物资状态码

    /**
     * Both times are raw strings. Nothing parses them or checks their format, and nothing makes
     * datetimeend come after datetimestart.
     */
    @SerializedName("datetimestart")
    private String datetimestart;  // 领取/归还时间
    @SerializedName("datetimeend")
    private String datetimeend;

    @SerializedName("datetimecreate")
    private String datetimecreate;      // 此项单据信息创建时间

    @SerializedName("datetimelastermodify")
    private String datetimelastermodify;   // 此项单据信息最后修改时间
    // 部门
    @SerializedName("bhdepart")
    private String bhdepart;    // 物资实际领取/使用部门编号
    @SerializedName("mcdepart")
    private String mcdepart;    // 物资实际领取/使用部门名称

    // 物资单据创建人/最后修改人
    @SerializedName("bhemployeewhocreate")
    private String bhemployeewhocreate;   // 此项单据信息创建人工号

    @SerializedName("szwhocreate")
    private String szwhocreate;   // 此项单据信息创建人姓名
    @SerializedName("bhemployeelastermodify")
    private String bhemployeelastermodify;
    @SerializedName("szwholastermodify")
    private String szwholastermodify;
    /**
     * As a boxed Boolean this has three states: true, false, or null when the key is missing. Test
     * it with Boolean.TRUE.equals(getIdeleted()) so that null does not throw on unboxing.
     */
    @SerializedName("ideleted")
    private Boolean ideleted;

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

    public String getThingphotourl() {
        return thingphotourl;
    }

    public void setThingphotourl(String thingphotourl) {
        this.thingphotourl = thingphotourl;
    }

    public String getThingmaster() {
        return thingmaster;
    }

    public void setThingmaster(String thingmaster) {
        this.thingmaster = thingmaster;
    }

    public Integer getThingtype() {
        return thingtype;
    }

    public void setThingtype(Integer thingtype) {
        this.thingtype = thingtype;
    }

    public String getThingstatuscode() {
        return thingstatuscode;
    }

    public void setThingstatuscode(String thingstatuscode) {
        this.thingstatuscode = thingstatuscode;
    }

    public String getDatetimestart() {
        return datetimestart;
    }

    public void setDatetimestart(String datetimestart) {
        this.datetimestart = datetimestart;
    }

    public String getDatetimeend() {
        return datetimeend;
    }

    public void setDatetimeend(String datetimeend) {
        this.datetimeend = datetimeend;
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
     * With Gson's default settings, passing null here drops the key from toJson output rather than
     * writing false.
     */
    public void setIdeleted(Boolean ideleted) {
        this.ideleted = ideleted;
    }
}
