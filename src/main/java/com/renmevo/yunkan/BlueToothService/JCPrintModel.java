/*
 * Plain mutable holder for one print job's data: a QR text plus eight descriptive strings. Each
 * field has a getter and setter that store and return the value unchanged, with no validation or
 * defaults, so a field stays null until its setter runs.
 */
package com.renmevo.yunkan.BlueToothService;

public class JCPrintModel {
    /**
     * Kept apart from the descriptive fields; nothing here builds it from them.
     */
    private String QRText;
    private String projectName;//项目名称
    private String HoleNo;//孔号
    private String orderNo;//编号
    private String samplingName;//取样名称
    private String state;//状态
    private String color;//颜色
    private String testNo;//试验编号
    /**
     * Kept as text, so no number format, unit or range is checked.
     */
    private String depth; //取样深度

    public String getQRText() {
        return QRText;
    }

    public void setQRText(String QRText) {
        this.QRText = QRText;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getHoleNo() {
        return HoleNo;
    }

    /**
     * The field name starts with a capital, so it differs from the parameter and the assignment
     * needs no this qualifier.
     */
    public void setHoleNo(String holeNo) {
        HoleNo = holeNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSamplingName() {
        return samplingName;
    }

    public void setSamplingName(String samplingName) {
        this.samplingName = samplingName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTestNo() {
        return testNo;
    }

    public void setTestNo(String testNo) {
        this.testNo = testNo;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }
}
