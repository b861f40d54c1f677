/*
 * A named city with a mutable county list that the picker's parser fills in place through
 * getCounties.
 */
package com.welrafen.citypicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市及其区/县
 */
public class City {

    private final String name;
    private final List<County> counties = new ArrayList<>();

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<County> getCounties() {
        return counties;
    }
}
