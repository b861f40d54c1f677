/*
 * Transformation kinds that PMTranslate switches on; enNull applies no parameters.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

/**
 * 坐标转换方法：无、平面平移、三参数(布尔莎)、平面四参数、七参数(布尔莎)
 */
public enum ECoorTransMethod {
    enNull,
    enXYZMove,
    enThreePara,
    enFourPara,
    enServenPara
}
