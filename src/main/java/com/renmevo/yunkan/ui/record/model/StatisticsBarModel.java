/*
 * Holds the values for one chart bar. The constructor sets the bar's x position, axis label and
 * date, and the public count and depth fields start at zero for callers to fill in.
 */
package com.renmevo.yunkan.ui.record.model;

public class StatisticsBarModel {
    public float xValue;
    public String xAxisValue;
    public String xDate;

    public int openNumber;
    public int lightNumber;
    public int standardNumber;
    public int endNumber;

    public double backDepth;
    public double superHeavyDepth;
    public double heavyDepth;

    public int fuNum;
    public int raoNum;
    public int shaNum;
    public int yuanNum;
    public int shuiNum;
    public int tuNum;
    public int yanNum;
    public int ruanNum;

    public StatisticsBarModel(float xValue, String xAxisValue, String xDate) {
        this.xValue = xValue;
        this.xAxisValue = xAxisValue;
        this.xDate = xDate;
    }
}
