/*
 * Holds one project's identifying text fields, its state and category, and a pair of Baidu map
 * coordinates as a Serializable bean, so it can be placed in an Intent or Bundle extra.
 */
package com.renmevo.yunkan.ui.project.morework.model;

import java.io.Serializable;

public class ProjectCoordinateModel implements Serializable{
    private String ProjectID;
    private String ProjectNo;
    private String ProjectName;
    private String State;
    private String Category;
    /**
     * BaiduX and BaiduY are boxed Double, so they stay null when never set, unlike a primitive
     * double which would default to 0.
     */
    private Double BaiduX;
    private Double BaiduY;

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getProjectNo() {
        return ProjectNo;
    }

    public void setProjectNo(String projectNo) {
        ProjectNo = projectNo;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public Double getBaiduX() {
        return BaiduX;
    }

    public void setBaiduX(Double baiduX) {
        BaiduX = baiduX;
    }

    public Double getBaiduY() {
        return BaiduY;
    }

    public void setBaiduY(Double baiduY) {
        BaiduY = baiduY;
    }
}
