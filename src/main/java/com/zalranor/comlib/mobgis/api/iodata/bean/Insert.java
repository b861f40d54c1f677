/*
 * Builds an INSERT entity on layer lname that places block name at (x, y).
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.Data;
import com.zalranor.comlib.mobgis.api.iodata.pojo.Entity;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

public class Insert extends Entity
{
    /**
     * Sets only the block name (2) and the X and Y of the insertion point (10, 20); Z, scale,
     * rotation and array codes are accepted but left unset.
     */
    public Insert(String name, double x, double y, String lname) throws UnexpectedElement
    {
        super("INSERT", lname);
        int[] acceptedData = { 66, 2, 10, 20, 30, 41, 42, 43, 50, 70, 71, 44, 45, 210 ,220 ,230 };

        for (int i = 0; i < acceptedData.length; ++i)
            this.dataAcceptanceList.add(acceptedData[i]);

        this.AddData(new Data(2, name));
        this.AddData(new Data(10, Double.valueOf(x)));
        this.AddData(new Data(20, Double.valueOf(y)));

    }
}
