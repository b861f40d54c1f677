/*
 * Enumerates four calibration types, each carrying a display unit string; Gson maps each constant
 * to and from the codes 1 to 4 through SerializedName.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.google.gson.annotations.SerializedName;

/**
 * 标定类型
 * ClassName:CalibrationType
 *
 * DisplayName	Value
 * 锥尖	1
 * 侧壁	2
 * 孔压	3
 * 十字板	4
 */
public enum CalibrationType {

    @SerializedName("1")
    锥尖("kN"),

    @SerializedName("2")
    侧壁("kN"),

    @SerializedName("3")
    孔压("kPa"),

    @SerializedName("4")
    十字板("N.m");

    private String unit;

    CalibrationType(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
