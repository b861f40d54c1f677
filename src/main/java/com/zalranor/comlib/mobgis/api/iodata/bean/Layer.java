/*
 * A LAYER table entry. The constructor stores name, colour number and linetype name as group
 * codes, while the public string fields are a plain holder printed by toString.
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.TableEntry;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

public class Layer extends TableEntry//图层
{
    public String colornum;
    public String lstyle;
    public String lwidth;
    public String name;

    /**
     * Leaves every field null and registers no group codes.
     */
    public Layer() {
    }

    public String toString(){
        return name+" "+colornum+" "+lstyle+" "+lwidth;
    }
    /**
     * Of the public fields, only name is set here; flag code 70 and code 61 both start at 0.
     */
    public Layer(String name, short colorNumber, String lineTypeName) throws UnexpectedElement
    {
        super("LAYER");
        this.name=name;
        int[] acceptedData = { 2, 70, 62, 6, 290, 370, 390, 61 };
        short z=0;
        for (int i = 0; i < acceptedData.length; ++i)
            this.dataAcceptanceList.add(acceptedData[i]);

         AddReplace(70, z);

        AddReplace(2, name);
        AddReplace(62, colorNumber);
        AddReplace(6, lineTypeName);
        AddReplace(61, z);
    }
}
