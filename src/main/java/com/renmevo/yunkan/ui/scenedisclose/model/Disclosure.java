package com.renmevo.yunkan.ui.scenedisclose.model;

import java.io.Serializable;

/**
 * A technical or safety/environment briefing of the project list (PrePlanAPI), opened by Id.
 */
public class Disclosure implements Serializable {

    private String Id;
    private String BizId;
    private String CreateUserName;
    private String CreateDate;

    public String getId() {
        return Id;
    }

    public String getBizId() {
        return BizId;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
