/*
 * Describes one photo tied to a project, a hole and an owning object. ORMLite stores it in the
 * imageInfo table, Android passes it between components as a Parcelable, and copy makes deep
 * copies through Java serialization. Constructors build it either as a fresh local capture with a
 * new GUID and the current time, or from a server document or reconnaissance bean; in the second
 * case the path fields hold remote URLs and localState is "2". Parcel writing and reading share a
 * fixed field order that must stay in step, and getTypeNum turns the Type string into a small
 * number.
 */
package com.renmevo.yunkan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmevo.yunkan.ui.reconnaissance.model.Reconnaissance;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 图片
 */
@DatabaseTable(tableName = "imageInfo")
public class ImageInfo extends MediaFile implements Parcelable, Serializable {

    /**
     * These strings are the values kept in Type. getTypeNum matches them by exact, case-sensitive
     * comparison, and only thirteen of them map to a number there.
     */
    public static final String IMG_KK = "OpenHole";//开孔
    public static final String IMG_ZK = "EndHole";//终孔
    public static final String IMG_FK = "CloseHole";//封孔
    public static final String IMG_HC = "BackRuler";// 回次
    public static final String IMG_YT = "GeotechnicalDescription";// 岩土描述
    public static final String IMG_YSMS = "GeoDescription";// 岩石描述
    public static final String IMG_SW = "WaterLevel";// 水位
    public static final String IMG_DT = "DynamicExploration";// 动力触探
    public static final String IMG_BG = "Standard";//标贯
    public static final String IMG_QY = "FetchSampling";// 取样编号
    public static final String IMG_TSY = "Sampling";// 取样编号
    public static final String IMG_QS = "FetchWater";// 取样水编号
    public static final String IMG_QT = "FetchSoil";// 取土编号
    public static final String IMG_YX = "CorePhoto";// 岩芯照片
    public static final String IMG_ZX = "WholeCorePhoto";// 全岩芯照片
    public static final String IMG_HOLE = "Hole";// 孔位photo
    public static final String IMG_FC = "Layer";// 分层
    public static final String IMG_XC = "ScenePhoto";// 现场照片
    public static final String IMG_WFSG = "UnableConstruct";// 无法施工
    public static final String IMG_WFCL = "NoMeasure";// 无法量测
    public static final String IMG_XCJC = "SiteInspection";//现场检查
    public static final String IMG_YXT = "CorePhotoStrip";//岩芯照片条
    public static final String IMG_FY = "SettingOut";//放样
    public static final String IMG_BZ = "Remark";//备注
    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It delegates to the protected
     * Parcel constructor, so any change to the parcel fields must be made there and in
     * writeToParcel together.
     */
    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
    /**
     * Primary key of the imageInfo table. Gson reads and writes it under the JSON name DocumentID,
     * so a server document's ID lands here directly.
     */
    @SerializedName("DocumentID")
    @DatabaseField(id = true)
    private String id; // ID
    @DatabaseField
    private String ObjectID; // 对象编号
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String HoleID;
    @DatabaseField
    private String RecordTime; // 上传时间
    @DatabaseField
    private String UploadUserID; // 操作人编号
    @DatabaseField
    private String Type;// 照片类型
    @DatabaseField
    private String localPath; // 文件本地路径
    /**
     * Starts as "0". The local-capture constructor sets "1", both server-based constructors set
     * "2", and the Record constructors leave the default.
     */
    @DatabaseField
    private String localState = "0";//0 未处理、1新增、2已上传
    @DatabaseField
    private String GroupID;//组编号对应第几回次
    @DatabaseField
    private String Notes = "";  //备注
    /**
     * These four fields have no DatabaseField annotation, so they are not stored in the table.
     * They are still carried through the parcel and through copy.
     */
    private String Name; //文件名
    private String DocumentToken;//文件 Token
    private String FileType;//文件类型
    private String serialNo;// 文件网络路径序号多个picture是的拍照号
    @DatabaseField
    private String thumbnailPath;
    @DatabaseField
    private String CoreRange = "";
    /**
     * Wrapper Booleans with false defaults. Neither is written to the parcel, so an instance
     * rebuilt from a parcel has both false.
     */
    @DatabaseField
    private Boolean IsDelete = false;
    @DatabaseField
    private Boolean IsHidden = false;

