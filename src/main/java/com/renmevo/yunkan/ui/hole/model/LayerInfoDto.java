/*
 * Serializable description of a map layer: its name, tile and section URLs, two coordinate
 * strings, a zoom level, dates, owner ids and public and enabled flags. Every field has a getter,
 * and all but EnterpriseID and LayerID also have a setter, so those two can only be read through
 * this class's methods.
 */
package com.renmevo.yunkan.ui.hole.model;

import java.io.Serializable;

/**
 * Serializable, so every field type must stay serializable as well; the String, boolean and int
 * fields here all are.
 */
public class LayerInfoDto implements Serializable {
    private String CreateDate;
    private String EnterpriseID;
    private String LayerID;
    /**
     * Longitude and latitude are held together as one string; nothing here parses or checks its
     * format.
     */
    private String FirstLongAndLatitude;
    private String SecondLongAndLatitude;
    private boolean IsPublic;
    private boolean IsEnabled;
    private String LayerName;
    private String LayerUrl;
    private String SectionUrl;
    private String RecorderID;
    private String TileDate;
    /**
     * Plain int with no range enforced; it stays 0 until setZoom is called.
     */
    private int Zoom;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public String getLayerID() {
        return LayerID;
    }

    public String getFirstLongAndLatitude() {
        return FirstLongAndLatitude;
    }

    public void setFirstLongAndLatitude(String firstLongAndLatitude) {
        FirstLongAndLatitude = firstLongAndLatitude;
    }

    public String getSecondLongAndLatitude() {
        return SecondLongAndLatitude;
    }

    public void setSecondLongAndLatitude(String secondLongAndLatitude) {
        SecondLongAndLatitude = secondLongAndLatitude;
    }

    /**
     * The boolean getters are named getIsPublic and getIsEnabled rather than isPublic and
     * isEnabled, so bean-style lookups see properties named isPublic and isEnabled.
     */
    public boolean getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(boolean isPublic) {
        IsPublic = isPublic;
    }

    public boolean getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(boolean enabled) {
        IsEnabled = enabled;
    }

    public String getLayerName() {
        return LayerName;
    }

    public void setLayerName(String layerName) {
        LayerName = layerName;
    }

    public String getLayerUrl() {
        return LayerUrl;
    }

    public void setLayerUrl(String layerUrl) {
        LayerUrl = layerUrl;
    }

    public String getSectionUrl() {
        return SectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        SectionUrl = sectionUrl;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getTileDate() {
        return TileDate;
    }

    public void setTileDate(String tileDate) {
        TileDate = tileDate;
    }

    public int getZoom() {
        return Zoom;
    }

    public void setZoom(int zoom) {
        Zoom = zoom;
    }
}
