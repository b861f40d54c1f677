/*
 * Holds one segment of a spliced core photo: a depth range, an image file path, and the
 * RockSoilRecord and GeoDescriptionRecordModel entries attached to it. Both list getters create an
 * empty ArrayList on first access, so callers can add to the list without a null check. A setter
 * may store null, which the next get call replaces with a new empty list. The object has no
 * persistence annotations and is only filled through its setters.
 */
package com.renmevo.yunkan.ui.record.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:岩芯拍照拼接<br>
 */
public class CorePhotoSplicing {


    /**
     * The depth bounds are plain doubles, unlike the text depths stored on the record models.
     */
    private double depthStart;
    private double depthEnd;
    private String path;
    private List<RockSoilRecord> rockSoilRecords;
    private List<GeoDescriptionRecordModel> recordModels;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public double getDepthStart() {
        return depthStart;
    }

    public void setDepthStart(double depthStart) {
        this.depthStart = depthStart;
    }

    public double getDepthEnd() {
        return depthEnd;
    }

    public void setDepthEnd(double depthEnd) {
        this.depthEnd = depthEnd;
    }

    public List<RockSoilRecord> getRockSoilRecords() {
        if (rockSoilRecords == null) {
            rockSoilRecords = new ArrayList<RockSoilRecord>();
        }
        return rockSoilRecords;
    }

    public void setRockSoilRecords(List<RockSoilRecord> rockSoilRecords) {
        this.rockSoilRecords = rockSoilRecords;
    }

    public List<GeoDescriptionRecordModel> getRecordModels() {
        if (recordModels == null) {
            recordModels = new ArrayList<GeoDescriptionRecordModel>();
        }
        return recordModels;
    }

    public void setRecordModels(List<GeoDescriptionRecordModel> recordModels) {
        this.recordModels = recordModels;
    }
}
