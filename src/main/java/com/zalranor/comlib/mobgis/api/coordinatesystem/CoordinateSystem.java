package com.zalranor.comlib.mobgis.api.coordinatesystem;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.util.HashMap;

/**
 * 坐标系基类：椭球参数、转换参数(PMTranslate)以及经纬度(BL)与平面坐标(XY)的互算。
 * <p>
 * The "WithTranslate" methods move between systems through WGS84: the source system's datum
 * parameters are undone, the target's applied, then the plane parameters (shift / four
 * parameters) of the projecting system are applied to its X/Y. A system converting to or from
 * itself applies no parameters.
 */
public abstract class CoordinateSystem {
    String _Name = "";
    boolean _IsProjectionCoord = false;
    /** semi-major axis (m) */
    double _A = 6378137;
    /** semi-minor axis (m) */
    double _B = 6356752.314245179;
    /** inverse flattening */
    double _f = 298.257223563;
    /** 0 geographic, 1 projected */
    int _CoordinateSystemType = 0;
    String _DefaultSpheroidName = "WGS84";
    String _SpheroidName = "WGS84";
    PMTranslate _PMTranslate = null;

    void setSpheroid(String name, double a, double inverseFlattening) {
        _DefaultSpheroidName = name;
        _SpheroidName = name;
        _A = a;
        _f = inverseFlattening;
        _B = a * (1 - 1 / inverseFlattening);
    }

    public String GetName() { return _Name; }
    public boolean getIsProjectionCoord() { return _IsProjectionCoord; }
    public double GetA() { return _A; }
    public double GetB() { return _B; }
    public double Getf() { return _f; }
    public void SetA(double a) { _A = a; }
    public void SetB(double b) { _B = b; }
    public void Setf(double f) { _f = f; }
    public String getDefaultSpheroidName() { return _DefaultSpheroidName; }
    public String getSpheroidName() { return _SpheroidName; }
    public void setSpheroidName(String name) { _SpheroidName = name; }

    public PMTranslate GetPMTranslate() {
        if (_PMTranslate == null) _PMTranslate = new PMTranslate();
        return _PMTranslate;
    }

    /**
     * 经纬度(度) → 平面坐标；结果带入参经纬度
     */
    public abstract Coordinate ConvertBLToXY(double L, double B);

    /**
     * 平面坐标 → 经纬度；结果保留入参 X/Y
     */
    public abstract Coordinate ConvertXYToBL(double X, double Y);

    public Coordinate ConvertXYToBL(Coordinate xy) {
        Coordinate c = ConvertXYToBL(xy.getX(), xy.getY());
        return new Coordinate(c.getX(), c.getY(), xy.getZ(), c.getGeoX(), c.getGeoY());
    }

    /**
     * Longitude/latitude/height given in the source system → X/Y of this system. The result keeps
     * the given longitude and latitude as its geo values.
     */
    public Coordinate ConvertBLtoXYWithTranslate(double L, double B, double H, CoordinateSystem source) {
        boolean translate = source != null && source != this;
        double[] blh = {L, B, H};
        if (translate) blh = fromWGS84(source.toWGS84(blh));
        Coordinate c = ConvertBLToXY(blh[0], blh[1]);
        double[] xyz = {c.getX(), c.getY(), blh[2]};
        if (translate) xyz = GetPMTranslate().planeForward(xyz);
        return new Coordinate(xyz[0], xyz[1], xyz[2], L, B);
    }

    public Coordinate ConvertXYtoBLWithTranslate(Coordinate xy, CoordinateSystem target) {
        return ConvertXYtoBLWithTranslate(xy.getX(), xy.getY(), xy.getZ(), target);
    }

    /**
     * X/Y of this system → longitude/latitude in the target system. The result is a geographic
     * coordinate: X = GeoX = longitude, Y = GeoY = latitude, Z = height.
     */
    public Coordinate ConvertXYtoBLWithTranslate(double X, double Y, double Z, CoordinateSystem target) {
        boolean translate = target != null && target != this;
        double[] xyz = {X, Y, Z};
        if (translate) xyz = GetPMTranslate().planeInverse(xyz);
        Coordinate bl = ConvertXYToBL(xyz[0], xyz[1]);
        double[] blh = {bl.getGeoX(), bl.getGeoY(), xyz[2]};
        if (translate) blh = target.fromWGS84(toWGS84(blh));
        return new Coordinate(blh[0], blh[1], blh[2], blh[0], blh[1]);
    }

