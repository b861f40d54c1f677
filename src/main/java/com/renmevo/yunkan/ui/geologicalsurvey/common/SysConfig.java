/*
 * Reads and writes app settings through PreferencesUtil, building each private key from a fixed
 * prefix plus "$$". The calibration switch and position keys also append the current project name
 * from MyApp, so each project keeps its own values. The LocationTime key has no suffix, so every
 * project shares it, while raster-layer level keys are suffixed with the layer name. Getters fall
 * back to fixed defaults when nothing is stored.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

import android.content.Context;

import com.renmevo.yunkan.MyApp;
import com.zalranor.utils.PreferencesUtil;

/**
 * 控制一些系统配置的一些信息
 */

public class SysConfig {
    public static final String SP_LAUNCHER_PAGE = "LAUNCHER_PAGE";
    /**
     * Public separator joining the parts of a raster-layer level string; the default level value
     * is "0" and "20" joined by it, giving "0&&20".
     */
    public static final String space_ = "&&";
    public static final int LAUNCHER_PAGE_JTZH = 0;
    public static final int LAUNCHER_PAGE_ZNDH = 1;
    /**
     * Suffix appended to every private key prefix below, so a project or layer name is never glued
     * straight onto the prefix text.
     */
    private static final String space = "$$";
    //控制位置开关是否开启
    private static final String COMPARE_LOCATION_CHECKBOX =  "compare_location_checkbox" + space;
    //抄点距离误差
    private static final String COMPARE_LOCATION_DATA =  "compare_location_data" + space;
    //停留时间
    private static final String LocationTime =  "LocationTime" + space;
    private static final String RasterLayer_Level_data =  "RasterLayer_Level_data" + space;

    /**
     * 取出启动页
     */
    public static int getIntLauncherPage(){
        // Falls back to LAUNCHER_PAGE_JTZH (0) when nothing is stored, and reads through the
        // application context from MyApp rather than a caller's context.
        return PreferencesUtil.getInt(MyApp.getContext(),SysConfig.SP_LAUNCHER_PAGE,SysConfig.LAUNCHER_PAGE_JTZH);
    }
    /**
     * 取出控制对比定位的开关boolean
     */
    public static boolean getBooleanStationCalibrationValue(Context context){
        // The key ends with the current project name, so changing the current project in MyApp
        // changes which stored flag is read; the default is false.
        return PreferencesUtil.getBooleanValue(context, COMPARE_LOCATION_CHECKBOX + MyApp.getCurrProName(), false);
    }
    /**
     * 设置控制对比定位的开关boolean
     */
    public static boolean setBooleanStationCalibrationValue(Context context,boolean flag){
        return PreferencesUtil.setBooleanValue(context, COMPARE_LOCATION_CHECKBOX + MyApp.getCurrProName(), flag);
    }

    /**
     * 获取X/Y值/抄点的距离
     */
    public static String getStringStationCalibrationPosition(Context context){
        // Returns an empty string when nothing is stored for the current project, so callers must
        // handle that before parsing the value.
        return PreferencesUtil.getStringValue(context,COMPARE_LOCATION_DATA+ MyApp.getCurrProName(),"");
    }

    public static boolean setStringStationCalibrationPosition(Context context,String position){
        return PreferencesUtil.setStringValue(context,COMPARE_LOCATION_DATA+ MyApp.getCurrProName(),position);
    }

    /**
     * 取出设置 LocationTime时间
     */
    public static String getLocationTime(Context context){
        // Not scoped by project: the same stored value is read whatever project is current.
        return PreferencesUtil.getStringValue(context,LocationTime,"");
    }


    /**
     * 设置 LocationTime时间持续时间
     */
    public static boolean setLocationTime(Context context,String LocationTimeStr){
        return PreferencesUtil.setStringValue(context,LocationTime,LocationTimeStr);
    }


    /**
     * 得到瓦片图层的级别展示图层
     */
    public static String getRasterLayerLevel(Context context,String name){
        // "0&&20"
        return PreferencesUtil.getStringValue(context,RasterLayer_Level_data + name,"0" + space_ + "20");
    }

    /**
     * 设置瓦片图层的级别展示图层
     */
    public static boolean setRasterLayerLevel(Context context,String RasterLayerName,String Level){
        // The name passed here must match the name later given to getRasterLayerLevel, since it
        // forms the key suffix.
        return PreferencesUtil.setStringValue(context,RasterLayer_Level_data + RasterLayerName,Level);
    }
}
