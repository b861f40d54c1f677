/*
 * Holds one attitude reading, strike, dip angle and dip direction, as three strings. It implements
 * Serializable, and since every field is a String, default serialization covers it. Each getter
 * turns null or empty into an empty string, so getters never return null.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 产状bean
 */
public class OccurrenceBean implements Serializable{

    /**
     * 走向
     */
    private String angle;

    /**
     * 倾角
     */
    private String dipAngle;

    /**
     * 倾向
     */
    private String inclination;


    public String getAngle() {
        return TextUtils.isEmpty(angle) ? "" : angle;
    }

    /**
     * Setters store the value as given, including null; the null only ever surfaces as an empty
     * string through the getters.
     */
    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getDipAngle() {
        return TextUtils.isEmpty(dipAngle) ? "" :dipAngle;
    }

    public void setDipAngle(String dipAngle) {
        this.dipAngle = dipAngle;
    }

    public String getInclination() {
        return TextUtils.isEmpty(inclination) ? "" :inclination;
    }

    public void setInclination(String inclination) {
        this.inclination = inclination;
    }

}
