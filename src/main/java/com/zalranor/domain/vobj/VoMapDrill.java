/*
 * Plain mutable value object with eleven properties, each read and written through its own getter
 * and setter, with no checks or conversion.
 */
package com.zalranor.domain.vobj;

public class VoMapDrill {
    /**
     * Boxed Integer, so it stays null until set and getIsDrilling may return null.
     */
    private Integer isDrilling;
    private String objGuid;
    /**
     * Coordinates are held as strings, and no numeric parsing or range check happens here.
     */
    private String desginedX;
    private String desginedY;
    private String desginedZ;
    private String realX;
    private String realY;
    private String realZ;
    /**
     * Times are kept as plain strings in whatever format the setter receives.
     */
    private String startTime;
    private String endTime;
    private String drillNumber;

    public Integer getIsDrilling() {
        return isDrilling;
    }

    public void setIsDrilling(Integer isDrilling) {
        this.isDrilling = isDrilling;
    }

    public String getObjGuid() {
        return objGuid;
    }

    public void setObjGuid(String objGuid) {
        this.objGuid = objGuid;
    }

    public String getDesginedX() {
        return desginedX;
    }

    public void setDesginedX(String desginedX) {
        this.desginedX = desginedX;
    }

    public String getDesginedY() {
        return desginedY;
    }

    public void setDesginedY(String desginedY) {
        this.desginedY = desginedY;
    }

    public String getDesginedZ() {
        return desginedZ;
    }

    public void setDesginedZ(String desginedZ) {
        this.desginedZ = desginedZ;
    }

    public String getRealX() {
        return realX;
    }

    public void setRealX(String realX) {
        this.realX = realX;
    }

    public String getRealY() {
        return realY;
    }

    public void setRealY(String realY) {
        this.realY = realY;
    }

    public String getRealZ() {
        return realZ;
    }

    public void setRealZ(String realZ) {
        this.realZ = realZ;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDrillNumber() {
        return drillNumber;
    }

    public void setDrillNumber(String drillNumber) {
        this.drillNumber = drillNumber;
    }
}
