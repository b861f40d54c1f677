package com.zalranor.comlib.mobgis.api.iodata;

import android.os.Handler;

import com.zalranor.comlib.mobgis.api.common.BitConverter;
import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.geometry.Coordinate;
import com.zalranor.comlib.mobgis.api.geometry.Geometry;
import com.zalranor.comlib.mobgis.api.workspace.ProjectWorkspace;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImportShapefile {
    int ShapeType = 0;
    int FileLength = 0;
    String fileName = "导入Shp图层";
    double Xmin,Xmax,Ymin,Ymax,Zmin,Zmax,Mmin,Mmax;
    public static final int MessageIndex_Msg = 1;
    public static final int MessageIndex_Progress = 10;
    private boolean m_IsCancel = false;
    public void setCancel() { m_IsCancel = true; }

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

    public boolean Import(String filename, ProjectWorkspace projectworkspace, String targetFeaturename, Handler progressActionable)
    {
        return false;
    }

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
                dis.readInt();
                X = BitConverter.readLittleDouble(dis);
                Y = BitConverter.readLittleDouble(dis);
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        public void CalculateLength() {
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
                MMin = BitConverter.readLittleDouble(dis);
                MMax = BitConverter.readLittleDouble(dis);
                for (int i = 0; i < NumPoints; i++) {
                    MArray.add(BitConverter.readLittleDouble(dis));
                }
                return true;
            } catch (Exception err) {
                return false;
            }
        }

        public void CalculateLength() {
            ContentLength = 22 + (NumParts * 2) + 16 + (NumPoints * 16);
        }
    }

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
