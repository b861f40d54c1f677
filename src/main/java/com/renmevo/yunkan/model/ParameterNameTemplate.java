/*
 * Plain bean describing one template parameter: its id, value and order, a header name and width,
 * a separate order field and a creation time. Every value is held as a string, with no persistence
 * and no checks. Each setter stores its argument as given, and no field is derived from another.
 */
package com.renmevo.yunkan.model;

public class ParameterNameTemplate {
    private String ParameterNameID;

    private String ParameterNameValue;

    private String ParameterNameOrder;

    private String HeadName;

    /**
     * Width and order are strings, so callers must parse them before using them as numbers.
     */
    private String HeadWidth;
    /**
     * Separate from ParameterNameOrder; the two are set independently and never synchronized.
     */
    private String Order;

    private String CreateTime;

    /**
     * 模板属性ID
     *
     * @return
     */
    public String getParameterNameID() {
        return ParameterNameID;
    }

    public void setParameterNameID(String ParameterNameID) {
        this.ParameterNameID = ParameterNameID;
    }

    /**
     * 模板属性名称
     *
     * @return
     */
    public String getParameterNameValue() {
        return ParameterNameValue;
    }

    public void setParameterNameValue(String ParameterNameValue) {
        this.ParameterNameValue = ParameterNameValue;
    }

    /**
     * 模板属性编号
     *
     * @return
     */
    public String getParameterNameOrder() {
        return ParameterNameOrder;
    }

    public void setParameterNameOrder(String ParameterNameOrder) {
        this.ParameterNameOrder = ParameterNameOrder;
    }

    /**
     * The creation time is returned exactly as stored, without parsing.
     */
    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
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
