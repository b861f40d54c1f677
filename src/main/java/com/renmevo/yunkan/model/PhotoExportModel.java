/*
 * Holds one photo row for export. It carries the document, project, hole and object ids, the name,
 * type and type name, two URLs, notes, uploader, times, a delete flag, a depth range and the hole
 * number. It is a plain bean with no logic and no persistence annotations, so every value is just
 * what a caller or parser puts in. Three fields are typed Object, so their content can be of any
 * type and readers must check it before use.
 */
package com.renmevo.yunkan.model;

/**
 * 照片导出数据模型
 */
public class PhotoExportModel {

    /**
     * Shares the name DocumentID with the JSON key that ImageInfo reads its id from.
     */
    private String DocumentID;
    private String ProjectID;
    private String HoleID;
    private String ObjectID;
    private String Name;
    private String Type;
    /**
     * Url and FileUrl are separate fields with no link enforced between them; setting one leaves
     * the other unchanged.
     */
    private String Url;
    private String FileUrl;
    /**
     * Typed Object, like UploadUserName and State, so any value type can be stored. Check it with
     * instanceof or cast it before use.
     */
    private Object DirectoryPath;
    private String UploadUserID;
    private Object UploadUserName;
    private String Notes;
    private Object State;
    private String RecordTime;
    private String CreateTime;
    /**
     * Primitive boolean, false when never set.
     */
    private boolean IsDelete;
    private String FileType;
    /**
     * Primitive doubles default to 0.0. An unset range therefore reads as 0.0 to 0.0 and cannot be
     * told apart from a real zero depth.
     */
    private double DepthStart;
    private double DepthEnd;
    /**
     * TypeName is stored next to Type and not derived from it, so each must be set on its own.
     */
    private String TypeName;
    private String HoleNO;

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

    public void setHoleID(String HoleID) {
        this.HoleID = HoleID;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String ObjectID) {
        this.ObjectID = ObjectID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }

    /**
     * Returns the raw Object, which may be null or of any type.
     */
    public Object getDirectoryPath() {
        return DirectoryPath;
    }

    public void setDirectoryPath(Object DirectoryPath) {
        this.DirectoryPath = DirectoryPath;
    }

    public String getUploadUserID() {
        return UploadUserID;
    }

    public void setUploadUserID(String UploadUserID) {
        this.UploadUserID = UploadUserID;
    }

    public Object getUploadUserName() {
        return UploadUserName;
    }

    public void setUploadUserName(Object UploadUserName) {
        this.UploadUserName = UploadUserName;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public Object getState() {
        return State;
    }

    public void setState(Object State) {
        this.State = State;
    }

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
     * The getter name repeats "Is" because it follows the field name IsDelete.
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

    public double getDepthStart() {
        return DepthStart;
    }

    public void setDepthStart(double DepthStart) {
        this.DepthStart = DepthStart;
    }

    public double getDepthEnd() {
        return DepthEnd;
    }

    public void setDepthEnd(double DepthEnd) {
        this.DepthEnd = DepthEnd;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getHoleNO() {
        return HoleNO;
    }

    public void setHoleNO(String HoleNO) {
        this.HoleNO = HoleNO;
    }
}
