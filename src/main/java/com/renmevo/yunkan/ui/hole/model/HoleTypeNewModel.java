/*
 * Plain holder for a hole type described by three strings, an id, a code and a type, each with a
 * getter and setter and null until set.
 */
package com.renmevo.yunkan.ui.hole.model;

public class HoleTypeNewModel {
    private String Id;
    private String Code;
    private String Type;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
