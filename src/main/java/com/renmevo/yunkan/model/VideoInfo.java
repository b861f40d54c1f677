/*
 * Describes one video and its thumbnail as a MediaFile, stored in the "videoInfo" table and mapped
 * to JSON by Gson. The constructors fill it from local paths, a Document, a Reconnaissance
 * document bean, a HoleInfo, a Record or a new recording. localState records the source: "0" by
 * default, "1" for a new recording, "2" from a Document or bean. equals and hashCode use only
 * videoPath. getTypeNum turns the Type string into a number for the MediaFile contract.
 */
package com.renmevo.yunkan.model;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;
import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "videoInfo")
public class VideoInfo extends MediaFile implements Serializable {


    /**
     * Gson reads and writes this field under the JSON key "DocumentID", and it is also the table's
     * id column.
     */
    @SerializedName(value = "DocumentID")
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String ObjectID;

    @DatabaseField
    private String HoleID;

    @DatabaseField
    private String ProjectID;

    @DatabaseField
    private String Type;

    @DatabaseField
    private String videoPath;

    @DatabaseField
    private String imagePath;

    @DatabaseField
    private String UploadUserID;

    /**
     * '0' + "" is the one-character string "0"; the constructors set "1" and "2" the same way.
     */
    @DatabaseField
    private String localState = '0' + "";

    /**
     * Only the three-argument path constructor sets it, to the same value as videoPath.
     */
    @DatabaseField
    private String videoLocalPath;// 视频本地地址

    @DatabaseField
    private String videoFolder;

    @DatabaseField
    private String GroupID;

    @DatabaseField
    private String Notes = "";

    private String Name;
    /**
     * Stored as a boxed Boolean, but the getters and setters use primitive boolean, so values are
     * unboxed on the way out.
     */
    @DatabaseField
    private Boolean IsDelete = false;// 是否删除
    /**
     * Field initialisers run in declaration order, so IsDelete is already false here and IsHidden
     * also starts false.
     */
    @DatabaseField
    private Boolean IsHidden = IsDelete;// 是否隐藏
    private String DocumentToken;
    private String FileType;

    public VideoInfo() {
    }

    /**
     * For a local file: videoLocalPath copies videoPath, while id and Type stay null and
     * localState stays "0".
     */
    public VideoInfo(String videoPath, String imagePath, String videoFolder) {
        super();
        this.videoPath = videoPath;
        this.imagePath = imagePath;
        this.videoLocalPath = videoPath;
        this.videoFolder = videoFolder;
    }

    public VideoInfo(String imagePath) {
        super();
        this.imagePath = imagePath;
    }

    /**
     * Copies the document's IDs, time, type, URL and notes. The thumbnail falls back to the
     * document URL when no thumbnail URL is given, and localState becomes "2".
     */
    public VideoInfo(Document document) {
        super();
        this.id = document.getDocumentID();
        RecordTime = document.getRecordTime();
        ObjectID = document.getObjectID();
        HoleID = document.getHoleID();
        ProjectID = document.getProjectID();
        Type = document.getDocumentType();
        videoPath = document.getDocumentUrl();
        imagePath = document.getThumbnailUrl() == null ? document
                .getDocumentUrl() : document.getThumbnailUrl();
        localState = '2' + "";
        Notes = document.getNotes();
    }

    /**
     * Takes a fresh GUID instead of an ID from the bean, and stores the bean's DocumentID in
     * HoleID. toString is called on getNotes(), so that value must not be null.
     */
    public VideoInfo(Reconnaissance.DocumentModelListBean videBean) {
        id = Common.getGUID();
        RecordTime = videBean.getRecordTime();
        ObjectID = videBean.getObjectID();
        HoleID = videBean.getDocumentID();
        ProjectID = videBean.getProjectID();
        Type = videBean.getType();
        videoPath = videBean.getUrl();
        imagePath = videBean.getThumbnailUrl() == null ? videBean.getUrl() : videBean.getThumbnailUrl();
        localState = '2' + "";
        Notes = videBean.getNotes().toString();
    }

