/*
 * ORMLite entity for one selectable option of a template parameter, stored in the
 * EnterpriseParameterNameOption table with columns named after the annotated fields. TemplateID
 * and ParamID link the option to a template and to a parameter header, and
 * EnterpriseParameterNameTemplate carries the same keys. Two more fields live only in memory for
 * display. The extra constructors let callers build lightweight options without touching the
 * database.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 参数类型下拉选项
 */
@DatabaseTable(tableName = "EnterpriseParameterNameOption")
public class EnterpriseParameterNameOption {
    /**
     * Primary key that the caller supplies, because it is marked id rather than generated; new
     * instances start at 0, so unset instances all share the key 0.
     */
    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private String OptionID;
    @DatabaseField
    private String TemplateID;
    @DatabaseField
    private String ParamID;
    @DatabaseField
    private String OptionValue;
    @DatabaseField
    private String Remark;
    @DatabaseField
    private String CreateTime;

    private String OptionValueTag; //下拉对应的橙色高亮字

    private String OptionCombination;//可能含有的下拉选项组合是1、2或1、2、3, 3:自定义


    /**
     * The explicit no-argument constructor is needed because the other constructors suppress the
     * default one, and ORMLite creates instances through it when it maps query rows.
     */
    public EnterpriseParameterNameOption(){}
    public EnterpriseParameterNameOption(String OptionValue) {this.OptionValue = OptionValue;}
    /**
     * Fills only the identifier, value and highlight tag. ID, TemplateID, ParamID, Remark,
     * CreateTime and OptionCombination stay 0 or null, so objects built this way carry no template
     * or parameter link.
     */
    public EnterpriseParameterNameOption(String OptionID,String OptionValue,String OptionValueTag) {
        this.OptionID = OptionID;
        this.OptionValue = OptionValue;
        this.OptionValueTag = OptionValueTag;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getOptionID() {
        return OptionID;
    }

    public void setOptionID(String optionID) {
        OptionID = optionID;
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

    public String getOptionValue() {
        return OptionValue;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getOptionValueTag() {
        return OptionValueTag;
    }

    public void setOptionValueTag(String optionValueTag) {
        OptionValueTag = optionValueTag;
    }

    public String getOptionCombination() {
        return OptionCombination;
    }

    public void setOptionCombination(String optionCombination) {
        OptionCombination = optionCombination;
    }
}
