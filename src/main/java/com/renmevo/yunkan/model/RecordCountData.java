/*
 * Plain holder for one titled group of overview rows: callers fill it through setters and read it
 * back through getters. Each row is a RecordChild whose constructors fill the first three, four or
 * five columns in order.
 */
package com.renmevo.yunkan.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the hole's record overview: a title, a summary and its rows.
 */
public class RecordCountData {

    private String title;
    private String content;
    private List<RecordChild> childList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RecordChild> getChildList() {
        return childList;
    }

    public void setChildList(List<RecordChild> childList) {
        this.childList = childList;
    }

    /**
     * One row of three to five columns; the columns not given stay null (and are hidden).
     */
    public static class RecordChild implements Serializable {
        /**
         * RecordChild is Serializable and holds only Strings, so a single row can be written by
         * Java serialization. RecordCountData itself is not Serializable.
         */
        private String field1;
        private String field2;
        private String field3;
        private String field4;
        private String field5;

        /**
         * The three-column form leaves field4 and field5 null.
         */
        public RecordChild(String field1, String field2, String field3) {
            this.field1 = field1;
            this.field2 = field2;
            this.field3 = field3;
        }

        public RecordChild(String field1, String field2, String field3, String field4) {
            // Chains to the three-column constructor, so the first three columns are always set in
            // one place.
            this(field1, field2, field3);
            this.field4 = field4;
        }

        public RecordChild(String field1, String field2, String field3, String field4, String field5) {
            // Chains through the four-column form; every constructor fills the columns left to
            // right, with no gaps.
            this(field1, field2, field3, field4);
            this.field5 = field5;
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
    }
}
