/*
 * Describes one work point directory entry: its own ID, its parent's ID, the owning project, a
 * display name, and integer level and sequence values. It meets the Directory interface by
 * returning the type name as its title. It is Serializable so it can be passed in Bundle extras.
 */
package com.renmevo.yunkan.ui.project.morework.model;

import com.renmevo.yunkan.model.Directory;

import java.io.Serializable;

/**
 * 工点目录
 */

public class WorkPointTypeModel implements Directory,Serializable {

    private String PointTypeID;
    /**
     * ID of the parent entry; nothing in this class checks that it points to an existing entry.
     */
    private String ParentPointTypeID;
    private String ProjectID;
    private String TypeName;
    /**
     * Level and SeqNumber are primitive ints, so they are 0 when never set.
     */
    private int Level;
    private int SeqNumber;

    public String getPointTypeID() {
        return PointTypeID;
    }

    public void setPointTypeID(String PointTypeID) {
        this.PointTypeID = PointTypeID;
    }

    public String getParentPointTypeID() {
        return ParentPointTypeID;
    }

    public void setParentPointTypeID(String ParentPointTypeID) {
        this.ParentPointTypeID = ParentPointTypeID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getSeqNumber() {
        return SeqNumber;
    }

    public void setSeqNumber(int SeqNumber) {
        this.SeqNumber = SeqNumber;
    }

    @Override
    public String getTitle() {
        // Returns TypeName unchanged, so an entry with a null name has a null title.
        return getTypeName();
    }
}
