/*
 * A named province with a mutable city list that the parser fills through getCities, in data-file
 * order.
 */
package com.welrafen.citypicker.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省（直辖市）及其城市
 */
public class Province {

    private final String name;
    private final List<City> cities = new ArrayList<>();

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }
}
