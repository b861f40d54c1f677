/*
 * ORMLite entity for a geological description template that belongs to an enterprise. It has a
 * name, schedule, remark, layout setting and creation time, can be tied to a project and is
 * grouped under a parent template. Implementing Serializable lets instances pass through Java
 * serialization. TemplateID is the key that the parameter, option, header and value entities use
 * to refer to it.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 地质描述模板
 */
@DatabaseTable(tableName = "GeotechnicalDescriptionTemplate")
public class GeotechnicalDescriptionTemplate implements Serializable {
    /**
     * The int ID is the caller-assigned primary key. TemplateID is a separate String column, and
     * the related entities store TemplateID, not ID.
     */
    @DatabaseField(id = true)
    private int ID;
    @DatabaseField
    private String TemplateID;
    @DatabaseField
    private String EnterpriseID;
    @DatabaseField
    private String Name;
    @DatabaseField
    private String Schedule;
    @DatabaseField
    private String Remark;
    @DatabaseField
    private String TypeSetting;
    @DatabaseField
    private String CreateTime;

    /**
     * ProjectID is a nullable String, and nothing here checks it against any project.
     */
    @DatabaseField
    private String ProjectID; //模板属于项目还得其他
    /**
     * String reference to a grouping template; nothing here checks that it exists or that it
     * differs from this template's own TemplateID.
     */
    @DatabaseField
    private String ParentTemplateID;//对应模板分类ID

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

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSchedule() {
        return Schedule;
    }

    public void setSchedule(String schedule) {
        Schedule = schedule;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getTypeSetting() {
        return TypeSetting;
    }

    public void setTypeSetting(String typeSetting) {
        TypeSetting = typeSetting;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }



    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getParentTemplateID() {
        return ParentTemplateID;
    }

    public void setParentTemplateID(String parentTemplateID) {
        ParentTemplateID = parentTemplateID;
    }

    /**
     * Returns a fixed literal whatever the fields hold. It has no backing field, so it is not a
     * column and is neither written nor read by ORMLite.
     */
    public String getFixedName() {
        return "模板描述";
    }
}
