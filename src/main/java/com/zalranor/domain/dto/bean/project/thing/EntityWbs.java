/*
 * Gson-mapped holder for one wbs entry: its title, codes, type, completion ratio, planned and
 * actual start/end times, responsible person and department. Each field has an @SerializedName key
 * and a plain getter/setter pair, and nothing is parsed, checked or defaulted, so missing keys
 * stay null. Unlike the thing classes, it has no creation, modification or ideleted fields.
 */
package com.zalranor.domain.dto.bean.project.thing;

import com.google.gson.annotations.SerializedName;

/**
 * All three thing classes in this package carry the same wbscode key, but none of these classes
 * resolves one against another.
 */
public class EntityWbs {
    @SerializedName("id")
    private Integer   id;

    @SerializedName("wbstitle")    //  此wbs条目名称
    private String    wbstitle;

    @SerializedName("wbscode")
    private String  wbscode;

    /**
     * The wbscodetop and wbscodeparent fields are bare strings. The class builds no tree from
     * them, and it does not check that they name existing entries or differ from wbscode.
     */
    @SerializedName("wbscodetop")
    private String  wbscodetop;

    @SerializedName("wbscodeparent")
    private String  wbscodeparent;

    /**
     * The type is boxed and has no defined values here, so null and any int value are accepted.
     */
    @SerializedName("wbstype")  // wbs 条目类型
    private Integer wbstype;

    /**
     * No range is enforced, so any int value, including a negative one, is stored as given. A
     * missing key leaves null, which throws if unboxed.
     */
    @SerializedName("wbsratio")     // 完成率
    private Integer wbsratio;

    @SerializedName("datetimeplanstart")    // 计划开始时间
    private String  datetimeplanstart;
    /**
     * The planned start and end are raw strings, and nothing checks their format or that the end
     * follows the start.
     */
    @SerializedName("datetimeplanend")
    private String  datetimeplanend;

    @SerializedName("bhemployeefirstduty")      //  责任人
    private String  bhemployeefirstduty;
    @SerializedName("szwhofirstduty")
    private String  szwhofirstduty;

    /**
     * The actual times are independent of the planned pair; neither pair is copied from the other,
     * and each value can be null on its own.
     */
    @SerializedName("datetimeactualstart")
    private String datetimeactualstart;
    @SerializedName("datetimeactualend")
    private String  datetimeactualend;

     // 责任部门
    @SerializedName("bhdepart")
    private String bhdepart;
    @SerializedName("mcdepart")
    private String mcdepart;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWbstitle() {
        return wbstitle;
    }

    public void setWbstitle(String wbstitle) {
        this.wbstitle = wbstitle;
    }

    public String getWbscode() {
        return wbscode;
    }

    public void setWbscode(String wbscode) {
        this.wbscode = wbscode;
    }

    public String getWbscodetop() {
        return wbscodetop;
    }

    public void setWbscodetop(String wbscodetop) {
        this.wbscodetop = wbscodetop;
    }

    public String getWbscodeparent() {
        return wbscodeparent;
    }

    public void setWbscodeparent(String wbscodeparent) {
        this.wbscodeparent = wbscodeparent;
    }

    public Integer getWbstype() {
        return wbstype;
    }

    public void setWbstype(Integer wbstype) {
        this.wbstype = wbstype;
    }

    public Integer getWbsratio() {
        return wbsratio;
    }

    public void setWbsratio(Integer wbsratio) {
        this.wbsratio = wbsratio;
    }

    public String getDatetimeplanstart() {
        return datetimeplanstart;
    }

    public void setDatetimeplanstart(String datetimeplanstart) {
        this.datetimeplanstart = datetimeplanstart;
    }

    public String getDatetimeplanend() {
        return datetimeplanend;
    }

    public void setDatetimeplanend(String datetimeplanend) {
        this.datetimeplanend = datetimeplanend;
    }

    public String getBhemployeefirstduty() {
        return bhemployeefirstduty;
    }

    public void setBhemployeefirstduty(String bhemployeefirstduty) {
        this.bhemployeefirstduty = bhemployeefirstduty;
    }

    public String getSzwhofirstduty() {
        return szwhofirstduty;
    }

    public void setSzwhofirstduty(String szwhofirstduty) {
        this.szwhofirstduty = szwhofirstduty;
    }

    public String getDatetimeactualstart() {
        return datetimeactualstart;
    }

    public void setDatetimeactualstart(String datetimeactualstart) {
        this.datetimeactualstart = datetimeactualstart;
    }

    public String getDatetimeactualend() {
        return datetimeactualend;
    }

    public void setDatetimeactualend(String datetimeactualend) {
        this.datetimeactualend = datetimeactualend;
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

    /**
     * This setter stores the value as given. With Gson's default settings, a null department name
     * is left out of toJson output.
     */
    public void setMcdepart(String mcdepart) {
        this.mcdepart = mcdepart;
    }
}
