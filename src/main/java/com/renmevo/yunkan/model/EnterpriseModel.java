/*
 * Plain value holder for the profile of an enterprise or individual account. It holds identity,
 * location, an introduction, legal person and contact details, a credit code and three loosely
 * typed values. Unlike most classes in this package it carries no ORMLite annotations, so it is
 * not mapped to a table. Every field is private and is reached only through its getter and setter
 * pair. Nothing is validated, converted or derived.
 */
package com.renmevo.yunkan.model;

public class EnterpriseModel {
    /**
     * Identifier of the account the profile belongs to; it is held as a String and is never
     * checked for null or for format.
     */
    private String EnterpriseID;//用户
    /**
     * Kept as a primitive int, so an instance whose setter was never called reports 0, a value
     * outside the two listed beside the field; code that branches on it has to expect that case.
     */
    private int Type;//2企业3个人
    private String Name;
    private String Nature;
    private String Province;
    private String City;
    private String District;
    private String Address;
    private String Introduction;
    /**
     * The legal person's name, post and phone and the contact person's name, phone and ID number
     * are all free-text Strings with no format checks, so any normalizing of phone or ID numbers
     * must happen before they are set.
     */
    private String LegalPerson;
    private String   LegalPersonPost;
    private String LegalPersonPhoneNumber;
    private String    ContactMan;
    private String  ContactManPhoneNumber;
    private String ContactManIDNumber;
    private String    CreditCode;
    /**
     * Pwd, PwdStr and Code are typed as Object, so they accept any value including null and their
     * getters return Object; callers must cast or convert to the type they expect, and a wrong
     * cast fails only at run time with ClassCastException.
     */
    private Object    Pwd;
    private Object PwdStr;
    private Object Code;
    /**
     * The creation time is an unparsed String with no enforced format, so sorting or date
     * arithmetic needs parsing by the caller.
     */
    private String CreateTime;

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNature() {
        return Nature;
    }

    public void setNature(String nature) {
        Nature = nature;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getLegalPerson() {
        return LegalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        LegalPerson = legalPerson;
    }

    public String getLegalPersonPost() {
        return LegalPersonPost;
    }

    public void setLegalPersonPost(String legalPersonPost) {
        LegalPersonPost = legalPersonPost;
    }

    public String getLegalPersonPhoneNumber() {
        return LegalPersonPhoneNumber;
    }

    public void setLegalPersonPhoneNumber(String legalPersonPhoneNumber) {
        LegalPersonPhoneNumber = legalPersonPhoneNumber;
    }

    public String getContactMan() {
        return ContactMan;
    }

    public void setContactMan(String contactMan) {
        ContactMan = contactMan;
    }

    public String getContactManPhoneNumber() {
        return ContactManPhoneNumber;
    }

    public void setContactManPhoneNumber(String contactManPhoneNumber) {
        ContactManPhoneNumber = contactManPhoneNumber;
    }

    public String getContactManIDNumber() {
        return ContactManIDNumber;
    }

    public void setContactManIDNumber(String contactManIDNumber) {
        ContactManIDNumber = contactManIDNumber;
    }

    public String getCreditCode() {
        return CreditCode;
    }

    public void setCreditCode(String creditCode) {
        CreditCode = creditCode;
    }

    public Object getPwd() {
        return Pwd;
    }

    public void setPwd(Object pwd) {
        Pwd = pwd;
    }

    public Object getPwdStr() {
        return PwdStr;
    }

    public void setPwdStr(Object pwdStr) {
        PwdStr = pwdStr;
    }

    public Object getCode() {
        return Code;
    }

    public void setCode(Object code) {
        Code = code;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
