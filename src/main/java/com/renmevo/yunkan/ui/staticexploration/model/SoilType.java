/*
 * Two soil types that Gson reads and writes as the codes "1" and "2".
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.google.gson.annotations.SerializedName;

/**
 * 功   能：土壤类型实体类
 */

public  enum SoilType {

    @SerializedName("1")
    原状土,

    @SerializedName("2")
    重塑土;
}
