/*
 * Carries one sample-send batch: its id and batch number, project, sending recorder and enterprise
 * details, description, GPS location, record and arrival times, target laboratory, the received
 * sampling records in the batch, and attached documents. Each member is a plain getter or setter
 * with no validation or defaults, so the list fields stay null until set.
 * SampleTransportListAdapter reads BatchNo for each row and shows ArrivedTime when it is
 * non-empty, otherwise RecordTime.
 */
package com.renmevo.yunkan.ui.test.model;

import com.renmevo.yunkan.model.DocumentModelBean;

import java.util.ArrayList;
import java.util.List;

public class SendSampleModel {
    /**
     * 样品发送的Id
     */
    private String Id;

    /**
     * 样品发送的批次号
     */
    private String BatchNo;

    private String ProjectID;
    private String SendRecorderId;
    /**
     * The enterprise id, name and address are independent fields; setting one does not fill in the
     * others.
     */
    private String SendEnterpriseID;
    private String SendEnterpriseName;
    private String SendEnterpriseAddress;
    private String Describe;
    /**
     * Stored as a single string; no parsing or format check happens here.
     */
    private String GpsLocation;
    /**
     * The list adapter shows this value whenever ArrivedTime is null or empty.
     */
    private String RecordTime;
    /**
     * 到货时间
     */
    private String ArrivedTime;
    private String SendRecorderName;
    private String SendRecorderContactNumber;
    /**
     * Kept separate from LaboratoryName; setting one does not update the other.
     */
    private String LaboratoryID;
    private String LaboratoryName;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that type.
     */
    private ArrayList<SamplingRecieveRecordModel> SamplingRecieveRecordModelList;
    //相关单据附件
    private List<DocumentModelBean> DocumentModelList;
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getSendRecorderId() {
        return SendRecorderId;
    }

    public void setSendRecorderId(String sendRecorderId) {
        SendRecorderId = sendRecorderId;
    }

    public String getSendEnterpriseID() {
        return SendEnterpriseID;
    }

    public void setSendEnterpriseID(String sendEnterpriseID) {
        SendEnterpriseID = sendEnterpriseID;
    }

    public String getSendEnterpriseName() {
        return SendEnterpriseName;
    }

    public void setSendEnterpriseName(String sendEnterpriseName) {
        SendEnterpriseName = sendEnterpriseName;
    }

    public String getSendEnterpriseAddress() {
        return SendEnterpriseAddress;
    }

    public void setSendEnterpriseAddress(String sendEnterpriseAddress) {
        SendEnterpriseAddress = sendEnterpriseAddress;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getGpsLocation() {
        return GpsLocation;
    }

    public void setGpsLocation(String gpsLocation) {
        GpsLocation = gpsLocation;
    }

    public String getRecordTime() {
        return RecordTime;
    }

    public void setRecordTime(String recordTime) {
        RecordTime = recordTime;
    }

    public String getArrivedTime() {
        return ArrivedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        ArrivedTime = arrivedTime;
    }

    /**
     * Returns the stored list itself, possibly null, without creating one; adding to it changes
     * this model directly.
     */
    public ArrayList<SamplingRecieveRecordModel> getSamplingRecieveRecordModelList() {
        return SamplingRecieveRecordModelList;
    }

    public void setSamplingRecieveRecordModelList(ArrayList<SamplingRecieveRecordModel> samplingRecieveRecordModelList) {
        SamplingRecieveRecordModelList = samplingRecieveRecordModelList;
    }

    public String getSendRecorderName() {
        return SendRecorderName;
    }

    public void setSendRecorderName(String sendRecorderName) {
        SendRecorderName = sendRecorderName;
    }

    public String getSendRecorderContactNumber() {
        return SendRecorderContactNumber;
    }

    public void setSendRecorderContactNumber(String sendRecorderContactNumber) {
        SendRecorderContactNumber = sendRecorderContactNumber;
    }

    public String getLaboratoryID() {
        return LaboratoryID;
    }

    public void setLaboratoryID(String laboratoryID) {
        LaboratoryID = laboratoryID;
    }

    public String getLaboratoryName() {
        return LaboratoryName;
    }

    public void setLaboratoryName(String laboratoryName) {
        LaboratoryName = laboratoryName;
    }

    /**
     * May return null. Unlike SamplingRecieveRecordModel.getChildrenList, nothing here creates an
     * empty list on demand.
     */
    public List<DocumentModelBean> getDocumentModelList() {
        return DocumentModelList;
    }

    public void setDocumentModelList(List<DocumentModelBean> documentModelList) {
        DocumentModelList = documentModelList;
    }
}
