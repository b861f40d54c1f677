/*
 * Carries one layer's judgment result: layer and field text, a qualified flag, and int counts for
 * original soil, standard penetration and light, heavy and super-heavy dynamic exploration.
 * StandardJudgmentAdapter reads every one of these fields to fill one list row.
 */
package com.renmevo.yunkan.ui.project.count.model;

public class StandardJudgmentModel {
    /**
     * LayerNo : 钻孔1
     * FieldName : 钻孔1
     * IsQualified : true
     * OriginalSoilCount : 0
     * StandardCount : 2
     * DynamicLightCount : 3
     * DynamicHeavyCount : 4
     * DynamicSuperHeavyCount : 5
     */

    private String LayerNo;
    private String FieldName;
    /**
     * In the adapter, IsQualified picks the row's label and colour (red 不合格 when false) and shows
     * the notes view only when false.
     */
    private boolean IsQualified;
    /**
     * Counts read 0 when unset. The adapter prints each one as it is, for example 动探-重型: 4(组) for
     * a DynamicHeavyCount of 4.
     */
    private int OriginalSoilCount;
    private int StandardCount;
    private int DynamicLightCount;
    private int DynamicHeavyCount;
    private int DynamicSuperHeavyCount;

    public String getLayerNo() {
        return LayerNo;
    }

    public void setLayerNo(String layerNo) {
        LayerNo = layerNo;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    /**
     * The getter is named isIsQualified because the field name already starts with Is, and the
     * adapter calls it by that name.
     */
    public boolean isIsQualified() {
        return IsQualified;
    }

    public void setIsQualified(boolean isQualified) {
        IsQualified = isQualified;
    }

    public int getOriginalSoilCount() {
        return OriginalSoilCount;
    }

    public void setOriginalSoilCount(int originalSoilCount) {
        OriginalSoilCount = originalSoilCount;
    }

    public int getStandardCount() {
        return StandardCount;
    }

    public void setStandardCount(int standardCount) {
        StandardCount = standardCount;
    }

    public int getDynamicLightCount() {
        return DynamicLightCount;
    }

    public void setDynamicLightCount(int dynamicLightCount) {
        DynamicLightCount = dynamicLightCount;
    }

    public int getDynamicHeavyCount() {
        return DynamicHeavyCount;
    }

    public void setDynamicHeavyCount(int dynamicHeavyCount) {
        DynamicHeavyCount = dynamicHeavyCount;
    }

    public int getDynamicSuperHeavyCount() {
        return DynamicSuperHeavyCount;
    }

    public void setDynamicSuperHeavyCount(int dynamicSuperHeavyCount) {
        DynamicSuperHeavyCount = dynamicSuperHeavyCount;
    }
}
