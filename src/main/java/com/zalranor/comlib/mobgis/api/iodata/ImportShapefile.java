/*
 * Imports an ESRI shapefile into a new feature layer of the project workspace. Import checks the
 * .shp header and maps the shape type to a point, polyline or polygon layer. It reads the
 * companion .dbf through readDbf into text rows and creates the layer with one field per column.
 * It then reads records one at a time through the inner ShpObj classes, turns each into geometries
 * with toGeometries, and stores them with their attributes inside one SQLite transaction. Progress
 * and result text go to an optional Handler, and setCancel, which may be called from another
 * thread, stops the record loop.
 */
package com.zalranor.comlib.mobgis.api.iodata;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;
import com.zalranor.comlib.mobgis.api.carto.layer.LayerField;
import com.zalranor.comlib.mobgis.api.common.BasicValue;
import com.zalranor.comlib.mobgis.api.common.BitConverter;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.EGeometryType;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportShapefile {
    /**
     * Header values of the last file read: ShapeType is the shape type code, FileLength is the
     * total length in 16-bit words as stored, and the eight doubles are the bounding ranges of X,
     * Y, Z and M.
     */
    int ShapeType = 0;
    int FileLength = 0;
    String fileName = "导入Shp图层";
    double Xmin,Xmax,Ymin,Ymax,Zmin,Zmax,Mmin,Mmax;
    public static final int MessageIndex_Msg = 1;
    public static final int MessageIndex_Progress = 10;
    /**
     * Checked before each record and never reset, so once it is set, a later Import call on the
     * same instance creates its layer but reads no records.
     */
    private volatile boolean m_IsCancel = false;
    public void setCancel() { m_IsCancel = true; }

    /**
     * Builds an INSERT statement for table colid, with SYS_GEO as the first, bound parameter and
     * the other columns taken from "name=value" strings. Values go into the SQL text as given, so
     * the caller must supply them already quoted. An entry that is null or does not split into
     * exactly two parts is skipped: "A=1=2" gives three parts and "A=" gives one. Returns null
     * only when an Error is thrown.
     */
    public static String GetSaveFieldsAndGeoToDbSQL(Geometry geo, List<String> fieldAndValues, String colid)
    {
        try {
            if (geo != null) {
                Common.ConvertGeoToBytes(geo);
            }
            List<String> fields = new ArrayList();
            List<String> fieldvalues = new ArrayList();
            for(String fvs: fieldAndValues) {
                if (fvs == null) continue;
                String fv[] = fvs.split("=");
                if (fv == null || fv.length != 2) continue;
                fields.add(fv[0]);
                fieldvalues.add(fv[1]);
            }
            String sql = String.format("insert into %1$s (SYS_GEO,%2$s) values (?,%3$s)".trim(), colid, Common.CombineStrings(",", fields), Common.CombineStrings(",", fieldvalues));
            return sql;
        }
        catch (Error ERR) { return null; }
    }

    /**
     * Reads the .shp (points, polylines, polygons, also with Z) and its .dbf into a new feature
     * layer named targetFeaturename; every dbf column becomes a text field. A multi-part record
     * gives one feature per part, each with the record's attributes. Coordinates are taken as
     * they are (the project's plane coordinates).
     */
    public boolean Import(String filename, ProjectWorkspace projectworkspace, String targetFeaturename, Handler progressActionable)
    {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
            // A .shp starts with the big-endian file code 9994; anything else is rejected before a
            // layer is created.
            if (dis.readInt() != 9994) return false;
            // Skips the five unused big-endian ints. The file length that follows counts 16-bit
            // words, and the version after it is read and dropped.
            dis.skipBytes(20);
            FileLength = dis.readInt();
            BitConverter.readLittleInt(dis);
            ShapeType = BitConverter.readLittleInt(dis);
            // The bounding ranges are little-endian doubles; after them the stream stands at byte
            // 100, where the first record header begins.
            Xmin = BitConverter.readLittleDouble(dis); Ymin = BitConverter.readLittleDouble(dis);
            Xmax = BitConverter.readLittleDouble(dis); Ymax = BitConverter.readLittleDouble(dis);
            Zmin = BitConverter.readLittleDouble(dis); Zmax = BitConverter.readLittleDouble(dis);
            Mmin = BitConverter.readLittleDouble(dis); Mmax = BitConverter.readLittleDouble(dis);
            EGeometryType type;
            // The Z variants (11, 13, 15) map to the same layer types as 1, 3 and 5, and their Z
            // values are later dropped. Any other code ends the import with a message.
            switch (ShapeType) {
                case 1: case 11: type = EGeometryType.POINT; break;
                case 3: case 13: type = EGeometryType.POLYLINE; break;
                case 5: case 15: type = EGeometryType.POLYGON; break;
                default:
                    sendMessage(progressActionable, MessageIndex_Msg, "不支持的shp类型:" + ShapeType);
                    return false;
            }
            // Drops the last four characters, so the name is expected to end in a four-character
            // extension such as .shp; the .dbf and .cpg are looked up next to it.
            String base = filename.substring(0, filename.length() - 4);
            List<String[]> rows = new ArrayList<String[]>();
            List<String> names = readDbf(base, rows);
            List<LayerField> fields = new ArrayList<LayerField>();
            // At most 255 dbf columns become fields. Each keeps its dbf name for display and is
            // stored in a column named by position, so the third column becomes F3.
            for (int i = 0; i < names.size() && i < 255; i++) {
                LayerField lf = new LayerField();
                lf.SetFieldName(names.get(i));
                lf.SetDataFieldName("F" + (i + 1));
                fields.add(lf);
            }
            BasicValue oRe = new BasicValue();
            // On failure the layer is null and oRe carries the reason shown to the user.
            FeatureLayer layer = projectworkspace.createFeatureLayer(targetFeaturename, fields, type, oRe);
            if (layer == null) {
                sendMessage(progressActionable, MessageIndex_Msg, oRe.getString());
                return false;
            }
            int count = 0, lastPercent = -1;
            SQLiteDatabase sdb = layer.getDataset().getDataSource().GetSQLiteDatabase().GetSQLiteDatabase();
            // All inserts share one transaction, and endTransaction in the finally commits only
            // after setTransactionSuccessful. A runtime exception in the loop therefore rolls back
            // every feature, while cancelling or reaching the end of the file leaves the loop
            // normally and commits what was read.
            sdb.beginTransaction();
            try {
                while (!m_IsCancel) {
                    // ShapeType % 10 groups each plain type with its Z variant (11 % 10 == 1). The
                    // switch above leaves only 1, 3 or 5 as results, so the last branch is always
                    // a polygon.
                    ShpObj obj = ShapeType % 10 == 1 ? (ShapeType == 1 ? new Point() : new PointZ())
                            : ShapeType % 10 == 3 ? (ShapeType == 3 ? new Polyline() : new PolylineZ())
                            : (ShapeType == 5 ? new Polygon() : new PolygonZ());
                    // ReadData returns false once the stream ends or a record cannot be read, and
                    // that is how the loop stops.
                    if (!obj.ReadData(dis)) break;
                    HashMap<String, Object> values = new HashMap<String, Object>();
                    // Record numbers are 1-based, so record 1 takes dbf row 0; a number outside
                    // the rows leaves the feature without attributes.
                    String[] row = obj.RecordNumber >= 1 && obj.RecordNumber <= rows.size() ? rows.get(obj.RecordNumber - 1) : null;
                    // row has one entry per dbf column and fields never has more entries, so
                    // row[i] stays in range.
                    for (int i = 0; row != null && i < fields.size(); i++) values.put(fields.get(i).GetFieldName(), row[i]);
                    // A multi-part record can give several geometries, or none when every part is
                    // too short, and each one that is added gets the same attribute map.
                    for (Geometry g : toGeometries(obj, type)) {
                        int id = layer.AddGeometry(g);
                        if (id >= 0) {
                            count++;
                            // Attributes are written after AddGeometry because the update is keyed
                            // by the new feature id.
                            if (!values.isEmpty()) layer.getDataset().UpdateFieldsValue(String.valueOf(id), values);
                        }
                    }
                    // Percent of dbf rows reached; for example, record 37 of 200 gives 18. A
                    // message is sent only when this whole number changes, so a large file sends
                    // about a hundred progress messages. Without a dbf the value stays 0.
                    int percent = rows.isEmpty() ? 0 : obj.RecordNumber * 100 / rows.size();
                    if (progressActionable != null && percent != lastPercent) {
                        lastPercent = percent;
                        progressActionable.sendMessage(progressActionable.obtainMessage(MessageIndex_Progress,
                                new Object[]{"导入数据  [" + obj.RecordNumber + "/" + rows.size() + "]", obj.RecordNumber, rows.size()}));
                    }
                }
                sdb.setTransactionSuccessful();
            } finally {
                sdb.endTransaction();
            }
            // The layer extent and map selections are refreshed once after the transaction, not
            // for each feature.
            layer.refreshExtend();
            layer.saveLayerExtend();
            if (projectworkspace.getMap() != null) projectworkspace.getMap().InitialSelections();
            sendMessage(progressActionable, MessageIndex_Msg, "导入完成,共" + count + "个图形");
            // A file that yields no stored geometry returns false even though the empty layer was
            // created.
            return count > 0;
        } catch (IOException e) {
            Common.LogE("ImportShapefile-Import", e.getMessage());
            return false;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    /**
     * A null handler makes progress and result messages optional.
     */
    private static void sendMessage(Handler handler, int what, String text) {
        if (handler != null) handler.sendMessage(handler.obtainMessage(what, text));
    }

    /**
     * One geometry per part; a polygon ring's repeated closing point is dropped.
     */
    private List<Geometry> toGeometries(ShpObj obj, EGeometryType type) {
        // Polygon, PolylineZ and PolygonZ all extend Polyline, so the third branch handles every
        // multi-part shape, and type decides between rings and lines. Z and M values are discarded
        // because GetCoordinates sets z to 0.
        List<Geometry> list = new ArrayList<Geometry>();
        if (obj instanceof Point) {
            list.add(new com.zalranor.comlib.mobgis.api.geometry.Point(((Point) obj).X, ((Point) obj).Y));
        } else if (obj instanceof PointZ) {
            list.add(new com.zalranor.comlib.mobgis.api.geometry.Point(((PointZ) obj).X, ((PointZ) obj).Y));
        } else if (obj instanceof Polyline) {
            Polyline pl = (Polyline) obj;
            List<Coordinate> all = pl.GetCoordinates();
            for (int p = 0; p < pl.NumParts; p++) {
                // Parts holds the index of each part's first point, and a part ends where the next
                // one begins, or at NumPoints for the last part. For example, Parts [0, 5] with 9
                // points gives points 0-4 and 5-8.
                int end = p + 1 < pl.NumParts ? pl.Parts.get(p + 1) : pl.NumPoints;
                List<Coordinate> part = new ArrayList<Coordinate>(all.subList(pl.Parts.get(p), end));
                if (type == EGeometryType.POLYGON) {
                    // Each ring, outer or hole, becomes its own polygon. A ring left with fewer
                    // than three points after its closing point is dropped is skipped, and so is a
                    // line part with a single point.
                    if (part.size() > 1 && part.get(0).Equal(part.get(part.size() - 1))) part.remove(part.size() - 1);
                    if (part.size() < 3) continue;
                    com.zalranor.comlib.mobgis.api.geometry.Polygon g = new com.zalranor.comlib.mobgis.api.geometry.Polygon();
                    g.SetAllCoordinateList(part);
                    list.add(g);
                } else if (part.size() > 1) {
                    com.zalranor.comlib.mobgis.api.geometry.Polyline g = new com.zalranor.comlib.mobgis.api.geometry.Polyline();
                    g.SetAllCoordinateList(part);
                    list.add(g);
                }
            }
        }
        return list;
    }

    /**
     * dBASE table beside the .shp: returns the column names and fills rows (text, trimmed). The
     * code page comes from the .cpg file, GBK when there is none.
     */
    private static List<String> readDbf(String base, List<String[]> rows) throws IOException {
        List<String> names = new ArrayList<String>();
        File dbf = new File(base + ".dbf");
        // The upper-case name is tried only when the lower-case file is absent. With neither file,
        // no columns or rows are returned and the layer gets no fields.
        if (!dbf.exists()) dbf = new File(base + ".DBF");
        if (!dbf.exists()) return names;
        Charset cs = Charset.forName("GBK");
        File cpg = new File(base + ".cpg");
        if (cpg.exists()) {
            try {
                // The .cpg holds the code page name as ASCII text; surrounding whitespace and line
                // breaks are trimmed before lookup.
                cs = Charset.forName(new String(Common.ReadAllBytes(cpg), StandardCharsets.US_ASCII).trim());
            } catch (IllegalArgumentException e) {
                // unknown code page: keep GBK
            }
        }
        ByteBuffer bb = ByteBuffer.wrap(Common.ReadAllBytes(dbf)).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields are little-endian: record count at byte 4, header length at byte 8 and
        // record length at byte 10, with the shorts masked so they read as unsigned.
        int recordCount = bb.getInt(4), headerLength = bb.getShort(8) & 0xFFFF, recordLength = bb.getShort(10) & 0xFFFF;
        List<Integer> widths = new ArrayList<Integer>();
        // Field descriptors are 32 bytes each, starting at byte 32 and running until the 0x0D
        // terminator or the header end. The name is up to 11 null-padded bytes, and the width is
        // the byte at offset 16.
        for (int pos = 32; pos + 32 <= headerLength && bb.get(pos) != 0x0D; pos += 32) {
            int len = 0;
            while (len < 11 && bb.get(pos + len) != 0) len++;
            names.add(new String(bb.array(), pos, len, cs).trim());
            widths.add(bb.get(pos + 16) & 0xFF);
        }
        for (int r = 0; r < recordCount; r++) {
            // Each record starts with a one-byte deletion flag, hence the +1. With header length
            // 97 and record length 21, record 2 starts its first field at byte 140.
            int pos = headerLength + r * recordLength + 1;
            // Stops at the first record that would run past the end of the file, so a truncated
            // .dbf yields only its complete rows.
            if (pos + recordLength - 1 > bb.capacity()) break;
            String[] row = new String[widths.size()];
            for (int i = 0; i < widths.size(); i++) {
                row[i] = new String(bb.array(), pos, widths.get(i), cs).trim();
                pos += widths.get(i);
            }
            rows.add(row);
        }
        return names;
    }

    /**
     * Base of the record readers. RecordNumber and ContentLength come from the big-endian record
     * header, with ContentLength in 16-bit words; the defaults here read and write nothing and
     * return false.
     */
    class ShpObj {
        public int RecordNumber;
        public int ContentLength;

        public boolean ReadData(DataInputStream dis) throws EOFException {
            return false;
        }

        public boolean SaveData(FileOutputStream fos) {
            return false;
        }

        public void CalculateLength() {
        }
    }

    class Point extends ShpObj {
        double X, Y;

        public boolean ReadData(DataInputStream dis) throws EOFException {
            try {
                RecordNumber = dis.readInt();
                ContentLength = dis.readInt();
                // The record's own shape type is read and ignored, because the file header's type
                // has already chosen this class.
                dis.readInt();
                X = BitConverter.readLittleDouble(dis);
                Y = BitConverter.readLittleDouble(dis);
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        public void CalculateLength() {
            // 10 words is 20 bytes: the shape type plus X and Y.
            ContentLength = 10;
        }
    }

    class PointZ extends ShpObj {
        double X, Y, Z, M;

        public boolean ReadData(DataInputStream dis) {
            try {
                RecordNumber = dis.readInt();
                ContentLength = dis.readInt();
                dis.readInt();
                X = BitConverter.readLittleDouble(dis);
                Y = BitConverter.readLittleDouble(dis);
                Z = BitConverter.readLittleDouble(dis);
                M = BitConverter.readLittleDouble(dis);
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        public void CalculateLength() {
            ContentLength = 36;
        }
    }

    class Polyline extends ShpObj {
        double Box[] = new double[4];     /* Bounding Box */
        int NumParts, NumPoints;
        List<Integer> Parts;
        List<Point> Points;

        public boolean ReadData(DataInputStream dis) {
            try {
                // The lists are recreated on each read, so a reused object never keeps parts or
                // points from an earlier record.
                Box = new double[4];
                Parts = new ArrayList();
                Points = new ArrayList();
                RecordNumber = dis.readInt();
                ContentLength = dis.readInt();
                dis.readInt();
                Box[0] = BitConverter.readLittleDouble(dis);
                Box[1] = BitConverter.readLittleDouble(dis);
                Box[2] = BitConverter.readLittleDouble(dis);
                Box[3] = BitConverter.readLittleDouble(dis);
                NumParts = BitConverter.readLittleInt(dis);
                NumPoints = BitConverter.readLittleInt(dis);
                for (int i = 0; i < NumParts; i++) {
                    Parts.add(BitConverter.readLittleInt(dis));
                }
                for (int i = 0; i < NumPoints; i++) {
                    Point p = new Point();
                    p.X = BitConverter.readLittleDouble(dis);
                    p.Y = BitConverter.readLittleDouble(dis);
                    Points.add(p);
                }
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        public void CalculateLength() {
            ContentLength = 22 + ((NumParts + NumPoints) * 2);
        }

        public List<Coordinate> GetCoordinates()
        {
            List<Coordinate> lis = new ArrayList<Coordinate>();
            if (Points != null)
            {
                for (Point p : Points) {
                    lis.add(new Coordinate(p.X, p.Y,0));
                }
            }
            return lis;
        }
    }

    class PolylineZ extends Polyline {
        double ZMin, ZMax;
        List<Double> ZArray;
        double MMin, MMax;
        List<Double> MArray;

        public boolean ReadData(DataInputStream dis) {
            try {
                Box = new double[4];
                Parts = new ArrayList();
                Points = new ArrayList();
                ZArray = new ArrayList<Double>();
                MArray = new ArrayList<Double>();
                RecordNumber = dis.readInt();
                ContentLength = dis.readInt();
                dis.readInt();
                Box[0] = BitConverter.readLittleDouble(dis);
                Box[1] = BitConverter.readLittleDouble(dis);
                Box[2] = BitConverter.readLittleDouble(dis);
                Box[3] = BitConverter.readLittleDouble(dis);
                NumParts = BitConverter.readLittleInt(dis);
                NumPoints = BitConverter.readLittleInt(dis);
                for (int i = 0; i < NumParts; i++) {
                    Parts.add(BitConverter.readLittleInt(dis));
                }
                for (int i = 0; i < NumPoints; i++) {
                    Point p = new Point();
                    p.X = BitConverter.readLittleDouble(dis);
                    p.Y = BitConverter.readLittleDouble(dis);
                    Points.add(p);
                }
                ZMin = BitConverter.readLittleDouble(dis);
                ZMax = BitConverter.readLittleDouble(dis);
                for (int i = 0; i < NumPoints; i++) {
                    ZArray.add(BitConverter.readLittleDouble(dis));
                }
                // The M block is optional: without it, the content is 60 bytes plus 4 per part
                // plus 24 per point. So with 1 part and 3 points, a content length of 68 words
                // means no M values, and anything longer means the M range and array follow.
                if (ContentLength * 2 > 60 + NumParts * 4 + NumPoints * 24) {
                    MMin = BitConverter.readLittleDouble(dis);
                    MMax = BitConverter.readLittleDouble(dis);
                    for (int i = 0; i < NumPoints; i++) {
                        MArray.add(BitConverter.readLittleDouble(dis));
                    }
                }
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        public void CalculateLength() {
            // In 16-bit words: 22 for the shape type, box and counts, 2 per part index, 16 for the
            // Z and M ranges and 16 per point for X, Y, Z and M.
            ContentLength = 22 + (NumParts * 2) + 16 + (NumPoints * 16);
        }
    }

    /**
     * Polygon records share the polyline layout; only the layer type passed to toGeometries makes
     * their parts rings.
     */
    class Polygon extends Polyline {
        public boolean ReadData(DataInputStream dis) {
            return super.ReadData(dis);
        }

        public void CalculateLength() {
            super.CalculateLength();
        }
    }

    class PolygonZ extends PolylineZ {
        public boolean ReadData(DataInputStream dis) {
            return super.ReadData(dis);
        }

        public void CalculateLength() {
            super.CalculateLength();
        }
    }
}
