/*
 * Holds one evaluation of a user, tied to a hole id. It records who was rated (UserID) and who
 * rated them (EvaluateUserID), with a qualification type, a float score, a date, a real name and a
 * remark. There are no persistence annotations and no logic.
 */
package com.renmevo.yunkan.model;

public class UserEvaluate {

    private String EvaluateID;
    private String HoleID;
    private String UserID;
    /**
     * QualificationType is a plain int; this class defines no meaning for its values.
     */
    private int QualificationType;
    /**
     * Score is a float that setScore stores without any range check.
     */
    private float Score;
    private String EvaluateUserID;
    /**
     * CreateDate is kept as a string with no parsing.
     */
    private String CreateDate;
    private String RealName;
    private String Remark;

    public String getEvaluateID() {
        return EvaluateID;
    }

    /**
     * Each setter's parameter has the same name as its field, so "this." is needed to reach the
     * field.
     */
    public void setEvaluateID(String EvaluateID) {
        this.EvaluateID = EvaluateID;
    }

    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String HoleID) {
        this.HoleID = HoleID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public int getQualificationType() {
        return QualificationType;
    }

    public void setQualificationType(int QualificationType) {
        this.QualificationType = QualificationType;
    }

    public float getScore() {
        return Score;
    }

    public void setScore(float Score) {
        this.Score = Score;
    }

    public String getEvaluateUserID() {
        return EvaluateUserID;
    }

    public void setEvaluateUserID(String EvaluateUserID) {
        this.EvaluateUserID = EvaluateUserID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