    /**
     * Used for a new local photo: it generates a GUID id, stamps the current time and marks
     * localState "1". Type and localPath stay null until they are set.
     */
    public ImageInfo(String objectId, String holeId, String projectId) {
        this.id = Common.getGUID();
        this.RecordTime = DateUtil.getCurrentTime();
        this.ObjectID = objectId;
        this.HoleID = holeId;
        this.ProjectID = projectId;
        this.localState = "1";
    }

    /**
     * Copies the ids and GroupID from the record and takes the photo type from the caller.
     * localState keeps its default "0".
     */
    public ImageInfo(Record record, String type) {
        this.id = Common.getGUID();
        this.RecordTime = DateUtil.getCurrentTime();
        this.ObjectID = record.getID();
        this.HoleID = record.getHoleID();
        this.ProjectID = record.getProjectID();
        this.Type = type;
        this.GroupID = record.getGroupID();
    }

    /**
     * Same as the constructor above, except that the type comes from record.getImageType().
     */
    public ImageInfo(Record record) {
        this.id = Common.getGUID();
        this.RecordTime = DateUtil.getCurrentTime();
        this.ObjectID = record.getID();
        this.HoleID = record.getHoleID();
        this.ProjectID = record.getProjectID();
        this.Type = record.getImageType();
        this.GroupID = record.getGroupID();
    }

    /**
     * Keeps the server's document id instead of making a new GUID. DocumentType and DocumentUrl
     * are used when non-null, otherwise Type and Url. The thumbnail falls back to the chosen URL,
     * so a document with only Url set gets that URL as both localPath and thumbnailPath.
     */
    public ImageInfo(Document document) {
        this.id = document.getDocumentID();
        this.RecordTime = document.getRecordTime();
        this.ObjectID = document.getObjectID();
        this.HoleID = document.getHoleID();
        this.ProjectID = document.getProjectID();
        this.Type = document.getDocumentType() == null ? document.getType() : document.getDocumentType();
        this.localPath = document.getDocumentUrl() == null ? document.getUrl() : document.getDocumentUrl();
        this.thumbnailPath = document.getThumbnailUrl() == null ? this.localPath : document.getThumbnailUrl();
        this.localState = "2";// 2已上传
        this.Notes = document.getNotes();
    }

    /**
     * Unlike the Document constructor, this one makes a fresh GUID rather than reusing an id from
     * the bean. It also turns a null note into "", so Notes is never null after this constructor.
     */
    public ImageInfo(Reconnaissance.DocumentModelListBean document) {
        this.id = Common.getGUID();
        this.RecordTime = document.getRecordTime();
        this.ObjectID = document.getObjectID();
        this.HoleID = document.getDocumentID();
        this.ProjectID = document.getProjectID();
        this.Type = document.getType() == null ? document.getType() : document.getType();
        this.localPath = document.getUrl() == null ? document.getUrl() : document.getUrl();
        this.thumbnailPath = document.getThumbnailUrl() == null ? this.localPath : document.getThumbnailUrl();
        this.localState = "2";// 2已上传
        this.Notes = document.getNotes() == null ? "" : document.getNotes().toString();
    }

