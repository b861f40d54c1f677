/*
 * ORMLite row of the SectionLineModel table, one survey line per LineID, with SectionPoint for the
 * line's measuring points. The Context/Project constructor gives a new line a GUID and the
 * signed-in user as recorder. getPrevRecord queries the same table through SectionLineModelDao to
 * find the latest other line. DocumentList is a plain field, so it is serialized with the object
 * but is not a column.
 */
package com.renmevo.yunkan.ui.sectionline;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.db.SectionLineModelDao;
import com.renmevo.yunkan.model.Document;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.LogUtil;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * A marine survey line (综合测线): name, length, date, survey method, ship, positioning
 * instrument and weather, recorded by one user. Stored locally (localState "1" saved, "2" in step
 * with the server) and uploaded as DataJson with its photos and videos.
 */
@DatabaseTable(tableName = "SectionLineModel")
public class SectionLineModel implements Serializable {

    /**
     * The primary key, set to a fresh GUID by the Context/Project constructor.
     */
    @DatabaseField(id = true)
    private String LineID;
    @DatabaseField
    private String ProjectID;
    @DatabaseField
    private String LineNo;
    @DatabaseField
    private String LineLength;
    @DatabaseField
    private String RecordDate;
    @DatabaseField
    private String SurveyMethod;
    @DatabaseField
    private String SurveyShip;
    @DatabaseField
    private String PositioningInstrument;
    @DatabaseField
    private String Weather;
    @DatabaseField
    private String RecordTime;
    @DatabaseField
    private String RecorderID;
    @DatabaseField
    private String RecorderName;
    /**
     * Every new object starts at "1", including those ORMLite builds before filling in columns, so
     * a row's stored value overrides it.
     */
    @DatabaseField
    private String localState = "1";
    /**
     * Stored next to localState; this class only writes it.
     */
    @DatabaseField
    private boolean isUplaod = false;

    /**
     * The line's photos and videos as the server lists them; not stored.
     */
    private List<Document> DocumentList;

    /**
     * ORMLite builds rows through a no-argument constructor and then sets the fields.
     */
    public SectionLineModel() {
    }

    /**
     * A new line of the project, recorded by the signed-in user.
     */
    public SectionLineModel(Context context, Project project) {
        // Only the ids and the recorder are filled. Every survey field starts null and localState
        // starts at "1".
        LineID = Common.getGUID();
        ProjectID = project.getProjectID();
        RecorderID = YunKan.getUserId();
        RecorderName = YunKan.getUserName();
    }

    /**
     * The most recently recorded other line, whose ship, instrument, weather and method the editor
     * offers to copy; null when there is none.
     */
    public SectionLineModel getPrevRecord(Context context, String lineID) {
        // Orders the whole table by RecordTime descending and takes the first row with a different
        // LineID. ProjectID is not filtered, so the row may belong to another project. RecordTime
        // is text, so "latest" means the greatest string. A null lineID is compared as the empty
        // string, which every GUID differs from.
        try {
            return new SectionLineModelDao(context).getDao().queryBuilder()
                    .orderBy("RecordTime", false)
                    .where().ne("LineID", lineID == null ? "" : lineID)
                    .queryForFirst();
        } catch (SQLException e) {
            // A failed query is logged and treated like having no earlier line.
            LogUtil.w(e);
            return null;
        }
    }

    public String getLineID() {
        return LineID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getLineNo() {
        return LineNo;
    }

    public void setLineNo(String lineNo) {
        LineNo = lineNo;
    }

    public String getLineLength() {
        return LineLength;
    }

    public void setLineLength(String lineLength) {
        LineLength = lineLength;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getSurveyMethod() {
        return SurveyMethod;
    }

    public void setSurveyMethod(String surveyMethod) {
        SurveyMethod = surveyMethod;
    }

    public String getSurveyShip() {
        return SurveyShip;
    }

    public void setSurveyShip(String surveyShip) {
        SurveyShip = surveyShip;
    }

    public String getPositioningInstrument() {
        return PositioningInstrument;
    }

    public void setPositioningInstrument(String positioningInstrument) {
        PositioningInstrument = positioningInstrument;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public void setRecorderID(String recorderID) {
        RecorderID = recorderID;
    }

    public String getRecorderName() {
        return RecorderName;
    }

    public void setRecorderName(String recorderName) {
        RecorderName = recorderName;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public void setUplaod(boolean uplaod) {
        isUplaod = uplaod;
    }

    /**
     * Rows read from the database leave this null, because it is not a column.
     */
    public List<Document> getDocumentList() {
        return DocumentList;
    }

    /**
     * A measuring point on the line: number, time and position (Baidu coordinates, as text).
     */
    public static class SectionPoint implements Serializable {
        private String RecordID;
        private String PointNo;
        private String RecordTime;
        private String BaiduX;
        private String BaiduY;

        public String getRecordID() {
            return RecordID;
        }

        public String getPointNo() {
            return PointNo;
        }

        public String getRecordTime() {
            return RecordTime;
        }

        public String getBaiduX() {
            return BaiduX;
        }

        public String getBaiduY() {
            return BaiduY;
        }
    }
}
