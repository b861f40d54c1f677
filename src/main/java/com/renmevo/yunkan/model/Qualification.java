/*
 * Represents one personal qualification of a user. It is stored in the ORMLite table
 * "Qualification" and also implements Serializable. The no-argument constructor gives each new
 * object a fresh ID from Common.getGUIDS and the current user's ID from YunKan; the int
 * constructor sets only the type and leaves both IDs null. getAddContent and getTitle build
 * display labels for four of the type constants and return "" for the rest. DocumentModel and ID
 * have no @DatabaseField, so they are not written to the table.
 */
package com.renmevo.yunkan.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 个人资格
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = "Qualification")
public class Qualification implements Serializable {
	/**
	 * These are the values stored in QualificationType. Only 1 to 4 get labels in getAddContent
	 * and getTitle; 0, 5 and 6 fall through to "".
	 */
	public final static int TYPE_QT = 0;
	public final static int TYPE_ZYZG = 1;//执业资格
	public final static int TYPE_GRZC = 2;//个人职称
	public final static int TYPE_MSY = 3;//描述员
	public final static int TYPE_SZY = 4;//司钻员
	public final static int TYPE_SYS = 5;
	public final static int TYPE_BLY = 6;
	/**
	 * Primary key of the table. The no-argument constructor fills it with a new GUID.
	 */
	@DatabaseField(id = true)
	private String QualificationID;
	@DatabaseField
	private String UserID;
	@DatabaseField
	private String UserName;
	@DatabaseField
	private String RealName;
	@DatabaseField
	private String QualificationNO="";
    @DatabaseField
    private String QualificationName="";
    @DatabaseField
	private String QualificationAuthoritie="";
	@DatabaseField
	private int QualificationType;
	@DatabaseField
	private String EffectiveLocation="";
    @DatabaseField
	private String ExpiryStartDate="";
    @DatabaseField
	private String ExpiryEndDate="";
    @DatabaseField
	private String CreateDate;
	@DatabaseField
	private String UpdateDate;
	@DatabaseField
	private String PhotoName;
	@DatabaseField
	private String Url;
	/**
	 * Stored in the table; within this class only setUpload changes it.
	 */
	@DatabaseField
	private boolean isUpload;

	private DocumentModelBean DocumentModel;
	/**
	 * An int ID separate from the QualificationID key. It is not stored in the table either.
	 */
	private int ID;

	/**
	 * Gives the new object a GUID as its key and copies YunKan.getUserId() at construction time.
	 * If the user ID changes later, this object keeps the old value.
	 */
	public Qualification() {
		QualificationID = Common.getGUIDS();
		UserID = YunKan.getUserId();
	}

	/**
	 * Sets only the type. QualificationID and UserID stay null unless the setters fill them.
	 */
	public Qualification(int Type) {
		QualificationType = Type;
	}

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getQualificationID() {
		return QualificationID;
	}

	public void setQualificationID(String qualificationID) {
		QualificationID = qualificationID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	/**
	 * The field can be null through the setter or the database, but the getter always returns ""
	 * in that case, so callers can concatenate without a null check.
	 */
	public String getQualificationNO() {
		if (QualificationNO == null) {
			return "";
		} else {
			return QualificationNO;
		}
	}

	public void setQualificationNO(String qualificationNO) {
		QualificationNO = qualificationNO;
	}

	/**
	 * Like getQualificationNO, this maps null to "". Because of that, getTitle gives "执业资格："
	 * rather than "执业资格：null" when no name is set.
	 */
	public String getQualificationName() {
		if (QualificationName == null) {
			return "";
		} else {
			return QualificationName;
		}
	}

	public void setQualificationName(String qualificationName) {
		QualificationName = qualificationName;
	}

	public String getQualificationAuthoritie() {
		return QualificationAuthoritie;
	}

	public void setQualificationAuthoritie(String qualificationAuthoritie) {
		QualificationAuthoritie = qualificationAuthoritie;
	}

	public int getQualificationType() {
		return QualificationType;
	}

	public void setQualificationType(int qualificationType) {
		QualificationType = qualificationType;
	}

	public String getEffectiveLocation() {
		return EffectiveLocation;
	}

	public void setEffectiveLocation(String effectiveLocation) {
		EffectiveLocation = effectiveLocation;
	}

	/**
	 * Both date getters map a null field to "" in the same way; the setters still accept null.
	 */
	public String getExpiryStartDate() {
		if (ExpiryStartDate == null) {
			return "";
		} else {
			return ExpiryStartDate;
		}
	}

	public void setExpiryStartDate(String expiryStartDate) {
		ExpiryStartDate = expiryStartDate;
	}

	public String getExpiryEndDate() {
		if (ExpiryEndDate == null) {
			return "";
		} else {
			return ExpiryEndDate;
		}
	}

	public void setExpiryEndDate(String expiryEndDate) {
		ExpiryEndDate = expiryEndDate;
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

	public static class DocumentModelBean {

		private String DocumentID;
		private String ProjectID;
		private Object HoleID;
		private String ObjectID;
		private String Name;
		private String Type;
		private String Url;
		private Object DirectoryPath;
		private String UploadUserID;
		private Object UploadUserName;
		private Object Notes;
		private Object State;
		private String RecordTime;
		private String CreateTime;
		private boolean IsDelete;
		private String FileType;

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
	}

	public DocumentModelBean getDocumentModel() {
		return DocumentModel;
	}

	public void setDocumentModel(DocumentModelBean DocumentModel) {
		this.DocumentModel = DocumentModel;
	}

	public String getPhotoName() {
		return PhotoName;
	}

	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean upload) {
		isUpload = upload;
	}

	/**
	 * Picks a label from the type. For example, type 3 (TYPE_MSY) gives "描述员证/新增", while 0, 5, 6
	 * or any value outside 1 to 4 gives "".
	 */
	public String getAddContent() {
		if (QualificationType == TYPE_ZYZG) {
			return "执业资格/新增";
		} else if (QualificationType == TYPE_GRZC) {
			return "个人职称/新增";
		} else if (QualificationType == TYPE_MSY) {
			return "描述员证/新增";
		} else if (QualificationType == TYPE_SZY) {
			return "司钻员证/新增";
		}
		return "";
	}

	/**
	 * Types 1 and 2 append the qualification name after the label, so type 1 with the name X gives
	 * "执业资格：X". Types 3 and 4 return a fixed label without the name, and any other type returns
	 * "".
	 */
	public String getTitle() {
		if (QualificationType == TYPE_ZYZG) {
			return "执业资格：" + getQualificationName();
		} else if (QualificationType == TYPE_GRZC) {
			return "个人职称：" + getQualificationName();
		} else if (QualificationType == TYPE_MSY) {
			return "描述员证";
		} else if (QualificationType == TYPE_SZY) {
			return "司钻员证";
		}
		return "";
	}
}
