/*
 * Maps between positioning-mode IDs, display names and AMap location modes. The four ID constants
 * index nameList, whose order must stay in step with them. The fourth name has no AMap mode:
 * nameToMode returns null for it, and modeToName falls back to it for any mode outside the first
 * three.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.model;

import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;

import java.util.Arrays;
import java.util.List;

public final class LocationMode {
    /**
     * 高精度定位模式
     */
    public static final int ID_Hight_Accuracy = 0;
    /**
     * 低功耗定位模式
     */
    public static final int ID_Battery_Saving = 1;
    /**
     * 仅设备定位模式
     */
    public static final int ID_Device_Sensors = 2;

    /**
     * 设备GPS直接定位模式
     */
    public static final int ID_GPS_Direct = 3;

    /**
     * Index 0 to 3 line up with ID_Hight_Accuracy through ID_GPS_Direct, which getNameById and
     * modeToName rely on.
     */
    private static final List<String> nameList = Arrays.asList("高德：高精度模式", "高德：低功耗模式", "高德：设备定位模式", "设备GPS直接定位模式");

    /**
     * Only three entries, in the same order as the first three IDs; direct GPS has no
     * AMapLocationMode.
     */
    private static final List<AMapLocationMode> modeList = Arrays.asList(AMapLocationMode.Hight_Accuracy,
            AMapLocationMode.Battery_Saving, AMapLocationMode.Device_Sensors);

    public static List<String> getNameList() {
        return nameList;
    }

    /**
     * An id outside 0 to 3 throws IndexOutOfBoundsException from List.get.
     */
    public static String getNameById(int id) {
        return nameList.get(id);
    }

    /**
     * Returns null both for the direct GPS name and for any unmatched name, so callers cannot tell
     * the two apart. A null modeName throws NullPointerException at the first equals call.
     */
    public static AMapLocationMode nameToMode(String modeName) {
        AMapLocationMode mode = null;
        if (modeName.equals(nameList.get(0)))
            mode = AMapLocationMode.Hight_Accuracy;
        else if (modeName.equals(nameList.get(1)))
            mode = AMapLocationMode.Battery_Saving;
        else if (modeName.equals(nameList.get(2)))
            mode = AMapLocationMode.Device_Sensors;
        else if (modeName.equals(nameList.get(3)))
            mode=null;
        return mode;
    }

    /**
     * Switching on a null enum throws NullPointerException. Any AMapLocationMode other than the
     * three cases maps to the direct GPS name.
     */
    public static String modeToName(AMapLocationMode mode) {
        String modeName;
        switch (mode) {
            case Hight_Accuracy:
                modeName = nameList.get(ID_Hight_Accuracy);
                break;
            case Battery_Saving:
                modeName = nameList.get(ID_Battery_Saving);
                break;
            case Device_Sensors:
                modeName = nameList.get(ID_Device_Sensors);
                break;
            default:
                modeName = nameList.get(ID_GPS_Direct);
                break;
        }
        return modeName;
    }

}
