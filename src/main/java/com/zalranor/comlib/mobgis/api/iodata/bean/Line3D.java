/*
 * A LINE entity between two 3D points on the named layer, with setters that rewrite either end.
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.Entity;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

public class Line3D extends Entity//直线
{
    /**
     * The start point goes to codes 10, 20 and 30 and the end point to 11, 21 and 31; thickness
     * (39) and extrusion (210 to 230) are accepted but never set here.
     */
    public Line3D(String name, double x1, double y1, double z1, double x2, double y2, double z2) throws UnexpectedElement
    {
        super("LINE", name);
        int[] acceptedData = { 39, 10, 20, 30, 11, 21, 31, 210, 220, 230 };

        for (int i = 0; i < acceptedData.length; ++i)
            this.dataAcceptanceList.add(acceptedData[i]);


        this.AddReplace(10, x1);
        this.AddReplace(20, y1);
        this.AddReplace(30, z1);
        this.AddReplace(11, x2);
        this.AddReplace(21, y2);
        this.AddReplace(31, z2);
    }

    /**
     * Uses the same codes and AddReplace calls as the constructor, so the start can be changed
     * after construction; setFinalPoint does the same for the end.
     */
    public void setInitialPoint(double x1, double y1, double z1) throws UnexpectedElement
    {
        this.AddReplace(10, x1);
        this.AddReplace(20, y1);
        this.AddReplace(30, z1);
    }

    public void setFinalPoint(double x2, double y2, double z2) throws UnexpectedElement
    {
        this.AddReplace(11, x2);
        this.AddReplace(21, y2);
        this.AddReplace(31, z2);
    }
}
