/*
 * Container that groups five lists describing one template's setup: combined headers, current
 * parameter values, dropdown options, the description templates themselves and the per-header
 * parameter definitions. Each element type carries a TemplateID, and that key is how entries
 * across the lists relate. The holder itself never checks that the IDs match or that the lists are
 * consistent.
 */
package com.renmevo.yunkan.model;

import java.util.List;

/**
 * 表头
 * 组合表头
 * 地质描述模板
 * 表头与参数类型
 * 表头对应的参数值
 */
public class EnterpriseTemplateDetail {
    /**
     * Every list starts as null, and getters return the stored list itself without copying, so
     * callers must null-check and any change made through a returned list shows up here.
     */
    private List<EnterpriseParameterNameTemplateCombination> HeadCombinationList;
    private List<EnterpriseParameterNameOptionRelation> OptionRelationList;
    private List<EnterpriseParameterNameOption> ParamOptionList;
    private List<GeotechnicalDescriptionTemplate> TempLateList;
    /**
     * Setters store the reference they are given rather than a copy, so later changes to the
     * caller's list are visible through this holder.
     */
    private List<EnterpriseParameterNameTemplate> TempLateParamList;


    public List<EnterpriseParameterNameTemplateCombination> getHeadCombinationList() {
        return HeadCombinationList;
    }

    public void setHeadCombinationList(List<EnterpriseParameterNameTemplateCombination> headCombinationList) {
        HeadCombinationList = headCombinationList;
    }

    public List<EnterpriseParameterNameOptionRelation> getOptionRelationList() {
        return OptionRelationList;
    }

    public void setOptionRelationList(List<EnterpriseParameterNameOptionRelation> optionRelationList) {
        OptionRelationList = optionRelationList;
    }

    public List<EnterpriseParameterNameOption> getParamOptionList() {
        return ParamOptionList;
    }

    public void setParamOptionList(List<EnterpriseParameterNameOption> paramOptionList) {
        ParamOptionList = paramOptionList;
    }

    public List<GeotechnicalDescriptionTemplate> getTempLateList() {
        return TempLateList;
    }

    public void setTempLateList(List<GeotechnicalDescriptionTemplate> tempLateList) {
        TempLateList = tempLateList;
    }

    public List<EnterpriseParameterNameTemplate> getTempLateParamList() {
        return TempLateParamList;
    }

    public void setTempLateParamList(List<EnterpriseParameterNameTemplate> tempLateParamList) {
        TempLateParamList = tempLateParamList;
    }
}
