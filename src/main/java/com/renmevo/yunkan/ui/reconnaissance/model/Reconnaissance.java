/*
 * Holds one reconnaissance entry: title, description, map coordinates, project and recorder
 * identifiers, a creation date kept as text, and the attached documents, each described by
 * DocumentModelListBean. Both classes implement Serializable, so Java serialization can write an
 * entry together with its documents. Equality and hashing depend only on ReconnaissanceID, so two
 * instances with the same ID count as the same entry in collections, whatever their other fields
 * hold.
 */
package com.renmevo.yunkan.ui.reconnaissance.model;

import java.io.Serializable;
import java.util.List;

public class Reconnaissance implements Serializable {

    /**
     * Title and Description start as empty strings, so their getters return non-null text unless a
     * caller sets null.
     */
    private String Title = "";
    /**
     * Unset coordinates stay at 0.0, the default for double fields.
     */
    private double BaiduX;
    private double BaiduY;
    private String Description = "";
    private String RecordUserName;
    private String ReconnaissanceID;
    private String ProjectID;
    private String RecordUserID;
    /**
     * Held as plain text rather than a date type, and the list adapter shows it exactly as stored.
     */
    private String CreateDate;
    /**
     * Stays null until set, so code that walks the documents has to check for null first.
     */
    private List<DocumentModelListBean> DocumentModelList;


    public String getReconnaissanceID() {
        return ReconnaissanceID;
    }

    public void setReconnaissanceID(String reconnaissanceID) {
        ReconnaissanceID = reconnaissanceID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public double getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(double baiduX) {
        BaiduX = baiduX;
    }

    public double getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(double baiduY) {
        BaiduY = baiduY;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getRecordUserID() {
        return RecordUserID;
    }

    public void setRecordUserID(String recordUserID) {
        RecordUserID = recordUserID;
    }

    public String getRecordUserName() {
        return RecordUserName;
    }

    public void setRecordUserName(String recordUserName) {
        RecordUserName = recordUserName;
    }


    public List<DocumentModelListBean> getDocumentModelList() {
        return DocumentModelList;
    }

    public void setDocumentModelList(List<DocumentModelListBean> documentModelList) {
        DocumentModelList = documentModelList;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the two IDs; any argument that is not a Reconnaissance, including null,
        // gives false because instanceof is false for null.
        return obj instanceof Reconnaissance && getReconnaissanceID().equals(((Reconnaissance) obj).getReconnaissanceID());
    }

    @Override
    public int hashCode() {
        // The seed is 5, multiplied by 31, plus the ID hash. A null ID gives 155, and two records
        // that are equal by ID get the same hash, which keeps hashCode consistent with equals.
        int result = 5;
        result = 31 * result + (getReconnaissanceID() == null ? 0 : getReconnaissanceID().hashCode());
        return result;
    }

    /**
     * Describes one file attached to an entry: identifiers, name, type, links, timestamps held as
     * text, a delete flag, a file type and a size. It is Serializable so the outer entry can be
     * serialized together with its list.
     */
    public static class DocumentModelListBean implements Serializable {
        private String DocumentID;
        private String ProjectID;
        /**
         * Several fields have type Object, so they accept any assigned value and callers have to
         * cast when reading them.
         */
        private Object HoleID;
        private String ObjectID;
        private String Name;
        private String Type;
        private String Url;
        private String ThumbnailUrl;
        private Object DirectoryPath;
        private String UploadUserID;
        private Object UploadUserName;
        private Object Notes;
        private Object State;
        private String RecordTime;
        private String CreateTime;
        /**
         * Defaults to false, and its getter is named isIsDelete.
         */
        private boolean IsDelete;
        private String FileType;
        /**
         * A long that reads 0 when never set.
         */
        private long Size;
        /**
         * Unlike the other fields this one starts in lowercase, and its accessors are
         * getlocalStatus and setlocalStatus.
         */
        private String localStatus;

        public String getDocumentID() {
            return DocumentID;
        }

        public void setDocumentID(String documentID) {
            DocumentID = documentID;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public Object getHoleID() {
            return HoleID;
        }

        public void setHoleID(Object holeID) {
            HoleID = holeID;
        }

        public String getObjectID() {
            return ObjectID;
        }

        public void setObjectID(String objectID) {
            ObjectID = objectID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getThumbnailUrl() {
            return ThumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            ThumbnailUrl = thumbnailUrl;
        }

        public Object getDirectoryPath() {
            return DirectoryPath;
        }

        public void setDirectoryPath(Object directoryPath) {
            DirectoryPath = directoryPath;
        }

        public String getUploadUserID() {
            return UploadUserID;
        }

        public void setUploadUserID(String uploadUserID) {
            UploadUserID = uploadUserID;
        }

        public Object getUploadUserName() {
            return UploadUserName;
        }

        public void setUploadUserName(Object uploadUserName) {
            UploadUserName = uploadUserName;
        }

        public Object getNotes() {
            return Notes;
        }

        public void setNotes(Object notes) {
            Notes = notes;
        }

        public Object getState() {
            return State;
        }

        public void setState(Object state) {
            State = state;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public void setRecordTime(String recordTime) {
            RecordTime = recordTime;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean isDelete) {
            IsDelete = isDelete;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public long getSize() {
            return Size;
        }

        public void setSize(long size) {
            Size = size;
        }

        public String getlocalStatus() {
            return localStatus;
        }

        public void setlocalStatus(String localStatus) {
            this.localStatus = localStatus;
        }
    }
}
