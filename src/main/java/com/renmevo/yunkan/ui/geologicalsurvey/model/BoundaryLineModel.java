/*
 * A boundary-line record stored through ORMLite in table BoundaryLineModel and passed between
 * components as a Serializable. Annotated fields become columns, and BoundaryLineID is the primary
 * key. DocumentList, DeleteDocumentIds and iNotUploadCount carry no annotation, so they live only
 * in memory; DeleteDocumentIdsJson is the stored column beside the ID list. The nested
 * BoundaryPoint is a plain serializable holder; nothing in this file converts it to or from the
 * BoundaryPoints text column.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.Common;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "BoundaryLineModel")
public class BoundaryLineModel implements Serializable {
    /**
     * With id = true, ORMLite uses this column for lookups and updates by ID; the Project
     * constructor fills it with a new GUID.
     */
    @DatabaseField(id = true)
    private String BoundaryLineID;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String BoundaryLineName;
    @DatabaseField
    private String BoundaryLineNo;
    /**
     * The only numeric field here; a record built by either constructor starts with 0 nodes.
     */
    @DatabaseField
    private int Nodes;
    /**
     * Stored as text, not as a number.
     */
    @DatabaseField
    private String Length;
    @DatabaseField
    private String BoundaryType;
    @DatabaseField
    private String BoundaryTrend;
    @DatabaseField
    private String BoundaryTendency;
    @DatabaseField
    private String BoundaryDip;
    @DatabaseField
    private String BoundaryDescription;
    @DatabaseField
    private String CreateUserID;
    @DatabaseField
    private String CreateUserName;

    @DatabaseField
    private boolean HasImage;
    /**
     * The field initializer runs for both constructors, so a new record starts at "1"; ORMLite
     * overwrites it with the stored value when a row is loaded.
     */
    @DatabaseField
    private String LocalState = "1";//本地状态

    @DatabaseField
    private String RecordTime;
    /**
     * Free text in a single column; no parsing happens in this class.
     */
    @DatabaseField
    private String BoundaryPoints;//边界点数据

    /**
     * Not annotated, so it is not stored in the table and is null after ORMLite loads a row until
     * someone sets it.
     */
    private List<Document> DocumentList;
    /**
     * Public and without a database annotation; only DeleteDocumentIdsJson reaches the table, and
     * nothing here keeps the two in step.
     */
    public List<String> DeleteDocumentIds;

    @DatabaseField
    private String DeleteDocumentIdsJson;
    /**
     * Not persisted; it holds a count set at run time through the setter.
     */
    private int iNotUploadCount;

    public String getBoundaryLineID() {
        return BoundaryLineID;
    }

    public void setBoundaryLineID(String boundaryLineID) {
        BoundaryLineID = boundaryLineID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getBoundaryLineName() {
        return BoundaryLineName;
    }

    public void setBoundaryLineName(String boundaryLineName) {
        BoundaryLineName = boundaryLineName;
    }

    public String getBoundaryLineNo() {
        return BoundaryLineNo;
    }

    public void setBoundaryLineNo(String boundaryLineNo) {
        BoundaryLineNo = boundaryLineNo;
    }

    public int getNodes() {
        return Nodes;
    }

    public void setNodes(int nodes) {
        Nodes = nodes;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getBoundaryType() {
        return BoundaryType;
    }

    public void setBoundaryType(String boundaryType) {
        BoundaryType = boundaryType;
    }

    public String getBoundaryTrend() {
        return BoundaryTrend;
    }

    public void setBoundaryTrend(String boundaryTrend) {
        BoundaryTrend = boundaryTrend;
    }

    public String getBoundaryTendency() {
        return BoundaryTendency;
    }

    public void setBoundaryTendency(String boundaryTendency) {
        BoundaryTendency = boundaryTendency;
    }

    public String getBoundaryDip() {
        return BoundaryDip;
    }

    public void setBoundaryDip(String boundaryDip) {
        BoundaryDip = boundaryDip;
    }

    public String getBoundaryDescription() {
        return BoundaryDescription;
    }

    public void setBoundaryDescription(String boundaryDescription) {
        BoundaryDescription = boundaryDescription;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public boolean getHasImage() {
        return HasImage;
    }

    public void setHasImage(boolean hasImage) {
        HasImage = hasImage;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getLocalState() {
        return LocalState;
    }

    public void setLocalState(String localState) {
        LocalState = localState;
    }

    public int getiNotUploadCount() {
        return iNotUploadCount;
    }

    public void setiNotUploadCount(int iNotUploadCount) {
        this.iNotUploadCount = iNotUploadCount;
    }

    public List<Document> getDocumentList() {
        return DocumentList;
    }

    public void setDocumentList(List<Document> documentList) {
        this.DocumentList = documentList;
    }

    public List<String> getDeleteDocumentIds() {
        return DeleteDocumentIds;
    }

    public void setDeleteDocumentIds(List<String> deleteDocumentIds) {
        DeleteDocumentIds = deleteDocumentIds;
    }

    public String getDeleteDocumentIdsJson() {
        return DeleteDocumentIdsJson;
    }

    public void setDeleteDocumentIdsJson(String deleteDocumentIdsJson) {
        DeleteDocumentIdsJson = deleteDocumentIdsJson;
    }

    public String getBoundaryPoints() {
        return BoundaryPoints;
    }

    public void setBoundaryPoints(String boundaryPoints) {
        BoundaryPoints = boundaryPoints;
    }

    /**
     * ORMLite builds loaded rows through this no-argument constructor and then fills in the
     * fields.
     */
    public BoundaryLineModel() {

    }

    /**
     * Starts a new record under the project with a fresh GUID and the current user. Other text
     * fields stay null, Nodes stays 0 and HasImage stays false.
     */
    public BoundaryLineModel(Project project) {
        BoundaryLineID = Common.getGUID();
        ProjectID = project.getProjectID();
        CreateUserID = YunKan.getUserId();
        CreateUserName = YunKan.getUserName();
    }

    /**
     * Point holder with no table annotation; X, Y, Longitude and Latitude are kept as strings.
     */
    public static class BoundaryPoint implements Serializable {
        private int ID;
        private String X;
        private String Y;
        private String Longitude;
        private String Latitude;


        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getX() {
            return X;
        }

        public void setX(String x) {
            X = x;
        }

        public String getY() {
            return Y;
        }

        public void setY(String y) {
            Y = y;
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
    }
}
