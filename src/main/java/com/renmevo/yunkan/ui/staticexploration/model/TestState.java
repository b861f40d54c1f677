/*
 * Four test states that Gson maps by the codes "0" to "3"; TestParameterModel starts every test at
 * 未开始.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import com.google.gson.annotations.SerializedName;

/**
 * 功   能：测试状态实体类
 */

public  enum TestState {

    @SerializedName("0")
    未开始,

    @SerializedName("1")
    已清零,

    @SerializedName("2")
    试验中,

    @SerializedName("3")
    已结束


}
