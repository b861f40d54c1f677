// Stand-in for Baidu Map SDK MKOLUpdateElement (not available): the download state of one offline city map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int status;
    /** Percent downloaded. */
    public int ratio;
    public long serversize;
}
