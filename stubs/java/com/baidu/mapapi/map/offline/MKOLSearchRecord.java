// Stand-in for Baidu Map SDK MKOLSearchRecord (not available): a city (or province with its cities) of the offline map list.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** 1 for a province whose cities are in childCities, otherwise a city. */
    public int cityType;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;
}
