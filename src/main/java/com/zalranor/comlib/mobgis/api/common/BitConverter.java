/*
 * Reads little-endian ints and doubles from a DataInputStream, which itself reads big-endian, by
 * reading the value and reversing its bytes.
 */
package com.zalranor.comlib.mobgis.api.common;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 小端字节序读取（shapefile 中除文件头和记录头外均为小端）
 */
public class BitConverter {
    public static int readLittleInt(DataInputStream dis) throws IOException {
        return Integer.reverseBytes(dis.readInt());
    }

    public static double readLittleDouble(DataInputStream dis) throws IOException {
        return Double.longBitsToDouble(Long.reverseBytes(dis.readLong()));
    }
}
