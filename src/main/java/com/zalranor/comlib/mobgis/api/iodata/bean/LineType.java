/*
 * An LTYPE table entry. The constructor writes the name, description, alignment and total pattern
 * length with an element count of 0. Each AddElement call then appends one dash, text or shape
 * element and rewrites code 73 with the new count.
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.TableEntry;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

public class LineType extends TableEntry
{
    /**
     * Number of elements added so far, mirrored in code 73; for example, a dash followed by a text
     * element leaves it at 2.
     */
    short nrElements;

    public LineType(String name, String description, double patternLength) throws UnexpectedElement
    {
        super("LTYPE");
        int[] acceptedData = { 2, 70, 3, 72, 73, 40, 49, 74, 75, 340, 46, 50, 44, 45, 9 };
        short c=0;
        for (int i = 0; i < acceptedData.length; ++i)
            this.dataAcceptanceList.add(acceptedData[i]);

        this.AddReplace(2, name);
        this.AddData(70,c);
        this.AddData(3, description);
        this.AddData(72, (short)65);// 'A'
        this.nrElements = 0;
        this.AddReplace(73, c);
        this.AddReplace(40, patternLength);
    }

    public void AddElement(double length) throws UnexpectedElement
    {
        this.AddData(49, length);
        this.AddReplace(73, ++this.nrElements);
    }

    /**
     * Text element: code 74 is 3 when relative and 2 otherwise, 75 is 0, and rotation (50) and
     * text (9) follow the length.
     */
    public void AddElement(double length, String text, boolean relative, double rotation) throws UnexpectedElement
    {
        this.AddData(49, length);

        if(relative)
            this.AddData(74, (short)3);
        else
            this.AddData(74, (short)2);

        this.AddData(75, (short)0);
        this.AddData(50, rotation);
        this.AddData(9, text);
        this.AddReplace(73, ++this.nrElements);
    }

    /**
     * Shape element: code 74 is 5 when relative and 4 otherwise, and 75 holds the shape number; a
     * rotation of -1000 leaves code 50 out.
     */
    public void AddElement(double length, short shapeFileNumber, boolean relative, double rotation) throws UnexpectedElement
    {
        this.AddData(49, length);

        if(relative)
            this.AddData(74, (short)5);
        else
            this.AddData(74, (short)4);

        this.AddData(75, shapeFileNumber);

        if(rotation != -1000)
            this.AddData(50, rotation);

        this.AddReplace(73, ++this.nrElements);
    }


}
