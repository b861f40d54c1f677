/*
 * ORMLite entity describing one parameter header of a template: which parameter it shows, its
 * position, whether it is active, and the header's label and width. TemplateID groups the headers
 * of one template. ParamID is the same key that EnterpriseParameterNameOption uses to attach
 * dropdown options to a header.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 参数表头
 */
@DatabaseTable(tableName = "EnterpriseParameterNameTemplate")
public class EnterpriseParameterNameTemplate {
    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private String TemplateID;
    @DatabaseField
    private String ParamID; //1：类型  参照常量值 0：自定义
    /**
     * The position is a String, so unless it is parsed it compares lexically and "10" comes before
     * "2".
     */
    @DatabaseField
    private String Order; //排序名字
    /**
     * The enable flag is text, not a boolean, so checks must match the exact string, and an unset
     * instance holds null rather than either listed value.
     */
    @DatabaseField
    private String ISEnable;//是否激活   1 激活 0 屏蔽
    @DatabaseField
    private String CreateTime;
    /**
     * HeadWidth is text as well; turning it into a layout size needs parsing, and Integer.parseInt
     * throws on null or non-numeric content.
     */
    @DatabaseField
    private String HeadWidth;
    @DatabaseField
    private String HeadName;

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

    public String getParamID() {
        return ParamID;
    }

    public void setParamID(String paramID) {
        ParamID = paramID;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public String getISEnable() {
        return ISEnable;
    }

    public void setISEnable(String iSEnable) {
        ISEnable = iSEnable;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getHeadWidth() {
        return HeadWidth;
    }

    public void setHeadWidth(String headWidth) {
        HeadWidth = headWidth;
    }

    public String getHeadName() {
        return HeadName;
    }

    public void setHeadName(String headName) {
        HeadName = headName;
    }
}
