/*
 * A STYLE table entry built entirely in the constructor from the given text style settings.
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.TableEntry;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

public class Style extends TableEntry//文字样式
{
    public Style(String name, boolean shapeFile, double height, double widthFactor, double obliqueAngle, boolean backward, boolean upsideDown, double lastHeight, String fontFileName) throws UnexpectedElement
    {
        super("STYLE");
        int[] acceptedData = {2, 70, 40, 41, 50, 71, 42, 3, 4};

        for (int i = 0; i < acceptedData.length; ++i)
            this.dataAcceptanceList.add(acceptedData[i]);

        this.AddData(2, name);

        // Code 70 is 1 for a shape file style and 0 otherwise.
        if (shapeFile) this.AddData(70, (short) 1);
        else this.AddData(70, (short) 0);
        this.AddData(40, height);
        this.AddData(41, widthFactor);
        this.AddData(50, obliqueAngle);


        // Backward adds 2 and upside-down adds 4, so both together give 6.
        short textGenerationFlags = 0;
        if (backward)
            textGenerationFlags += 2;

        if (upsideDown)
            textGenerationFlags += 4;

        this.AddData(71, textGenerationFlags);

        // Code 42 is written only when height is 0; a fixed height leaves it out.
        if (height == 0)
            this.AddData(42, lastHeight);

        // Only the primary font file (3) is set; code 4 is accepted but left unset.
        this.AddData(3, fontFileName);

    }
}
