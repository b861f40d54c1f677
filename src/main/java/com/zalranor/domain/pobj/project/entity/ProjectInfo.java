/*
 * Holds one engineering project's basic record as a LitePal model: extending LitePalSupport lets
 * LitePal persist these fields, and implementing Serializable lets instances go through Java
 * object serialization. Each value is a plain field with a getter and setter that only read or
 * assign it, with no checks, conversion or derived state, so nulls and any string format pass
 * straight through unchanged. The nested Builder gathers the same fields through chained
 * with-calls, and build copies them onto a fresh instance, using the setters for all fields but
 * the deleted flag. No call order is needed, because each setter touches only its own field.
 */
package com.zalranor.domain.pobj.project.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 工程项目基础信息
 */
public class ProjectInfo extends LitePalSupport implements Serializable {

    /**
     * Primitive int, so it is 0 on a new instance and after a build without withId, and it can
     * never be null. RemoteId below is a boxed Integer and can be.
     */
    private int Id;
    /**
     * Nullable, so null means no value was given, while zero is a real value. Nothing here ties it
     * to Id.
     */
    private Integer RemoteId;

    /**
     * Every date and time in this class is a String that is never parsed or validated. Comparing
     * or sorting these values only works if callers keep them in one format.
     */
    private String dateTimeCreate;

    private String dateTimeLasterModify;

    private String bhdepart;

    private String mcdepart;

    private String bhemployeeWhoCreate;

    private String szWhoCreate;

    private String bhemployeeLasterModify;

    private String szWhoLasterModify;

    /**
     * Boxed Boolean, so it has three states: null, true and false. Code that reads it through
     * getiDeleted and unboxes to boolean will throw a NullPointerException when it was never set.
     */
    private Boolean iDeleted;

    private String wbsTitle;

    /**
     * This code, the top code and the parent code below are independent strings. Nothing here
     * checks that the parent or top code matches any other record, or that the three agree with
     * each other.
     */
    private String wbsCode;

    private String wbsCodeTop;

    private String wbsCodeParent;

    /**
     * Nullable Integer with no range check, so any int or null is accepted.
     */
    private Integer wbsType;

    /**
     * The plan start and end are stored apart, and nothing checks that the end comes after the
     * start. The actual start and end below follow the same rule.
     */
    private String datetimePlanStart;

    private String datetimePlanEnd;

    private String bhEmployeeFirstDuty;

    private String szWhoFirstDuty;

    private String dateTimeActualStart;

    private String dateTimeActualEnd;

    /**
     * A String key kept apart from the int Id and the Integer RemoteId. The three are never
     * compared or synced by this class.
     */
    private String projectInfoId;

    private String projectName;

    private String projectCode;

    private String projectStatus;

    private String province;

    private String ownerCompany;

    private String designCompany;

    private String projectType;

    private String projectDescription;

    private String version;

    /**
     * Stored exactly as given. This class never computes it from the other fields, so it changes
     * only when a caller sets it.
     */
    private String md5;

    /**
     * Free-form string. Any structure inside it is up to the code that writes and reads it.
     */
    private String projectExtSet;



    /**
     * Returns 0 for an instance whose Id was never set, because the field is a primitive int.
     */
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * May return null, so unboxing the result to int needs a null check first.
     */
    public Integer getRemoteId() {
        return RemoteId;
    }

    public void setRemoteId(Integer remoteId) {
        RemoteId = remoteId;
    }

    public String getDateTimeCreate() {
        return dateTimeCreate;
    }

    public void setDateTimeCreate(String dateTimeCreate) {
        this.dateTimeCreate = dateTimeCreate;
    }

    public String getDateTimeLasterModify() {
        return dateTimeLasterModify;
    }

    public void setDateTimeLasterModify(String dateTimeLasterModify) {
        this.dateTimeLasterModify = dateTimeLasterModify;
    }

    public String getBhdepart() {
        return bhdepart;
    }

    public void setBhdepart(String bhdepart) {
        this.bhdepart = bhdepart;
    }

    public String getMcdepart() {
        return mcdepart;
    }

    public void setMcdepart(String mcdepart) {
        this.mcdepart = mcdepart;
    }

    public String getBhemployeeWhoCreate() {
        return bhemployeeWhoCreate;
    }

