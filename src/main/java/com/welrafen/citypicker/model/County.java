/*
 * Holds one county name, which the picker displays and matches by.
 */
package com.welrafen.citypicker.model;

/**
 * 区/县
 */
public class County {

    private final String name;

    public County(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