    /**
     * Only the path is set. id, the table key, stays null until setId is called.
     */
    public ImageInfo(String localPath) {
        this.localPath = localPath;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects from table rows.
     */
    public ImageInfo() {
    }

    /**
     * Parcelable的实现
     */
    protected ImageInfo(Parcel in) {
        // Reads 17 strings in exactly the order writeToParcel writes them. A mismatch would shift
        // every later value into the wrong field.
        this.id = in.readString();
        this.ObjectID = in.readString();
        this.ProjectID = in.readString();
        this.HoleID = in.readString();
        this.RecordTime = in.readString();
        this.localPath = in.readString();
        this.UploadUserID = in.readString();
        this.localState = in.readString();
        this.Notes = in.readString();
        this.Type = in.readString();
        this.Name = in.readString();
        this.DocumentToken = in.readString();
        this.serialNo = in.readString();
        this.thumbnailPath = in.readString();
        this.GroupID = in.readString();
        this.CoreRange = in.readString();
        this.FileType = in.readString();
    }

    /**
     * Makes a deep copy by writing the object to a byte array with Java serialization and reading
     * it back. On IOException or ClassNotFoundException it prints the stack trace and returns
     * null, so callers must check the result. Fields inherited from MediaFile are carried only if
     * that class is itself Serializable.
     */
    public static ImageInfo copy(ImageInfo oldObj) {
        ImageInfo obj = null;
        try {
            // 写入字节流
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(oldObj);
            // 先从内存中获取字节流
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(in);
            obj = (ImageInfo) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read contract for the Parcel constructor, so fields must be
        // added or reordered in both places together.
        dest.writeString(this.id);
        dest.writeString(this.ObjectID);
        dest.writeString(this.ProjectID);
        dest.writeString(this.HoleID);
        dest.writeString(this.RecordTime);
        dest.writeString(this.localPath);
        dest.writeString(this.UploadUserID);
        dest.writeString(this.localState);
        dest.writeString(this.Notes);
        dest.writeString(this.Type);
        dest.writeString(this.Name);
        dest.writeString(this.DocumentToken);
        dest.writeString(this.serialNo);
        dest.writeString(this.thumbnailPath);
        dest.writeString(this.GroupID);
        dest.writeString(this.CoreRange);
        dest.writeString(this.FileType);
    }

    /**
     * Exposes RecordTime, which the constructors set to the capture time or to the server's record
     * time.
     */
    public String getCreateTime() {
        return this.RecordTime;
    }

    public void setCreateTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getType() {
        return this.Type;
    }

    /**
     * A switch on a String needs a non-null value, so calling this while Type is null throws
     * NullPointerException. For example, "CorePhoto" gives 11 and "OpenHole" gives 1. Any other
     * value gives 0, including listed constants such as "Sampling" or "Remark".
     */
    public int getTypeNum() {
        switch (getType()) {
            case IMG_KK:
                return 1;
            case IMG_ZK:
                return 2;
            case IMG_FK:
                return 3;
            case IMG_HC:
                return 4;
            case IMG_YT:
                return 5;
            case IMG_YSMS:
                return 6;
            case IMG_SW:
                return 7;
            case IMG_DT:
                return 8;
            case IMG_BG:
                return 9;
            case IMG_QY:
                return 10;
            case IMG_YX:
                return 11;
            case IMG_ZX:
                return 12;
            case IMG_XC:
                return 13;
            default:
                return 0;
        }
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String HoleID) {
        this.HoleID = HoleID;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalState() {
        return this.localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public String getNotes() {
        return this.Notes;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    @Override
    public String getObjectID() {
        return this.ObjectID;
    }

    /**
     * getID and getId both return the same id field. getPath returns localPath, which holds a
     * remote URL for images built from server documents.
     */
    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getPath() {
        return this.localPath;
    }

    public void setObjectID(String ObjectID) {
        this.ObjectID = ObjectID;
    }

    public String getProjectID() {
        return this.ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getUploadUserID() {
        return this.UploadUserID;
    }

    public void setUploadUserID(String UploadUserID) {
        this.UploadUserID = UploadUserID;
    }

    public String getDocumentToken() {
        return this.DocumentToken;
    }

    public void setDocumentToken(String DocumentToken) {
        this.DocumentToken = DocumentToken;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * Always returns "Image" for this class, whatever Type holds.
     */
    @Override
    public String getMediaType() {
        return "Image";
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

    public void setGroupID(String gourpID) {
        GroupID = gourpID;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getCoreRange() {
        return CoreRange;
    }

    public void setCoreRange(String coreRange) {
        CoreRange = coreRange;
    }

    /**
     * Returns the Boolean field unboxed to a primitive. The false default and the primitive setter
     * mean the setters never leave it null.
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
