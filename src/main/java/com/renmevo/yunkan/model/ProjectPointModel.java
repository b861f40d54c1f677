/*
 * Holds one node of a tree of point types for a project, with hole counts and completed depth for
 * that node, plus the state used to show the tree. Nodes reach their children through childList
 * and reach their parent only by the ParentPointTypeID string, so building the tree means matching
 * that string against PointTypeID values. A node counts as a project point when its ProjectID is
 * non-empty. The level and the open flag are display state and take no part in the counts.
 */
package com.renmevo.yunkan.model;

import android.text.TextUtils;

import java.util.List;

public class ProjectPointModel {

	/**
	 * Holds the PointTypeID of the parent node as a plain string; the model keeps no object
	 * reference upward.
	 */
	private String ParentPointTypeID;
	private String PointTypeID;
	private String TypeName;
	private String ProjectID;
	private String Status;
	private int UnableConstructHoleNum; //无法施工孔数
	private int ConstructableHoleNum; //可入户施工孔数
	private int HoleTotal;       //总孔数
	private int CompletedHoleNum;    //已完工孔数
	/**
	 * These counts are stored exactly as given. Nothing here derives one count from the others or
	 * checks that they add up to HoleTotal.
	 */
	private int SurplusHoleNum;
	private int ConstructingHoleNum;
	private double CompleteDepth;

	/**
	 * A newly built tree therefore shows every child list until setOpen(false) is called on a
	 * node.
	 */
	private boolean isOpen = true; // 默认展开
	/**
	 * Depth in the tree, kept as a plain number; nothing here updates it when childList changes.
	 */
	private int level;
	/**
	 * 子节点
	 */
	private List<ProjectPointModel> childList;

	public String getParentPointTypeID() {
		return ParentPointTypeID;
	}

	public void setParentPointTypeID(String parentPointTypeID) {
		ParentPointTypeID = parentPointTypeID;
	}

	public String getPointTypeID() {
		return PointTypeID;
	}

	public void setPointTypeID(String pointTypeID) {
		PointTypeID = pointTypeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getProjectID() {
		return ProjectID;
	}

	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}


	public int getHoleTotal() {
		return HoleTotal;
	}

	public void setHoleTotal(int holeTotal) {
		HoleTotal = holeTotal;
	}

	public int getUnableConstructHoleNum() {
		return UnableConstructHoleNum;
	}

	public void setUnableConstructHoleNum(int unableConstructHoleNum) {
		UnableConstructHoleNum = unableConstructHoleNum;
	}

	public int getConstructableHoleNum() {
		return ConstructableHoleNum;
	}

	public void setConstructableHoleNum(int constructableHoleNum) {
		ConstructableHoleNum = constructableHoleNum;
	}

	public int getCompletedHoleNum() {
		return CompletedHoleNum;
	}

	public void setCompletedHoleNum(int completedHoleNum) {
		CompletedHoleNum = completedHoleNum;
	}

	public int getSurplusHoleNum() {
		return SurplusHoleNum;
	}

	public void setSurplusHoleNum(int surplusHoleNum) {
		SurplusHoleNum = surplusHoleNum;
	}

	public int getConstructingHoleNum() {
		return ConstructingHoleNum;
	}

	public void setConstructingHoleNum(int constructingHoleNum) {
		ConstructingHoleNum = constructingHoleNum;
	}

	public double getCompleteDepth() {
		return CompleteDepth;
	}

	public void setCompleteDepth(double completeDepth) {
		CompleteDepth = completeDepth;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this node. It stays null
	 * until setChildList is called.
	 */
	public List<ProjectPointModel> getChildList() {
		return childList;
	}

	public void setChildList(List<ProjectPointModel> childList) {
		this.childList = childList;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so a node whose ProjectID is null or ""
	 * is not a project point. Any other value counts, even one made only of spaces.
	 */
	public boolean isProjectPoint() {
		return !TextUtils.isEmpty(ProjectID);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

}
