/*
 * Four test types, each with a two-letter file prefix returned by getFilePrefix. Gson maps them by
 * the codes "1" to "4", not by their names or prefixes.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.google.gson.annotations.SerializedName;

/**
 * 功   能：试验类型实体类
 */

public  enum TestType {

    @SerializedName("1")
    单桥试验("DJ"),

    @SerializedName("2")
    双桥试验("SJ"),

    @SerializedName("3")
    孔压试验("KS"),

    @SerializedName("4")
    十字板试验("SZ");

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private String filePrefix;

    TestType(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public String getFilePrefix() {
        return filePrefix;
    }
}
