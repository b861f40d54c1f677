/*
 * Static helpers shared by the library: null-tolerant Android logging, list joining, a string list
 * stored as a JSON array under one key and read back, whole-file reads, planar distance, duration
 * text, and conversion of Point, LineString and single-ring Polygon geometries to and from 2D WKB.
 * The WKB writer and reader use the same type codes and byte-order flag, so their output
 * round-trips. The JSON helpers and the WKB reader log failures with LogE and return empty or null
 * results rather than throw.
 */
package com.zalranor.comlib.mobgis.api.common;

import android.util.Log;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.geometry.Point;
import com.zalranor.comlib.mobgis.api.geometry.Polygon;
import com.zalranor.comlib.mobgis.api.geometry.Polyline;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共方法：日志、字符串拼接、JSON 数组编解码、几何与 WKB 字节互转
 */
public class Common {
    /**
     * 2D WKB geometry type codes, written after the byte-order flag and matched when reading.
     */
    private static final int WKB_POINT = 1, WKB_LINESTRING = 2, WKB_POLYGON = 3;

    /**
     * String.valueOf turns a null tag or message, such as a null exception message, into "null".
     */
    public static void LogE(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void LogW(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Joins the items with the separator, e.g. ("','", [a, b]) gives "a','b".
     */
    public static String CombineStrings(String separator, List<String> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (String s : items) {
                // Separators depend on the text written so far, so leading empty items add none:
                // ["", "b"] with "," gives "b".
                if (sb.length() > 0) sb.append(separator);
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Reads {"key":[...]} and returns the array items as text. Bad JSON gives an empty list.
     */
    public static List<String> DecodeJSONArray(String json, String key) {
        List<String> list = new ArrayList<String>();
        try {
            // Bad JSON, a missing key or a non-array value throws here, before any item is added.
            JSONArray array = new JSONObject(json).getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                // JSON nulls become empty strings, which keeps one entry per array slot.
                list.add(array.isNull(i) ? "" : array.getString(i));
            }
        } catch (JSONException e) {
            LogE("Common-DecodeJSONArray", e.getMessage());
        }
        return list;
    }

    public static String EnCodeJSONArray(List<String> list, String key) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (list != null) {
                for (String s : list) array.put(s);
            }
            obj.put(key, array);
        } catch (JSONException e) {
            LogE("Common-EnCodeJSONArray", e.getMessage());
        }
        return obj.toString();
    }

    /**
     * Whole file content.
     */
    public static byte[] ReadAllBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static double GetTwoPointDistance(Coordinate a, Coordinate b) {
        // Planar distance in coordinate units, e.g. (0,0) to (3,4) gives 5.
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    /**
     * Milliseconds as text, e.g. 3723000 gives "1小时2分3秒" and 5000 gives "5秒".
     */
    public static String SimplifyTime(long millis) {
        // Sub-second remainders are dropped and negative input clamps to 0, giving "0秒".
        long s = Math.max(0, millis / 1000);
        long h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("小时");
        // Minutes are written whenever hours are, so 3600000 gives "1小时0分0秒".
        if (h > 0 || m > 0) sb.append(m).append("分");
        sb.append(sec).append("秒");
        return sb.toString();
    }

    /**
     * Geometry as little-endian WKB (2D): Point, LineString, or Polygon with one ring.
     * Returns null for a geometry without coordinates.
     */
    public static byte[] ConvertGeoToBytes(Geometry geo) {
        if (geo == null || geo.GetAllCoordinateList().isEmpty()) return null;
        List<Coordinate> list = geo.GetAllCoordinateList();
        int n = list.size();
        ByteBuffer bb;
        if (geo.getType() == EGeometryType.POINT) {
            // 1 flag byte (1 = little-endian), 4 type bytes and one 16-byte X/Y pair.
            bb = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) 1).putInt(WKB_POINT);
        } else if (geo.getType() == EGeometryType.POLYGON) {
            // Adds a ring count of 1 and a point count, so 4 coordinates give 13 + 64 = 77 bytes.
            bb = ByteBuffer.allocate(13 + 16 * n).order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) 1).putInt(WKB_POLYGON).putInt(1).putInt(n);
        } else {
            // Every other geometry type is written as a LineString.
            bb = ByteBuffer.allocate(9 + 16 * n).order(ByteOrder.LITTLE_ENDIAN);
            bb.put((byte) 1).putInt(WKB_LINESTRING).putInt(n);
        }
        for (int i = 0; i < (geo.getType() == EGeometryType.POINT ? 1 : n); i++) {
            bb.putDouble(list.get(i).getX()).putDouble(list.get(i).getY());
        }
        return bb.array();
    }

    /**
     * The reverse of ConvertGeoToBytes; only the first ring of a polygon is read. Unknown or
     * damaged data gives null.
     */
    public static Geometry ConvertBytesToGeo(byte[] data) {
        if (data == null || data.length < 9) return null;
        try {
            ByteBuffer bb = ByteBuffer.wrap(data);
            // Flag 0 means big-endian; any other value is read as little-endian.
            bb.order(bb.get() == 0 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
            int type = bb.getInt();
            if (type == WKB_POINT) {
                return new Point(bb.getDouble(), bb.getDouble());
            }
            Polyline geo;
            if (type == WKB_POLYGON) {
                geo = new Polygon();
                // Skips the ring count, so only the first ring's points are read.
                bb.getInt();
            } else if (type == WKB_LINESTRING) {
                geo = new Polyline();
            } else {
                // Multi-part and 3D type codes also end here.
                return null;
            }
            int n = bb.getInt();
            List<Coordinate> list = new ArrayList<Coordinate>();
            for (int i = 0; i < n; i++) {
                list.add(new Coordinate(bb.getDouble(), bb.getDouble()));
            }
            geo.SetAllCoordinateList(list);
            return geo;
        } catch (RuntimeException e) {
            LogE("Common-ConvertBytesToGeo", e.getMessage());
            return null;
        }
    }
}
