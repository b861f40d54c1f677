/*
 * Plain holder for a multi-line text item, keeping the insertion point, layer name and text in
 * public fields and adding no group codes.
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.Entity;

/**
 * 多行文字
 */
public class MText extends Entity
{
    public double PointX;
    public double PointY;
    public double PointZ;
    public String LName;
    public String Value;
}