    public void setBhemployeeWhoCreate(String bhemployeeWhoCreate) {
        this.bhemployeeWhoCreate = bhemployeeWhoCreate;
    }

    public String getSzWhoCreate() {
        return szWhoCreate;
    }

    public void setSzWhoCreate(String szWhoCreate) {
        this.szWhoCreate = szWhoCreate;
    }

    public String getBhemployeeLasterModify() {
        return bhemployeeLasterModify;
    }

    public void setBhemployeeLasterModify(String bhemployeeLasterModify) {
        this.bhemployeeLasterModify = bhemployeeLasterModify;
    }

    public String getSzWhoLasterModify() {
        return szWhoLasterModify;
    }

    public void setSzWhoLasterModify(String szWhoLasterModify) {
        this.szWhoLasterModify = szWhoLasterModify;
    }

    /**
     * The accessor pair for iDeleted is named getiDeleted and setiDeleted, with a lower-case i
     * after get and set. Callers must use those exact names.
     */
    public Boolean getiDeleted() {
        return iDeleted;
    }

    public void setiDeleted(Boolean iDeleted) {
        this.iDeleted = iDeleted;
    }

    public String getWbsTitle() {
        return wbsTitle;
    }

    public void setWbsTitle(String wbsTitle) {
        this.wbsTitle = wbsTitle;
    }

    public String getWbsCode() {
        return wbsCode;
    }

    public void setWbsCode(String wbsCode) {
        this.wbsCode = wbsCode;
    }

    public String getWbsCodeTop() {
        return wbsCodeTop;
    }

    public void setWbsCodeTop(String wbsCodeTop) {
        this.wbsCodeTop = wbsCodeTop;
    }

    public String getWbsCodeParent() {
        return wbsCodeParent;
    }

    public void setWbsCodeParent(String wbsCodeParent) {
        this.wbsCodeParent = wbsCodeParent;
    }

    public Integer getWbsType() {
        return wbsType;
    }

    public void setWbsType(Integer wbsType) {
        this.wbsType = wbsType;
    }

    public String getDatetimePlanStart() {
        return datetimePlanStart;
    }

    public void setDatetimePlanStart(String datetimePlanStart) {
        this.datetimePlanStart = datetimePlanStart;
    }

    public String getDatetimePlanEnd() {
        return datetimePlanEnd;
    }

    public void setDatetimePlanEnd(String datetimePlanEnd) {
        this.datetimePlanEnd = datetimePlanEnd;
    }

    public String getBhEmployeeFirstDuty() {
        return bhEmployeeFirstDuty;
    }

    public void setBhEmployeeFirstDuty(String bhEmployeeFirstDuty) {
        this.bhEmployeeFirstDuty = bhEmployeeFirstDuty;
    }

    public String getSzWhoFirstDuty() {
        return szWhoFirstDuty;
    }

    public void setSzWhoFirstDuty(String szWhoFirstDuty) {
        this.szWhoFirstDuty = szWhoFirstDuty;
    }

    public String getDateTimeActualStart() {
        return dateTimeActualStart;
    }

    public void setDateTimeActualStart(String dateTimeActualStart) {
        this.dateTimeActualStart = dateTimeActualStart;
    }

    public String getDateTimeActualEnd() {
        return dateTimeActualEnd;
    }

    public void setDateTimeActualEnd(String dateTimeActualEnd) {
        this.dateTimeActualEnd = dateTimeActualEnd;
    }

    public String getProjectInfoId() {
        return projectInfoId;
    }

