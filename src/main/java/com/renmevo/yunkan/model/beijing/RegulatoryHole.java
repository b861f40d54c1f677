package com.renmevo.yunkan.model.beijing;

import java.util.List;

/**
 * A hole as prepared by the server for the regulator's platform: its number and the people on
 * its records (checked by the regulator against its register).
 */
public class RegulatoryHole {

    private String code;
    private List<RegulatoryRecord> recordListStr;

    public String getCode() {
        return code;
    }

    public List<RegulatoryRecord> getRecordListStr() {
        return recordListStr;
    }
}
