/*
 * ORMLite entity for a locally cached image or video, stored in the cacheFile table with id as
 * primary key. The two copying constructors take the shared fields from an ImageInfo or a
 * VideoInfo and set FileType to Image or Video, so the source kind survives in the row. Name,
 * serialNo and DocumentToken carry no DatabaseField annotation, so they live only in memory and
 * come back null from a query.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cacheFile")
public class CacheFile {
    /**
     * Starts as an empty string, but both copying constructors overwrite it with whatever the
     * source returns.
     */
    @DatabaseField
    private String Notes = "";
    /**
     * Primary key: it must be set before the row is stored, and a second row with the same id
     * refers to the same record.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String ObjectID;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String HoleID;
    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String localPath;
    @DatabaseField
    private String UploadUserID;
    @DatabaseField
    private String Type;
    @DatabaseField
    private String FileType;
    @DatabaseField
    private String GroupID;
    /**
     * Not database columns; these three fields are lost when the row is written and read back.
     */
    private String Name;
    private String serialNo;

    private String DocumentToken;

    /**
     * No-argument constructor that ORMLite uses to create objects when it reads rows.
     */
    public CacheFile() {

    }

    /**
     * RecordTime is taken from the image's creation time and localPath from its local path getter.
     */
    public CacheFile(ImageInfo fileInfo) {
        id = fileInfo.getId();
        ObjectID = fileInfo.getObjectID();
        ProjectID = fileInfo.getProjectID();
        HoleID = fileInfo.getHoleID();
        RecordTime = fileInfo.getCreateTime();
        localPath = fileInfo.getLocalPath();
        UploadUserID = fileInfo.getUploadUserID();
        Notes = fileInfo.getNotes();
        Type = fileInfo.getType();
        FileType = "Image";
        GroupID = fileInfo.getGroupID();
    }

    /**
     * Unlike the image case, RecordTime comes from the video's record time and localPath from
     * getPath.
     */
    public CacheFile(VideoInfo videoInfo) {
        id = videoInfo.getId();
        ObjectID = videoInfo.getObjectID();
        ProjectID = videoInfo.getProjectID();
        HoleID = videoInfo.getHoleID();
        RecordTime = videoInfo.getRecordTime();
        localPath = videoInfo.getPath();
        UploadUserID = videoInfo.getUploadUserID();
        Notes = videoInfo.getNotes();
        Type = videoInfo.getType();
        FileType = "Video";
        GroupID = videoInfo.getGroupID();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String objectID) {
        ObjectID = objectID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUploadUserID() {
        return UploadUserID;
    }

    public void setUploadUserID(String uploadUserID) {
        UploadUserID = uploadUserID;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFileType() {
        return FileType;
    }

    /**
     * Can overwrite the Image or Video value set by a copying constructor.
     */
    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDocumentToken() {
        return DocumentToken;
    }

    public void setDocumentToken(String documentToken) {
        DocumentToken = documentToken;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
