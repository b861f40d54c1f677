/*
 * Plain Gson data holder for the person and employee details returned after login, with one getter
 * and setter per field and no logic.
 */
package com.zalranor.domain.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 登录完成后返回的个人身份详细信息对象
 */

public class DtoEmployee {

    @SerializedName("bhemployee")
    private String bhemployee; // 主键（GUID）
    @SerializedName("bhorg")
    private String bhorg; // 所属机构
    @SerializedName("idemployee")
    private String idemployee; //组织机构
    /**
     * Boxed Boolean, so an absent istemp stays null rather than false; unboxing it into a boolean
     * then throws NullPointerException.
     */
    @SerializedName("istemp")
    private Boolean istemp; // 是否临时用户 true：临时用 false：非临时用户
    /**
     * DoUser stores this value as both the saved account and the saved mobile number.
     */
    @SerializedName("ssopst")
    private String ssopst; // 登录账号
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("createtime")
    private String createtime; // 创建时间
    @SerializedName("photopath")
    private String photopath; // 头像地址
    @SerializedName("bhperson")
    private String bhperson; // 主键
    @SerializedName("idperson")
    private String idperson; // 个人编码
    /**
     * DoUser saves this as the user's nickname, not the nickname field below.
     */
    @SerializedName("personname")
    private String personname; // 姓名
    /**
     * Boxed Integer for the same reason: null when sex is missing, which is distinct from 0.
     */
    @SerializedName("sex")
    private Integer sex; // 性别 0 男 1女
    @SerializedName("nickname")
    private String nickname; // 昵称
    @SerializedName("birth")
    private String birth; // 出生日期
    @SerializedName("email")
    private String email; // 电子邮件
    @SerializedName("phoneno")
    private String phoneno; // 手机号码
    @SerializedName("address")
    private String address; // 家庭住址
    @SerializedName("personsin")
    private String personsin; // 身份证号码
    @SerializedName("personmin")
    private String personmin; // 资格证号码
    @SerializedName("personein")
    private String personein;

    public String getBhemployee() {
        return bhemployee;
    }

    public void setBhemployee(String bhemployee) {
        this.bhemployee = bhemployee;
    }

    public String getBhorg() {
        return bhorg;
    }

    public void setBhorg(String bhorg) {
        this.bhorg = bhorg;
    }

    public String getIdemployee() {
        return idemployee;
    }

    public void setIdemployee(String idemployee) {
        this.idemployee = idemployee;
    }

    public Boolean getIstemp() {
        return istemp;
    }

    public void setIstemp(Boolean istemp) {
        this.istemp = istemp;
    }

    public String getSsopst() {
        return ssopst;
    }

    public void setSsopst(String ssopst) {
        this.ssopst = ssopst;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getBhperson() {
        return bhperson;
    }

    public void setBhperson(String bhperson) {
        this.bhperson = bhperson;
    }

    public String getIdperson() {
        return idperson;
    }

    public void setIdperson(String idperson) {
        this.idperson = idperson;
    }

    public String getPersonname() {
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPersonsin() {
        return personsin;
    }

    public void setPersonsin(String personsin) {
        this.personsin = personsin;
    }

    public String getPersonmin() {
        return personmin;
    }

    public void setPersonmin(String personmin) {
        this.personmin = personmin;
    }

    public String getPersonein() {
        return personein;
    }

    public void setPersonein(String personein) {
        this.personein = personein;
    }
}
