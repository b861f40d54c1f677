/*
 * Stores one transformation method with its parameters and applies it in two stages that
 * CoordinateSystem calls separately. datumForward and datumInverse act on geocentric X/Y/Z for the
 * three- and seven-parameter methods. planeForward and planeInverse act on projected x/y/z for the
 * shift and four-parameter methods. Each stage returns the input array itself when the method
 * belongs to the other stage or is enNull, so running both stages applies the method exactly once.
 * Parameters persist as text through ToConfigInfo and LoadConfigInfo, which Clone also reuses.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

import java.util.HashMap;

/**
 * 坐标转换参数（WGS84 → 本坐标系）。
 * <ul>
 * <li>enXYZMove: plane shift, x += BiasX (east), y += BiasY (north), z += BiasZ;</li>
 * <li>enThreePara: geocentric shift P31..P33 (m) applied to WGS84 X/Y/Z;</li>
 * <li>enFourPara: plane P41/P42 shift east/north (m), P43 rotation (degrees, counter-clockwise),
 * P44 scale (ppm): x' = P41 + m(x cosT - y sinT), y' = P42 + m(x sinT + y cosT);</li>
 * <li>enServenPara: Bursa-Wolf P71..P73 shift (m), P74..P76 rotations (arc seconds), P77 scale
 * (ppm): X' = T + (1+k)·R·X with R = [[1,rz,-ry],[-rz,1,rx],[ry,-rx,1]].</li>
 * </ul>
 * Parameters come in as text from the settings screen; empty or unreadable text counts as 0.
 */
public class PMTranslate {
    /**
     * Selects which parameter group takes effect; the other groups stay stored but are ignored.
     */
    private ECoorTransMethod m_Method = ECoorTransMethod.enNull;
    private double m_P31, m_P32, m_P33;
    private double m_P41, m_P42, m_P43, m_P44;
    private double m_P71, m_P72, m_P73, m_P74, m_P75, m_P76, m_P77;
    private double m_BiasX, m_BiasY, m_BiasZ;

