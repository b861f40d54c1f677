package com.renmevo.yunkan.ui.geologicalsurvey.model;

/**
 * Project facts written into a new geological-survey workspace's tag: map template, start time,
 * person responsible, technical requirements, name and coordinate system.
 */
public class ProjectBean {

    private String template;
    private String startTime;
    private String respon;
    private String technology;
    private String projectName;
    private String coordinate;

    public String getTemplate() {
        return template;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRespon() {
        return respon;
    }

    public String getTechnology() {
        return technology;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getCoordinate() {
        return coordinate;
    }
}
