/*
 * Data holder for one document record: the project, hole and object it belongs to, its name, type
 * and three URL fields, uploader, notes, state, record and creation times, delete flag, file type,
 * group and type. It holds no logic; each getter returns its field and each setter stores its
 * argument unchanged. DocumentState and GroupID are typed Object, so they accept any value and
 * callers must check the runtime type before use.
 */
package com.renmevo.yunkan.model;

/**
 * 文档信息实体类
 */
public class Document {

    /**
     * Numeric ID, separate from the string DocumentID; it reads as zero when never set.
     */
    private int ID;
    private String DocumentID;
    private String ProjectID;
    private String HoleID;
    private String ObjectID;
    private String DocumentName;
    private String DocumentType;
    private String DocumentUrl;
    private String UploadUserID;
    private String Notes;
    private Object DocumentState;
    private String RecordTime;
    private String CreateTime;
    private boolean IsDelete;
    private String FileType;
    private Object GroupID;
    private String ThumbnailUrl;
    private String Url;
    private String Type;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDocumentID() {
        return DocumentID;
    }

    public void setDocumentID(String DocumentID) {
        this.DocumentID = DocumentID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        this.HoleID = holeID;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String ObjectID) {
        this.ObjectID = ObjectID;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String DocumentName) {
        this.DocumentName = DocumentName;
    }

    public String getDocumentType() {
        return DocumentType;
    }

    public void setDocumentType(String DocumentType) {
        this.DocumentType = DocumentType;
    }

    public String getDocumentUrl() {
        return DocumentUrl;
    }

    public void setDocumentUrl(String DocumentUrl) {
        this.DocumentUrl = DocumentUrl;
    }

    public String getUploadUserID() {
        return UploadUserID;
    }

    public void setUploadUserID(String UploadUserID) {
        this.UploadUserID = UploadUserID;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public Object getDocumentState() {
        return DocumentState;
    }

    public void setDocumentState(Object DocumentState) {
        this.DocumentState = DocumentState;
    }

    /**
     * Times are kept as raw strings; nothing here parses or checks their format.
     */
    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String RecordTime) {
        this.RecordTime = RecordTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * Reads false until setIsDelete(true) is called.
     */
    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    /**
     * GroupID is Object here, while CacheFile keeps GroupID as a String, so moving a value between
     * them needs a check or conversion.
     */
    public Object getGroupID() {
        return GroupID;
    }

    public void setGroupID(Object GroupID) {
        this.GroupID = GroupID;
    }

    /**
     * ThumbnailUrl, Url and DocumentUrl are three unrelated fields; setting one leaves the others
     * unchanged.
     */
    public String getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(String ThumbnailUrl) {
        this.ThumbnailUrl = ThumbnailUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getType() {
        return Type;
    }

    /**
     * The parameter is lower-case, so the unqualified assignment targets the Type field.
     */
    public void setType(String type) {
        Type = type;
    }
}
