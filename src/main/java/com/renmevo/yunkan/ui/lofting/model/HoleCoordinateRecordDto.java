/*
 * Defines the stored setting-out record for one hole, saved by ORMLite in the
 * "holeCoordinateRecord" table as a subclass of Record. It holds the hole's number, elevation,
 * centre X/Y and latitude/longitude, all as strings. The HoleInfo constructor copies these values
 * from the hole and stamps the record with the current time and user. It uses the hole ID as
 * record ID, hole ID and group ID, so the row's primary key is the hole ID. The Record display
 * hooks return fixed values: an image-type key, a record-type label, empty titles and zero depths.
 */
package com.renmevo.yunkan.ui.lofting.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 放样记录
 */
@DatabaseTable(tableName = "holeCoordinateRecord")
public class HoleCoordinateRecordDto extends Record implements Serializable {

    /**
     * 记录ID
     */
    @DatabaseField(id=true)
    private String RecordID;

    /**
     * 记录类型
     */
    @DatabaseField
    private Integer Type;

    /**
     * 孔号
     */
    @DatabaseField
    private String HoleNo;

    /**
     * 高程
     */
    @DatabaseField
    private String Height;

    /**
     * 中心x
     */
    @DatabaseField
    private String CoordinateX;

    /**
     * 中心Y
     */
    @DatabaseField
    private String CoordinateY;

    /**
     * 纬度
     */
    @DatabaseField
    private String Latitude;

    /**
     * 经度
     */
    @DatabaseField
    private String Longitude;

    /**
     * 描述
     */
    @DatabaseField
    private String Describe;


    /**
     * Stored integer column separate from the string primary key; getID below returns RecordID,
     * not this value.
     */
    @DatabaseField
    private int ID;

    /**
     * ORMLite needs a no-argument constructor to build instances when it reads rows back.
     */
    public HoleCoordinateRecordDto(){

    }

    public HoleCoordinateRecordDto(HoleInfo model){
        // An exception while copying, such as a null model, is printed and swallowed, so the
        // object keeps only the fields assigned before the failure.
        try {
            this.ProjectID=model.getProjectID();
            this.HoleID=model.getHoleID();
            // Record ID is the hole ID, so a second record built for the same hole gets the same
            // primary key.
            this.RecordID=model.getHoleID();
            this.RecordTime=DateUtil.getCurrentTime();
            this.RecorderID= YunKan.getUserId();
            // Grouping also uses the hole ID, which ties this record to the hole's other records.
            this.GroupID = model.getHoleID();
            this.Type=2;
            this.HoleNo=model.getHoleNo();
            this.Height=model.getHeight();
            this.CoordinateX=model.getCoordinateX();
            this.CoordinateY=model.getCoordinateY();
            this.Latitude=model.getRLatitude();
            this.Longitude=model.getRLongitude();
            // Description starts empty rather than null.
            this.Describe="";
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns RecordID, which equals the hole ID when the object came from the HoleInfo
     * constructor.
     */
    @Override
    public String getID() {
        return RecordID;
    }

    @Override
    public String getHoleID() {
        return HoleID;
    }

    @Override
    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public String getHoleNo() {
        return HoleNo;
    }

    public void setHoleNo(String holeNo) {
        HoleNo = holeNo;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getCoordinateX() {
        return CoordinateX;
    }

    public void setCoordinateX(String coordinateX) {
        CoordinateX = coordinateX;
    }

    public String getCoordinateY() {
        return CoordinateY;
    }

    public void setCoordinateY(String coordinateY) {
        CoordinateY = coordinateY;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getRecordID() {
        return RecordID;
    }

    public void setRecordID(String recordID) {
        RecordID = recordID;
    }

    /**
     * Fixed key that identifies this record kind when images are handled.
     */
    @Override
    public String getImageType() {
        return "SettingOut";
    }

    /**
     * Title, content, record number and list title are all empty for this record kind.
     */
    public String getTitle() {
        return "";
    }

    @Override
    public String getContect() {
        return "";
    }

    @Override
    public String getRecordNO() {
        return "";
    }


    @Override
    public String getListTitle() {
        return "";
    }

    /**
     * Fixed label for this record kind, shown wherever Record's type text is used.
     */
    @Override
    public String getRecordType() {
        return "放样记录";
    }

    /**
     * A setting-out record has no depth interval, so start, end and total depth are all reported
     * as zero.
     */
    public double getStartDepth(){
        return 0.0;
    }

    @Override
    public double getEndDepth(){
        return 0.0;
    }

    @Override
    public double getDepth() {
        return 0.0;
    }
}
