package com.renmevo.yunkan.model.beijing;

/**
 * A person on a regulatory hole record: role (type, e.g. 描述员 or 机长), name and certificate
 * number (testType).
 */
public class RegulatoryRecord {

    private String type;
    private String userName;
    private String testType;

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getTestType() {
        return testType;
    }
}
