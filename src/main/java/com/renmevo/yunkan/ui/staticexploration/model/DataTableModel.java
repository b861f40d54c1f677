/*
 * Holds one row of table text in up to six columns. Each constructor calls the next smaller one
 * and then sets one more column, so the six-argument form runs all four constructors and writes
 * each field once. The shown members only read the columns after construction.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

/**
 * One row of the cone-penetration data table: three to six columns of text; the columns not
 * given stay null.
 */
public class DataTableModel {

    private String field1;
    private String field2;
    private String field3;
    private String field4;
    private String field5;
    private String field6;

    public DataTableModel(String field1, String field2, String field3) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }

    public DataTableModel(String field1, String field2, String field3, String field4) {
        // Columns beyond the arguments given stay null. For example, new DataTableModel("1.0",
        // "2", "3", "4") leaves field5 and field6 null, and their getters return null.
        this(field1, field2, field3);
        this.field4 = field4;
    }

    public DataTableModel(String field1, String field2, String field3, String field4, String field5) {
        this(field1, field2, field3, field4);
        this.field5 = field5;
    }

    public DataTableModel(String field1, String field2, String field3, String field4, String field5,
                          String field6) {
        this(field1, field2, field3, field4, field5);
        this.field6 = field6;
    }

    public String getField1() {
        return field1;
    }

    public String getField2() {
        return field2;
    }

    public String getField3() {
        return field3;
    }

    public String getField4() {
        return field4;
    }

    public String getField5() {
        return field5;
    }

    public String getField6() {
        return field6;
    }
}
