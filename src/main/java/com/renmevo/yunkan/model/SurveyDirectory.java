/*
 * Represents one node of a survey-material directory tree in memory. Each node points to its
 * parent through the id in DirectoryParentID and can hold its child nodes directly in childList.
 * It meets the Directory interface through getTitle, which returns DirectoryName. It has no logic
 * beyond accessors, so nothing here keeps childList and the parent ids consistent with each other.
 */
package com.renmevo.yunkan.model;

import java.util.ArrayList;

//勘查资料目录。
public class SurveyDirectory implements Directory{
    /**
     * DirectoryID is what another node's DirectoryParentID refers to when this node is its parent.
     */
    private String DirectoryID;
    /// <summary>
    /// 目录名称。
    /// </summary>
    private String DirectoryName;
    /// <summary>
    /// 目录类型。
    /// </summary>
    private String DirectoryType;
    /// <summary>
    /// 目录TAG。
    /// </summary>
    private String DirectoryTags;
    /// <summary>
    /// 备注。
    /// </summary>
    private String DirectoryRemarks;
    /// <summary>
    /// 项目ID。
    /// </summary>
    private String ProjectID;
    /// <summary>
    /// 目录父级ID。
    /// </summary>
    private String DirectoryParentID;

    /**
     * CreateTime is a string with no parsing, and SeqNumber is stored as given; this class does no
     * sorting.
     */
    private String CreateUserID;
    private String CreateTime;
    private int SeqNumber;
    /**
     * IsDelete is read through isIsDelete; nothing here filters out deleted nodes.
     */
    private boolean IsDelete;

    /**
     * dataType is an int that is 0 until set; this class defines no meaning for its values.
     */
    private int dataType;
    /**
     * childList is null until set. It holds whole child objects, while DirectoryParentID holds
     * only an id.
     */
    private ArrayList<SurveyDirectory> childList;
    private String Url;

    public String getDirectoryID() {
        return DirectoryID;
    }

    public void setDirectoryID(String directoryID) {
        DirectoryID = directoryID;
    }

    public String getDirectoryName() {
        return DirectoryName;
    }

    public void setDirectoryName(String directoryName) {
        DirectoryName = directoryName;
    }

    public String getDirectoryType() {
        return DirectoryType;
    }

    public void setDirectoryType(String directoryType) {
        DirectoryType = directoryType;
    }

    public String getDirectoryTags() {
        return DirectoryTags;
    }

    public void setDirectoryTags(String directoryTags) {
        DirectoryTags = directoryTags;
    }

    public String getDirectoryRemarks() {
        return DirectoryRemarks;
    }

    public void setDirectoryRemarks(String directoryRemarks) {
        DirectoryRemarks = directoryRemarks;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getDirectoryParentID() {
        return DirectoryParentID;
    }

    public void setDirectoryParentID(String directoryParentID) {
        DirectoryParentID = directoryParentID;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getSeqNumber() {
        return SeqNumber;
    }

    public void setSeqNumber(int seqNumber) {
        SeqNumber = seqNumber;
    }

    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean isDelete) {
        IsDelete = isDelete;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the list itself, so adding to or removing from it changes this node's children.
     */
    public ArrayList<SurveyDirectory> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<SurveyDirectory> childList) {
        this.childList = childList;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Gives the title for the Directory interface; it is null when no name is set.
     */
    @Override
    public String getTitle() {
        return DirectoryName;
    }
}
