/*
 * Hole type record with an id, a name, a class string and a multi-select flag. It is built either
 * empty and filled through the setters, or all at once through the four-argument constructor.
 */
package com.renmevo.yunkan.ui.hole.model;

public class HoleTypeModel {
    private int TypeID;
    private String TypeName;
    private String TypeClass;
    private boolean MultiSelect;

    public HoleTypeModel() {
    }

    public HoleTypeModel(int typeID, String typeName, String typeClass, boolean multiSelect) {
        TypeID = typeID;
        TypeName = typeName;
        TypeClass = typeClass;
        MultiSelect = multiSelect;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeClass() {
        return TypeClass;
    }

    public void setTypeClass(String typeClass) {
        TypeClass = typeClass;
    }

    public boolean isMultiSelect() {
        return MultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        MultiSelect = multiSelect;
    }

    /**
     * Returns only TypeName, so anything that renders the object as text shows just the name; it
     * is null after the no-argument constructor until setTypeName runs.
     */
    @Override
    public String toString() {
        return TypeName;
    }
}
