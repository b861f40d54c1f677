// Stand-in for Baidu Location SDK BDLocation (not available): one position fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final int locType;
    private final String time;

    /**
     * Values are fixed at construction, and only code in this package (LocationClient) can build
     * one, whereas the SDK's BDLocation has a public constructor and setters.
     */
    BDLocation(double latitude, double longitude, float radius, float direction, int locType, String time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.locType = locType;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees. */
    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    /** Time of the fix, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS location successful!";
            case TypeNetWorkLocation:
                return "NetWork location successful!";
            case TypeOffLineLocation:
                return "Offline location successful!";
            default:
                return "Location failed, type " + locType;
        }
    }
}
