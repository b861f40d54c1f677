/*
 * Names the coordinate systems as string constants and offers two fixed lists of them for
 * selection.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

import java.util.Arrays;
import java.util.List;

/**
 * 后台坐标系
 */

public final class CoordSysName {

    public final static String WGS1984 = "WGS1984";

    public final static String BeiJing1954 = "BeiJing1954";

    public final static String CGCS2000 = "CGCS2000";

    public final static String XiAn1980 = "XiAn1980";

    public final static String UTM = "UTM";

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws. The five entries repeat the
     * constants above in order.
     */
    public final static List<String> CoordinateList = Arrays.asList("WGS1984",
            "BeiJing1954", "CGCS2000", "XiAn1980","UTM");

    /**
     * Same as CoordinateList without UTM, four entries.
     */
    public final static List<String> CoordinateListNew = Arrays.asList("WGS1984",
            "BeiJing1954", "CGCS2000", "XiAn1980");
}