    public void setProjectInfoId(String projectInfoId) {
        this.projectInfoId = projectInfoId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getOwnerCompany() {
        return ownerCompany;
    }

    public void setOwnerCompany(String ownerCompany) {
        this.ownerCompany = ownerCompany;
    }

    public String getDesignCompany() {
        return designCompany;
    }

    public void setDesignCompany(String designCompany) {
        this.designCompany = designCompany;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getProjectExtSet() {
        return projectExtSet;
    }

    public void setProjectExtSet(String projectExtSet) {
        this.projectExtSet = projectExtSet;
    }

    /**
     * Fluent builder with one field per field of the outer class. Values stay only in the builder
     * until build is called, and build leaves them in place, so one builder can produce several
     * instances that share the same values.
     */
    public static final class Builder {
        private int Id;
        private Integer RemoteId;
        private String dateTimeCreate;
        private String dateTimeLasterModify;
        private String bhdepart;
        private String mcdepart;
        private String bhemployeeWhoCreate;
        private String szWhoCreate;
        private String bhemployeeLasterModify;
        private String szWhoLasterModify;
        private Boolean iDeleted;
        private String wbsTitle;
        private String wbsCode;
        private String wbsCodeTop;
        private String wbsCodeParent;
        private Integer wbsType;
        private String datetimePlanStart;
        private String datetimePlanEnd;
        private String bhEmployeeFirstDuty;
        private String szWhoFirstDuty;
        private String dateTimeActualStart;
        private String dateTimeActualEnd;
        private String projectInfoId;
        private String projectName;
        private String projectCode;
        private String projectStatus;
        private String province;
        private String ownerCompany;
        private String designCompany;
        private String projectType;
        private String projectDescription;
        private String version;
        private String md5;
        private String projectExtSet;

        /**
         * Private, so the only way to get a Builder is the aProjectInfo factory below.
         */
        private Builder() {
        }

        /**
         * Each call returns a new Builder whose boxed and String fields are null and whose Id is
         * 0. Builders obtained from separate calls share no state.
         */
        public static Builder aProjectInfo() {
            return new Builder();
        }

        /**
         * Every with-method stores its argument and returns this same builder, so calls can be
         * chained. Calling the same method twice keeps only the last value, for example
         * withId(3).withId(7) builds with Id 7.
         */
        public Builder withId(int Id) {
            this.Id = Id;
            return this;
        }

        public Builder withRemoteId(Integer RemoteId) {
            this.RemoteId = RemoteId;
            return this;
        }

        public Builder withDateTimeCreate(String dateTimeCreate) {
            this.dateTimeCreate = dateTimeCreate;
            return this;
        }

        public Builder withDateTimeLasterModify(String dateTimeLasterModify) {
            this.dateTimeLasterModify = dateTimeLasterModify;
            return this;
        }

        public Builder withBhdepart(String bhdepart) {
            this.bhdepart = bhdepart;
            return this;
        }

        public Builder withMcdepart(String mcdepart) {
            this.mcdepart = mcdepart;
            return this;
        }

        public Builder withBhemployeeWhoCreate(String bhemployeeWhoCreate) {
            this.bhemployeeWhoCreate = bhemployeeWhoCreate;
            return this;
        }

        public Builder withSzWhoCreate(String szWhoCreate) {
            this.szWhoCreate = szWhoCreate;
            return this;
        }

        public Builder withBhemployeeLasterModify(String bhemployeeLasterModify) {
            this.bhemployeeLasterModify = bhemployeeLasterModify;
            return this;
        }

        public Builder withSzWhoLasterModify(String szWhoLasterModify) {
            this.szWhoLasterModify = szWhoLasterModify;
            return this;
        }

        /**
         * Named withIDeleted with a capital I, unlike the setter setiDeleted. It stores the value
         * that build later copies into the iDeleted field.
         */
        public Builder withIDeleted(Boolean iDeleted) {
            this.iDeleted = iDeleted;
            return this;
        }

        public Builder withWbsTitle(String wbsTitle) {
            this.wbsTitle = wbsTitle;
            return this;
        }

        public Builder withWbsCode(String wbsCode) {
            this.wbsCode = wbsCode;
            return this;
        }

        public Builder withWbsCodeTop(String wbsCodeTop) {
            this.wbsCodeTop = wbsCodeTop;
            return this;
        }

        public Builder withWbsCodeParent(String wbsCodeParent) {
            this.wbsCodeParent = wbsCodeParent;
            return this;
        }

        public Builder withWbsType(Integer wbsType) {
            this.wbsType = wbsType;
            return this;
        }

        public Builder withDatetimePlanStart(String datetimePlanStart) {
            this.datetimePlanStart = datetimePlanStart;
            return this;
        }

        public Builder withDatetimePlanEnd(String datetimePlanEnd) {
            this.datetimePlanEnd = datetimePlanEnd;
            return this;
        }

        public Builder withBhEmployeeFirstDuty(String bhEmployeeFirstDuty) {
            this.bhEmployeeFirstDuty = bhEmployeeFirstDuty;
            return this;
        }

        public Builder withSzWhoFirstDuty(String szWhoFirstDuty) {
            this.szWhoFirstDuty = szWhoFirstDuty;
            return this;
        }

        public Builder withDateTimeActualStart(String dateTimeActualStart) {
            this.dateTimeActualStart = dateTimeActualStart;
            return this;
        }

        public Builder withDateTimeActualEnd(String dateTimeActualEnd) {
            this.dateTimeActualEnd = dateTimeActualEnd;
            return this;
        }

        public Builder withProjectInfoId(String projectInfoId) {
            this.projectInfoId = projectInfoId;
            return this;
        }

        public Builder withProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder withProjectCode(String projectCode) {
            this.projectCode = projectCode;
            return this;
        }

        public Builder withProjectStatus(String projectStatus) {
            this.projectStatus = projectStatus;
            return this;
        }

        public Builder withProvince(String province) {
            this.province = province;
            return this;
        }

        public Builder withOwnerCompany(String ownerCompany) {
            this.ownerCompany = ownerCompany;
            return this;
        }

        public Builder withDesignCompany(String designCompany) {
            this.designCompany = designCompany;
            return this;
        }

        public Builder withProjectType(String projectType) {
            this.projectType = projectType;
            return this;
        }

        public Builder withProjectDescription(String projectDescription) {
            this.projectDescription = projectDescription;
            return this;
        }

        public Builder withVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder withMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder withProjectExtSet(String projectExtSet) {
            this.projectExtSet = projectExtSet;
            return this;
        }

        /**
         * Creates a new ProjectInfo on every call and copies each builder field onto it, so a
         * field never passed through a with-method ends up as 0 for Id and null for the rest. For
         * example, aProjectInfo().withProjectName("A").build() gives Id 0, projectName "A" and
         * every other field null. The builder is not reset, so a second build returns a separate
         * instance holding the same values.
         */
        public ProjectInfo build() {
            ProjectInfo projectInfo = new ProjectInfo();
            projectInfo.setId(Id);
            projectInfo.setRemoteId(RemoteId);
            projectInfo.setDateTimeCreate(dateTimeCreate);
            projectInfo.setDateTimeLasterModify(dateTimeLasterModify);
            projectInfo.setBhdepart(bhdepart);
            projectInfo.setMcdepart(mcdepart);
            projectInfo.setBhemployeeWhoCreate(bhemployeeWhoCreate);
            projectInfo.setSzWhoCreate(szWhoCreate);
            projectInfo.setBhemployeeLasterModify(bhemployeeLasterModify);
            projectInfo.setSzWhoLasterModify(szWhoLasterModify);
            // The iDeleted value is skipped in this run of setter calls and is copied at the end
            // of the method instead.
            projectInfo.setWbsTitle(wbsTitle);
            projectInfo.setWbsCode(wbsCode);
            projectInfo.setWbsCodeTop(wbsCodeTop);
            projectInfo.setWbsCodeParent(wbsCodeParent);
            projectInfo.setWbsType(wbsType);
            projectInfo.setDatetimePlanStart(datetimePlanStart);
            projectInfo.setDatetimePlanEnd(datetimePlanEnd);
            projectInfo.setBhEmployeeFirstDuty(bhEmployeeFirstDuty);
            projectInfo.setSzWhoFirstDuty(szWhoFirstDuty);
            projectInfo.setDateTimeActualStart(dateTimeActualStart);
            projectInfo.setDateTimeActualEnd(dateTimeActualEnd);
            projectInfo.setProjectInfoId(projectInfoId);
            projectInfo.setProjectName(projectName);
            projectInfo.setProjectCode(projectCode);
            projectInfo.setProjectStatus(projectStatus);
            projectInfo.setProvince(province);
            projectInfo.setOwnerCompany(ownerCompany);
            projectInfo.setDesignCompany(designCompany);
            projectInfo.setProjectType(projectType);
            projectInfo.setProjectDescription(projectDescription);
            projectInfo.setVersion(version);
            projectInfo.setMd5(md5);
            projectInfo.setProjectExtSet(projectExtSet);
            // Assigns the private field directly, which Java allows because Builder is nested in
            // ProjectInfo. In this class setiDeleted only assigns the field, so the result is the
            // same as calling it.
            projectInfo.iDeleted = this.iDeleted;
            // Every field is copied by the time the instance is returned, so callers get a fully
            // filled object that they can save or serialize without any further steps.
            return projectInfo;
        }
    }
}
