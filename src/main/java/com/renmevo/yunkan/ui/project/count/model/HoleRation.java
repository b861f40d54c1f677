/*
 * Plain holder that pairs a ration type string with an int hole count. The setters store each
 * value as given, with no checks, and an unset count reads 0.
 */
package com.renmevo.yunkan.ui.project.count.model;

public class HoleRation {
    private String HoleRationType;

    /// <summary>
    /// 钻进孔数
    /// </summary>
    private int HoleCount;

    public String getHoleRationType() {
        return HoleRationType;
    }

    public void setHoleRationType(String holeRationType) {
        HoleRationType = holeRationType;
    }

    public int getHoleCount() {
        return HoleCount;
    }

    public void setHoleCount(int holeCount) {
        HoleCount = holeCount;
    }
}
