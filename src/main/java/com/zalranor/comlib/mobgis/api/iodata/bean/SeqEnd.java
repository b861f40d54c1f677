/*
 * A SEQEND entity on layerName; it registers no accepted codes and adds no data of its own.
 */
package com.zalranor.comlib.mobgis.api.iodata.bean;

import com.zalranor.comlib.mobgis.api.iodata.pojo.Entity;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

public class SeqEnd extends Entity//结束序列
{
    public SeqEnd(String layerName) throws UnexpectedElement
    {
        super("SEQEND", layerName);
    }
}
