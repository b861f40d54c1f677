/*
 * Describes one specification document and maps part of it to the ORMLite table "Specification".
 * Only fields with @DatabaseField are columns. ID, Version, Description, DocumentModel, isDown and
 * fag are held in memory only, so an object read back from the table has them at their defaults
 * (null, 0 or false). The string SpecificationID, not the int ID, is the table key. The nested
 * DocumentModelBean holds details of an attached document. The two-argument constructor builds a
 * bare object that carries only a name and the fag value.
 */
package com.renmevo.yunkan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Specification")
public class Specification {
    /**
     * ID is not a column and is separate from the SpecificationID key.
     */
    private int ID;
    /**
     * SpecificationID is the primary key. It is a string the caller must set, because ORMLite does
     * not generate it.
     */
    @DatabaseField(id = true)
    private String SpecificationID;
    @DatabaseField
    private String SpecificationNO;
    @DatabaseField
    private String SpecificationName;
    @DatabaseField
    private String Country;
    @DatabaseField
    private String Province;
    @DatabaseField
    private String City;
    /**
     * SpecificationType is stored as a plain int; this class defines no meaning for its values.
     */
    @DatabaseField
    private int SpecificationType;
    /**
     * ProjectCategorys is one string column; nothing here splits it or checks what it holds.
     */
    @DatabaseField
    private String ProjectCategorys;
    /**
     * Version and Description are not columns, so they are null on objects loaded from the table.
     */
    private String Version;
    private String Description;
    /**
     * IsEnable is a column, read through isIsEnable and written through setIsEnable.
     */
    @DatabaseField
    private boolean IsEnable;
    @DatabaseField
    private String CreateUserID;
    @DatabaseField
    private String CreateUserName;
    @DatabaseField
    private String CreateDate;
    @DatabaseField
    private String UpdateDate;
    /**
     * DocumentModel is not a column; only FileName and FileUrl below are stored with the row.
     */
    private DocumentModelBean DocumentModel;
    @DatabaseField
    private String FileName;
    @DatabaseField
    private String FileUrl;
    /**
     * isDown is not a column, so it is false on every object loaded from the table until setDown
     * is called.
     */
    private boolean isDown;


    //用于规范列表显示以及点击事件
    private int fag ;

    /**
     * Each of the four convert columns is an int that is 0 until set; this class gives no meaning
     * to their values.
     */
    @DatabaseField
    private int DynamicLightConvert;
    @DatabaseField
    private int DynamicHeavyConvert;
    @DatabaseField
    private int DynamicSuperHeavyConvert;
    @DatabaseField
    private int StandardConvert;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows.
     */
    public Specification() {

    }

    /**
     * Sets only the name and fag. SpecificationID stays null, so such an object has no key until
     * one is set.
     */
    public Specification(String specificationName,int fag){
        this.SpecificationName = specificationName;
        this.fag = fag;
    }

    /**
     * Returns the in-memory ID, which is 0 after a load because it is never stored.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSpecificationID() {
        return SpecificationID;
    }

    public void setSpecificationID(String specificationID) {
        SpecificationID = specificationID;
    }

    public String getSpecificationNO() {
        return SpecificationNO;
    }

    public void setSpecificationNO(String specificationNO) {
        SpecificationNO = specificationNO;
    }

    public String getSpecificationName() {
        return SpecificationName;
    }

    public void setSpecificationName(String specificationName) {
        SpecificationName = specificationName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public int getSpecificationType() {
        return SpecificationType;
    }

    public void setSpecificationType(int specificationType) {
        SpecificationType = specificationType;
    }

    public String getProjectCategorys() {
        return ProjectCategorys;
    }

    public void setProjectCategorys(String projectCategorys) {
        ProjectCategorys = projectCategorys;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Accessor for the IsEnable column; the doubled "Is" prefix follows the field name.
     */
    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean isEnable) {
        IsEnable = isEnable;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    /**
     * Returns the nested object itself, so changes through it change this specification.
     */
    public DocumentModelBean getDocumentModel() {
        return DocumentModel;
    }

    public void setDocumentModel(DocumentModelBean documentModel) {
        DocumentModel = documentModel;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    /**
     * fag is not persisted; it keeps whatever value the constructor or setFag gave it.
     */
    public int getFag() {
        return fag;
    }

    public void setFag(int fag) {
        this.fag = fag;
    }

    /**
     * Reflects only what setDown last set on this instance, never a stored value.
     */
    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /**
     * Each of the four convert accessors reads or writes one int column with no range check.
     */
    public int getDynamicLightConvert() {
        return DynamicLightConvert;
    }

    public void setDynamicLightConvert(int dynamicLightConvert) {
        DynamicLightConvert = dynamicLightConvert;
    }

    public int getDynamicHeavyConvert() {
        return DynamicHeavyConvert;
    }

    public void setDynamicHeavyConvert(int dynamicHeavyConvert) {
        DynamicHeavyConvert = dynamicHeavyConvert;
    }

    public int getDynamicSuperHeavyConvert() {
        return DynamicSuperHeavyConvert;
    }

    public void setDynamicSuperHeavyConvert(int dynamicSuperHeavyConvert) {
        DynamicSuperHeavyConvert = dynamicSuperHeavyConvert;
    }

    public int getStandardConvert() {
        return StandardConvert;
    }

    public void setStandardConvert(int standardConvert) {
        StandardConvert = standardConvert;
    }

    /**
     * Plain holder with no ORMLite annotations for an attached document. It holds the ids of the
     * project, hole and object it belongs to, plus its name, type, url, uploader, times and a
     * delete flag.
     */
    public static class DocumentModelBean {

        /**
         * DocumentID, ProjectID, HoleID and ObjectID are plain strings; nothing here checks that
         * they refer to existing records.
         */
        private String DocumentID;
        private String ProjectID;
        private String HoleID;
        private String ObjectID;
        private String Name;
        private String Type;
        private String Url;
        /**
         * DirectoryPath, UploadUserName, Notes and State are typed Object, so any value can be
         * stored and callers must check the type before casting.
         */
        private Object DirectoryPath;
        private String UploadUserID;
        private Object UploadUserName;
        private Object Notes;
        private Object State;
        /**
         * RecordTime and CreateTime are kept as strings with no parsing.
         */
        private String RecordTime;
        private String CreateTime;
        /**
         * IsDelete is read through isIsDelete and defaults to false.
         */
        private boolean IsDelete;
        private String FileType;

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

        public String getHoleID() {
            return HoleID;
        }

        public void setHoleID(String holeID) {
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
    }

}
