package com.renmevo.yunkan.model;

/**
 * An SMS verification code with the user it was sent to, as the account routes take it
 * ({"Code", "UserID"}).
 */
public class PhoneCode {

    private String Code;
    private String UserID;

    public void setCode(String code) {
        Code = code;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