    /**
     * Null, blank or non-numeric text gives 0; e.g. " 12.5 " gives 12.5 and "abc" gives 0.
     */
    private static double parse(String s) {
        if (s == null) return 0;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public ECoorTransMethod GetPMCoorTransMethod() { return m_Method; }
    /**
     * Null resets the method to enNull, so m_Method is never null and its name() calls stay valid.
     */
    public void SetPMCoorTransMethod(ECoorTransMethod method) { m_Method = method == null ? ECoorTransMethod.enNull : method; }
    public String GetPMCoorTransMethodName() { return m_Method.name(); }

    /**
     * Unknown names give enNull.
     */
    public void SetPMCoorTransMethodName(String name) {
        // Matching is exact and case-sensitive against the constant names, e.g. "enFourPara".
        m_Method = ECoorTransMethod.enNull;
        for (ECoorTransMethod m : ECoorTransMethod.values()) {
            if (m.name().equals(name)) m_Method = m;
        }
    }

    public double GetTransToP31() { return m_P31; }
    public double GetTransToP32() { return m_P32; }
    public double GetTransToP33() { return m_P33; }
    public double GetTransToP41() { return m_P41; }
    public double GetTransToP42() { return m_P42; }
    public double GetTransToP43() { return m_P43; }
    public double GetTransToP44() { return m_P44; }
    public double GetTransToP71() { return m_P71; }
    public double GetTransToP72() { return m_P72; }
    public double GetTransToP73() { return m_P73; }
    public double GetTransToP74() { return m_P74; }
    public double GetTransToP75() { return m_P75; }
    public double GetTransToP76() { return m_P76; }
    public double GetTransToP77() { return m_P77; }
    public double getBiasX() { return m_BiasX; }
    public double getBiasY() { return m_BiasY; }
    public double getBiasZ() { return m_BiasZ; }

    public void SetTransToP31(String v) { m_P31 = parse(v); }
    public void SetTransToP32(String v) { m_P32 = parse(v); }
    public void SetTransToP33(String v) { m_P33 = parse(v); }
    public void SetTransToP41(String v) { m_P41 = parse(v); }
    public void SetTransToP42(String v) { m_P42 = parse(v); }
    public void SetTransToP43(String v) { m_P43 = parse(v); }
    public void SetTransToP44(String v) { m_P44 = parse(v); }
    public void SetTransToP71(String v) { m_P71 = parse(v); }
    public void SetTransToP72(String v) { m_P72 = parse(v); }
    public void SetTransToP73(String v) { m_P73 = parse(v); }
    public void SetTransToP74(String v) { m_P74 = parse(v); }
    public void SetTransToP75(String v) { m_P75 = parse(v); }
    public void SetTransToP76(String v) { m_P76 = parse(v); }
    public void SetTransToP77(String v) { m_P77 = parse(v); }
    public void SetBiasX(String v) { m_BiasX = parse(v); }
    public void SetBiasY(String v) { m_BiasY = parse(v); }
    public void SetBiasZ(String v) { m_BiasZ = parse(v); }

    /**
     * "PMTransMethod=...,P31=...,...,BiasZ=..." for the coordinate-system config string.
     */
    public String ToConfigInfo() {
        // Value order must match KEYS index by index, or values are written under the wrong keys.
        double[] v = {m_P31, m_P32, m_P33, m_P41, m_P42, m_P43, m_P44, m_P71, m_P72, m_P73, m_P74, m_P75, m_P76, m_P77, m_BiasX, m_BiasY, m_BiasZ};
        StringBuilder sb = new StringBuilder("PMTransMethod=").append(m_Method.name());
        for (int i = 0; i < KEYS.length; i++) {
            sb.append(',').append(KEYS[i]).append('=').append(v[i]);
        }
        return sb.toString();
    }

    /**
     * KEYS is also the key set LoadConfigInfo reads, so a key added here needs a matching setter
     * call there.
     */
    private static final String[] KEYS = {"P31", "P32", "P33", "P41", "P42", "P43", "P44", "P71", "P72", "P73", "P74", "P75", "P76", "P77", "BiasX", "BiasY", "BiasZ"};

    void LoadConfigInfo(HashMap<String, String> map) {
        // A missing PMTransMethod keeps the current method, but a missing parameter key gives
        // map.get null and so resets that parameter to 0.
        if (map.containsKey("PMTransMethod")) SetPMCoorTransMethodName(map.get("PMTransMethod"));
        SetTransToP31(map.get("P31")); SetTransToP32(map.get("P32")); SetTransToP33(map.get("P33"));
        SetTransToP41(map.get("P41")); SetTransToP42(map.get("P42")); SetTransToP43(map.get("P43")); SetTransToP44(map.get("P44"));
        SetTransToP71(map.get("P71")); SetTransToP72(map.get("P72")); SetTransToP73(map.get("P73")); SetTransToP74(map.get("P74"));
        SetTransToP75(map.get("P75")); SetTransToP76(map.get("P76")); SetTransToP77(map.get("P77"));
        SetBiasX(map.get("BiasX")); SetBiasY(map.get("BiasY")); SetBiasZ(map.get("BiasZ"));
    }

    PMTranslate Clone() {
        PMTranslate p = new PMTranslate();
        HashMap<String, String> map = new HashMap<String, String>();
        // Round-trips through the config text; Double.toString output parses back to the same
        // double, so the copy matches exactly.
        for (String kv : ToConfigInfo().split(",")) {
            String[] a = kv.split("=");
            map.put(a[0], a[1]);
        }
        p.LoadConfigInfo(map);
        return p;
    }

    /**
     * True for the methods that change the datum (three and seven parameters).
     */
    boolean isDatumTransform() {
        // Only these two methods touch the datum; without them toWGS84 and fromWGS84 skip the
        // geocentric round trip.
        return m_Method == ECoorTransMethod.enThreePara || m_Method == ECoorTransMethod.enServenPara;
    }

    /**
     * Radians per arc second, about 4.848e-6; converts P74..P76.
     */
    private static final double SEC = Math.PI / 180 / 3600;

    /**
     * Geocentric X/Y/Z from WGS84 to this system.
     */
    double[] datumForward(double[] p) {
        if (m_Method == ECoorTransMethod.enThreePara) {
            // E.g. P31 = -100 turns a WGS84 X of 3000000 into 2999900.
            return new double[]{p[0] + m_P31, p[1] + m_P32, p[2] + m_P33};
        }
        if (m_Method == ECoorTransMethod.enServenPara) {
            // P77 is in ppm, so 2 gives s = 1.000002; the small rotations enter the matrix
            // directly as radians, without sines.
            double s = 1 + m_P77 * 1e-6, rx = m_P74 * SEC, ry = m_P75 * SEC, rz = m_P76 * SEC;
            return new double[]{
                    m_P71 + s * (p[0] + rz * p[1] - ry * p[2]),
                    m_P72 + s * (-rz * p[0] + p[1] + rx * p[2]),
                    m_P73 + s * (ry * p[0] - rx * p[1] + p[2])};
        }
        return p;
    }

    /**
     * Geocentric X/Y/Z from this system back to WGS84 (exact inverse of datumForward).
     */
    double[] datumInverse(double[] p) {
        if (m_Method == ECoorTransMethod.enThreePara) {
            return new double[]{p[0] - m_P31, p[1] - m_P32, p[2] - m_P33};
        }
        if (m_Method == ECoorTransMethod.enServenPara) {
            double s = 1 + m_P77 * 1e-6, rx = m_P74 * SEC, ry = m_P75 * SEC, rz = m_P76 * SEC;
            // The forward matrix; the inverse solves m·X = b for X.
            double[][] m = {{1, rz, -ry}, {-rz, 1, rx}, {ry, -rx, 1}};
            // Undoes the shift and then the scale, leaving b = m·X with X the WGS84 point.
            double[] b = {(p[0] - m_P71) / s, (p[1] - m_P72) / s, (p[2] - m_P73) / s};
            // Determinant by cofactor expansion along the first row; it is near 1 for small
            // arc-second rotations.
            double det = m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                    - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                    + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
            double[] r = new double[3];
            // Cramer's rule: column i of a copy of m is replaced by b, and that determinant
            // divided by det gives X_i.
            for (int i = 0; i < 3; i++) {
                // Rows are cloned so that replacing a column never alters m for the next i.
                double[][] c = {m[0].clone(), m[1].clone(), m[2].clone()};
                for (int row = 0; row < 3; row++) c[row][i] = b[row];
                r[i] = (c[0][0] * (c[1][1] * c[2][2] - c[1][2] * c[2][1])
                        - c[0][1] * (c[1][0] * c[2][2] - c[1][2] * c[2][0])
                        + c[0][2] * (c[1][0] * c[2][1] - c[1][1] * c[2][0])) / det;
            }
            return r;
        }
        return p;
    }

    /**
     * Plane x(east)/y(north)/z after projection, WGS84-based to this system.
     */
    double[] planeForward(double[] p) {
        if (m_Method == ECoorTransMethod.enXYZMove) {
            // Each bias is added to its axis, e.g. BiasX 10 moves x 100 to 110.
            return new double[]{p[0] + m_BiasX, p[1] + m_BiasY, p[2] + m_BiasZ};
        }
        if (m_Method == ECoorTransMethod.enFourPara) {
            // P44 is in ppm and P43 in degrees; e.g. P43 = 90 and P44 = 0 map (1, 0) to (P41, P42
            // + 1), a counter-clockwise turn, and z passes through unchanged.
            double m = 1 + m_P44 * 1e-6, t = Math.toRadians(m_P43);
            return new double[]{m_P41 + m * (p[0] * Math.cos(t) - p[1] * Math.sin(t)),
                    m_P42 + m * (p[0] * Math.sin(t) + p[1] * Math.cos(t)), p[2]};
        }
        return p;
    }

    double[] planeInverse(double[] p) {
        if (m_Method == ECoorTransMethod.enXYZMove) {
            return new double[]{p[0] - m_BiasX, p[1] - m_BiasY, p[2] - m_BiasZ};
        }
        if (m_Method == ECoorTransMethod.enFourPara) {
            double m = 1 + m_P44 * 1e-6, t = Math.toRadians(m_P43);
            // Undoes the shift and then the scale, then rotates by -t: x = u·cosT + v·sinT, y =
            // -u·sinT + v·cosT.
            double u = (p[0] - m_P41) / m, v = (p[1] - m_P42) / m;
            return new double[]{u * Math.cos(t) + v * Math.sin(t), -u * Math.sin(t) + v * Math.cos(t), p[2]};
        }
        return p;
    }
}
