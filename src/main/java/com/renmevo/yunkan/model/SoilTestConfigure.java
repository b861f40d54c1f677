/*
 * Holds a predefined soil-test configuration in memory: its id, name, remark, creator, creation
 * date and enabled flag, plus two lists for its categories and its test contents. It has no
 * ORMLite annotations. Each category and content object carries its own ConfigureID field of the
 * same kind as this one. The list getters and setters store and return the given references, so
 * changes made through a returned list are seen by this object.
 */
package com.renmevo.yunkan.model;

import java.util.List;

/**
* @description：土测试配置预定义
*/

public class SoilTestConfigure {

    /**
     * Exposed as isEnabled/setEnabled; it defaults to false until set.
     */
    private boolean IsEnabled;
    private String ConfigureID;
    private String ConfigureName;
    private String Remark;
    private String CreateUserID;
    /**
     * CreateDate is kept as a string, and nothing here parses or checks its format.
     */
    private String CreateDate;

    /**
     * Both lists stay null until set, so any loop over them must handle null.
     */
    private List<SoilTestConfigureCategory> SoilTestConfigureCategoryDtoList;

    private List<SoilTestConfigureContent> SoilTestConfigureContentDtoList;

    public String getConfigureID() {
        return ConfigureID;
    }

    public void setConfigureID(String configureID) {
        ConfigureID = configureID;
    }

    public String getConfigureName() {
        return ConfigureName;
    }

    public void setConfigureName(String configureName) {
        ConfigureName = configureName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public boolean isEnabled() {
        return IsEnabled;
    }

    public void setEnabled(boolean enabled) {
        IsEnabled = enabled;
    }

    public List<SoilTestConfigureCategory> getSoilTestConfigureCategoryDtoList() {
        return SoilTestConfigureCategoryDtoList;
    }

    public void setSoilTestConfigureCategoryDtoList(List<SoilTestConfigureCategory> soilTestConfigureCategoryDtoList) {
        SoilTestConfigureCategoryDtoList = soilTestConfigureCategoryDtoList;
    }

    public List<SoilTestConfigureContent> getSoilTestConfigureContentDtoList() {
        return SoilTestConfigureContentDtoList;
    }

    public void setSoilTestConfigureContentDtoList(List<SoilTestConfigureContent> soilTestConfigureContentDtoList) {
        SoilTestConfigureContentDtoList = soilTestConfigureContentDtoList;
    }

}
