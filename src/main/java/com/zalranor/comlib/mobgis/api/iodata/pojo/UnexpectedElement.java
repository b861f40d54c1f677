/*
 * Checked exception that carries the reason a group code was refused.
 */
package com.zalranor.comlib.mobgis.api.iodata.pojo;

/**
 * DXF 组码不被该对象接受时抛出
 */
public class UnexpectedElement extends Exception {
    public UnexpectedElement(String message) {
        super(message);
    }
}
