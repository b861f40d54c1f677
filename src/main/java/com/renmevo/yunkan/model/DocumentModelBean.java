/*
 * Serializable data holder for a document record with IDs, name, type, URLs, directory path,
 * uploader, notes, state, times, delete flag and file type. It declares no serialVersionUID, so
 * Java derives one from the class shape, and a change to the fields makes earlier serialized forms
 * unreadable. The Object-typed fields must hold serializable values at write time, or
 * serialization fails with NotSerializableException.
 */
package com.renmevo.yunkan.model;

import java.io.Serializable;

public class DocumentModelBean implements Serializable {

    private String DocumentID;
    private String ProjectID;
    /**
     * Object here, while Document types HoleID as a String.
     */
    private Object HoleID;
    private String ObjectID;
    private String Name;
    private String Type;
    /**
     * Url and FileUrl are separate fields; nothing keeps them in step.
     */
    private String Url;
    private Object ThumbnailUrl;
    private Object DirectoryPath;
    private String UploadUserID;
    private Object UploadUserName;
    /**
     * Notes is Object here but a String in Document and CacheFile, so copies between them need a
     * cast or conversion.
     */
    private Object Notes;
    private Object State;
    private String RecordTime;
    private String CreateTime;
    /**
     * Defaults to false when not set.
     */
    private boolean IsDelete;
    private String FileType;
    private String FileUrl;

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

    /**
     * Returns Object, so callers must test the runtime type before casting.
     */
    public Object getHoleID() {
        return HoleID;
    }

    public void setHoleID(Object HoleID) {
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

    public Object getThumbnailUrl() {
        return ThumbnailUrl;
    }

    public void setThumbnailUrl(Object ThumbnailUrl) {
        this.ThumbnailUrl = ThumbnailUrl;
    }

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

    public Object getNotes() {
        return Notes;
    }

    public void setNotes(Object Notes) {
        this.Notes = Notes;
    }

    /**
     * State holds any value; nothing here limits it to a fixed set.
     */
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
     * Returns the raw stored string; nothing checks that it is a well-formed URL.
     */
    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String FileUrl) {
        this.FileUrl = FileUrl;
    }
}