    /**
     * Only the ID, the time and the hole's keys are filled. HoleID, ObjectID and GroupID all take
     * the hole's ID, while Type and both paths stay null.
     */
    public VideoInfo(HoleInfo holeInfo) {
        id = Common.getGUID();
        RecordTime = DateUtil.getCurrentTime();
        HoleID = holeInfo.getHoleID();
        ObjectID = holeInfo.getHoleID();
        ProjectID = holeInfo.getProjectID();
        GroupID = holeInfo.getHoleID();
    }


    /**
     * ObjectID comes from the record's ID and Type from its image type; both paths stay null.
     */
    public VideoInfo(Record record) {
        id = Common.getGUID();
        RecordTime = DateUtil.getCurrentTime();
        ObjectID = record.getID();
        HoleID = record.getHoleID();
        ProjectID = record.getProjectID();
        Type = record.getImageType();
        GroupID = record.getGroupID();
    }

    /**
     * For a new recording: ObjectID takes the holeID argument and HoleID takes deploymentID.
     * localState is "1" and Type is "视频".
     */
    public VideoInfo(String holeID, String deploymentID, String projectID,
                     String videoPath) {

        id = Common.getGUID();
        RecordTime = DateUtil.getCurrentTime();
        ObjectID = holeID;
        HoleID = deploymentID;
        ProjectID = projectID;
        localState = '1' + "";
        this.Type = "视频";
        this.videoPath = videoPath;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getObjectID() {
        return ObjectID;
    }

    @Override
    public String getPath() {
        return videoPath;
    }

    /**
     * Returns "Video" whatever the Type field holds.
     */
    @Override
    public String getMediaType() {
        return "Video";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getUploadUserID() {
        return UploadUserID;
    }

    public void setUploadUserID(String uploadUserID) {
        UploadUserID = uploadUserID;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    @Override
    public String getType() {
        return Type;
    }

    @Override
    public int getTypeNum() {
        // Maps the 13 known type names to 1–13 and anything else to 0; for example "WaterLevel"
        // gives 7 and "视频" gives 0. A switch on a String throws NullPointerException when Type is
        // null, as it is after the path, image-path and HoleInfo constructors unless setType is
        // called.
        int typeNum = 0;
        switch (this.getType()) {
            case "OpenHole":
                typeNum = 1;
                break;
            case "EndHole":
                typeNum = 2;
                break;
            case "CloseHole":
                typeNum = 3;
                break;
            case "BackRuler":
                typeNum = 4;
                break;
            case "GeotechnicalDescription":
                typeNum = 5;
                break;
            case "GeoDescription":
                typeNum = 6;
                break;
            case "WaterLevel":
                typeNum = 7;
                break;
            case "DynamicExploration":
                typeNum = 8;
                break;
            case "Standard":
                typeNum = 9;
                break;
            case "FetchSampling":
                typeNum = 10;
                break;
            case "CorePhoto":
                typeNum = 11;
                break;
            case "WholeCorePhoto":
                typeNum = 12;
                break;
            case "ScenePhoto":
                typeNum = 13;
                break;
            default:
                break;
        }
        return typeNum;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getVideoFolder() {
        return videoFolder;
    }

    public void setVideoFolder(String videoFolder) {
        this.videoFolder = videoFolder;
    }


    @Override
    public boolean equals(Object o) {
        // Compares only videoPath, and two null paths count as equal. This keeps equals consistent
        // with hashCode, so objects with different IDs but the same path collapse to one in sets
        // and maps.
        if (o instanceof VideoInfo) {
            VideoInfo videoInfo = (VideoInfo) o;
            if (this.getVideoPath() == null) {
                return videoInfo.getVideoPath() == null;
            }
            return this.getVideoPath().equals(videoInfo.getVideoPath());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path gives 31 * 5 + 0 = 155; otherwise 155 is added to the path's hash, and int
        // arithmetic wraps on overflow.
        final int PRIME = 31;
        int result = 5;
        result = PRIME * result
                + ((videoPath == null) ? 0 : videoPath.hashCode());
        return result;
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

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    /**
     * Unboxes the stored Boolean.
     */
    public boolean getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public boolean getIsHidden() {
        return IsHidden;
    }

    public void setIsHidden(boolean isHidden) {
        IsHidden = isHidden;
    }


}