    /**
     * Longitude/latitude/height of this datum → WGS84 (only three/seven parameters change them).
     */
    double[] toWGS84(double[] blh) {
        PMTranslate pm = GetPMTranslate();
        if (!pm.isDatumTransform()) return blh;
        double[] xyz = pm.datumInverse(Projection_XYZ.ConvertBLHToXYZ(blh[0], blh[1], blh[2], this));
        return Projection_XYZ.ConvertXYZToBLH(xyz[0], xyz[1], xyz[2], Coordinate_WGS1984.Instance());
    }

    double[] fromWGS84(double[] blh) {
        PMTranslate pm = GetPMTranslate();
        if (!pm.isDatumTransform()) return blh;
        double[] xyz = pm.datumForward(Projection_XYZ.ConvertBLHToXYZ(blh[0], blh[1], blh[2], Coordinate_WGS1984.Instance()));
        return Projection_XYZ.ConvertXYZToBLH(xyz[0], xyz[1], xyz[2], this);
    }

    public CoordinateSystem Clone() {
        CoordinateSystem cs = CreateCoordinateSystem(_Name);
        cs._A = _A;
        cs._B = _B;
        cs._f = _f;
        cs._SpheroidName = _SpheroidName;
        if (_PMTranslate != null) cs._PMTranslate = _PMTranslate.Clone();
        return cs;
    }

    public String ToCoordSystemFileInfo() {
        return _Name;
    }

    public String ToCoordSystemESRIWKTName() {
        return _Name;
    }

    /**
     * "key=value" pairs joined by ","; read back by CreateCoordinateSystemByConfig.
     */
    public String ToCoordSystemConfigInfo() {
        return "Name=" + _Name + ",IsProjectionCoord=" + _IsProjectionCoord + ",A=" + _A + ",B=" + _B + ",f=" + _f
                + ",DefaultSpheroidName=" + _DefaultSpheroidName + ",SpheroidName=" + _SpheroidName
                + "," + GetPMTranslate().ToConfigInfo();
    }

    void loadCoordSystemConfigInfo(HashMap<String, String> coordSystemConfigParamsMap) {
    }

    /**
     * Names as stored in the project: WGS1984, BeiJing1954, CGCS2000, XiAn1980, UTM, WebMercator.
     * Any other name (also "") gives WGS1984.
     */
    public static CoordinateSystem CreateCoordinateSystem(String name) {
        String n = name == null ? "" : name.trim();
        if (n.equals("BeiJing1954")) return new Coordinate_BeiJing1954();
        if (n.equals("CGCS2000")) return new Coordinate_CGCS2000();
        if (n.equals("XiAn1980")) return new Coordinate_XiAn1980();
        if (n.equals("UTM")) return new Coordinate_UTM();
        if (n.equals("WebMercator")) return new Coordinate_WebMercator();
        return new Coordinate_WGS1984();
    }

    public static CoordinateSystem CreateCoordinateSystemByConfig(String config) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (config != null) {
            for (String kv : config.split(",")) {
                int p = kv.indexOf('=');
                if (p > 0) map.put(kv.substring(0, p).trim(), kv.substring(p + 1).trim());
            }
        }
        CoordinateSystem cs = CreateCoordinateSystem(map.get("Name"));
        try {
            if (map.containsKey("A")) cs._A = Double.parseDouble(map.get("A"));
            if (map.containsKey("B")) cs._B = Double.parseDouble(map.get("B"));
            if (map.containsKey("f")) cs._f = Double.parseDouble(map.get("f"));
        } catch (NumberFormatException e) {
            // keep the defaults of the named system
        }
        if (map.containsKey("SpheroidName")) cs._SpheroidName = map.get("SpheroidName");
        if (cs._IsProjectionCoord) cs.loadCoordSystemConfigInfo(map);
        cs.GetPMTranslate().LoadConfigInfo(map);
        return cs;
    }
}
