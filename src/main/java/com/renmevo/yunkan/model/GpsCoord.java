package com.renmevo.yunkan.model;

import java.util.List;

/**
 * One GPS fix taken while a record is filled in (time, position, height and the satellites in
 * view). The records keep a few of them as JSON.
 */
public class GpsCoord {

    private String time;
    private double longitude;
    private double latitude;
    private double altitude;
    private List<Satellite> satellites;

    public GpsCoord(String time, double longitude, double latitude, double altitude, List<Satellite> satellites) {
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.satellites = satellites;
    }

    /**
     * A satellite in view: signal-to-noise ratio and elevation in degrees.
     */
    public static class Satellite {
        private float snr;
        private float elevation;

        public Satellite(float snr, float elevation) {
            this.snr = snr;
            this.elevation = elevation;
        }
    }
}
