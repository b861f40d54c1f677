/*
 * Holds a history snapshot of a layering record, stored by ORMLite in the table layerRecordModelH,
 * with the individual layer entries kept as one JSON string in layerRecordStr. The copy
 * constructor takes a live LayerRecordModel, gives the snapshot a new GUID as id, and keeps the
 * source id in RID. It then re-keys each layer entry and serializes the list again with
 * GsonHolder. The layerRecords list is not a database column, so it is null after ORMLite loads a
 * row unless a caller sets it.
 */
package com.renmevo.yunkan.ui.record.model.history;

import com.renmevo.yunkan.ui.record.model.LayerRecordModel;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 分层记录
 *
 */


@DatabaseTable(tableName = "layerRecordModelH")
public class LayerRecordModelH implements Serializable,Cloneable{
    /**
     * 分层记录id
     *
     */
    @DatabaseField(id = true)
    private String id;


    @DatabaseField
    private String RID;


    /**
     * 工程id
     *
     */
    @DatabaseField
    private String ProjectID;

    /**
     * 钻孔id
     */
    @DatabaseField
    private String HoleID;

    /**
     * 记录员ID
     *
     */
    @DatabaseField
    private String RecorderID;

    /**
     * 记录时间
     *
     */
    @DatabaseField
    private String RecordTime;

    /**
     * JSON text of the layer entries; this is what the table stores in place of the list.
     */
    @DatabaseField
    private String layerRecordStr;

    @DatabaseField
    private String BaiduX ;

    @DatabaseField
    private String BaiduY ;

    @DatabaseField
    private String MoveDistance = "";

    @DatabaseField
    private String localState = "0";

    @DatabaseField
    private boolean IsHistory;

    private List<LayerRecordModel.LayerRecord> layerRecords;

    public LayerRecordModelH() {
    }

    /**
     * If the model's list is null, layerRecordStr keeps the string copied from the model.
     * Otherwise, that string is replaced by JSON built from the re-keyed list.
     */
    public LayerRecordModelH(LayerRecordModel model){
        setId(Common.getGUID());
        setRID(model.getId());
        setProjectID(model.getProjectID());
        setHoleID(model.getHoleID());
        setRecorderID(model.getRecorderID());
        setRecordTime(model.getRecordTime());
        setLayerRecordStr(model.getLayerRecordStr());
        setMoveDistance(model.getMoveDistance());
        setLocalState("1");
        setBaiduX(model.getBaiduX());
        setBaiduY(model.getBaiduY());
        setHistory(true);
        List<LayerRecordModel.LayerRecord> list = model.getLayerRecords();
        if(list != null){
            // Each entry is modified in place, not copied. The objects in the list returned by
            // model.getLayerRecords() therefore end up with the new IDs and the history flag too.
            for(LayerRecordModel.LayerRecord layerRecord : list){
                // Order matters here: the old LayerRecordID must be saved into RID before the next
                // line replaces it with a fresh GUID.
                layerRecord.setRID(layerRecord.getLayerRecordID());
                layerRecord.setLayerRecordID(Common.getGUID());
                layerRecord.setHistory(true);
            }
            setLayerRecordStr(GsonHolder.toJson(list));
        }
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<LayerRecordModel.LayerRecord> getLayerRecords() {
        return layerRecords;
    }

    public void setLayerRecords(List<LayerRecordModel.LayerRecord> layerRecords) {
        this.layerRecords = layerRecords;
    }

    public String getLayerRecordStr() {
        return layerRecordStr;
    }

    public void setLayerRecordStr(String layerRecordStr) {
        this.layerRecordStr = layerRecordStr;
    }

    public String getLocalState() {
        return localState;
    }

    public void setLocalState(String localState) {
        this.localState = localState;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getMoveDistance() {
        return MoveDistance;
    }

    public void setMoveDistance(String moveDistance) {
        MoveDistance = moveDistance;
    }

    public String getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(String baiduX) {
        BaiduX = baiduX;
    }

    public String getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(String baiduY) {
        BaiduY = baiduY;
    }

    public String getRecorderID() {
        return RecorderID;
    }

    public void setRecorderID(String recorderID) {
        this.RecorderID = recorderID;
    }

    public boolean isHistory() {
        return IsHistory;
    }

    public void setHistory(boolean history) {
        IsHistory = history;
    }

    /**
     * Shallow copy, so the clone shares the same layerRecords list object and changes to that list
     * show through both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Object obj = null;
        try {
            obj = super.clone();
        }catch (CloneNotSupportedException e){
            LogUtil.w(e);
        }
        return obj;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }
}
