package com.renmevo.yunkan.ui.record.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A soil type of the bundled soiltype list with the soil names it offers. Screens add names to
 * items, so it is never null.
 */
public class SoilTypeModel {

    private String name;
    private List<String> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<String> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }
}
