/*
 * Persists one site-inspection record in the onSiteInspectionModel table through ORMLite, keyed by
 * a string Id, and fits it into the Record base type so it can be handled like other records. The
 * project-based constructor fills in a new GUID, the project's id, the current time, and the
 * signed-in user's id and name. The empty constructor leaves every field unset, which ORMLite
 * needs to build objects from rows. DocumentModelList has no DatabaseField annotation, so it is
 * never written to the table. Most Record overrides return null or zero; the exceptions are the id
 * and the image type.
 */
package com.renmevo.yunkan.ui.siteinspection.model;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.record.model.Record;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "onSiteInspectionModel")
public class ProjectOnSiteInspectionModel extends Record implements Serializable {

    /**
     * id = true makes this the primary key, which matches the DAO's String key type.
     * createIfNotExists, createOrUpdate, update and delete all match rows on it.
     */
    @DatabaseField(id = true)
    private String Id;

    @DatabaseField
    private String HoleNo;

    @DatabaseField
    private String Footage;

    @DatabaseField
    private String Weather;

    @DatabaseField
    private String ConstructionSituation;

    @DatabaseField
    private String Inspection;

    @DatabaseField
    private String HandlingOpinions;

    @DatabaseField
    private String RecorderName;

    /**
     * This field is not stored, so objects read back through the DAO carry no document list unless
     * it is set afterwards.
     */
    private List<Document> DocumentModelList;


    /**
     * ProjectID, RecordTime and RecorderID are fields inherited from Record; only Id and
     * RecorderName are declared in this class.
     */
    public ProjectOnSiteInspectionModel(Project project){
        Id = Common.getGUID();
        ProjectID = project.getProjectID();
        RecordTime = DateUtil.getCurrentTime();
        RecorderID = YunKan.getUserId();
        RecorderName = YunKan.getUserName();
    }

    public ProjectOnSiteInspectionModel(){

    }

    @Override
    public String getRecordType() {
        return null;
    }

    @Override
    public String getRecordNO() {
        return null;
    }

    /**
     * Returns the same value as getId, so Record-level code sees the table key.
     */
    @Override
    public String getID() {
        return Id;
    }

    @Override
    public double getDepth() {
        return 0;
    }

    @Override
    public double getEndDepth() {
        return 0;
    }

    @Override
    public String getContect() {
        return null;
    }

    /**
     * This is the only overridden getter that returns a fixed non-null string.
     */
    @Override
    public String getImageType() {
        return "SiteInspection";
    }

    @Override
    public String getListTitle() {
        return null;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getHoleNo() {
        return HoleNo;
    }

    public void setHoleNo(String holeNo) {
        HoleNo = holeNo;
    }

    public String getFootage() {
        return Footage;
    }

    public void setFootage(String footage) {
        Footage = footage;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }

    public String getConstructionSituation() {
        return ConstructionSituation;
    }

    public void setConstructionSituation(String constructionSituation) {
        ConstructionSituation = constructionSituation;
    }

    public String getInspection() {
        return Inspection;
    }

    public void setInspection(String inspection) {
        Inspection = inspection;
    }

    public String getHandlingOpinions() {
        return HandlingOpinions;
    }

    public void setHandlingOpinions(String handlingOpinions) {
        HandlingOpinions = handlingOpinions;
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    public List<Document> getDocumentModelList() {
        return DocumentModelList;
    }

    public void setDocumentModelList(List<Document> documentModelList) {
        DocumentModelList = documentModelList;
    }
}
