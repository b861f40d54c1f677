package com.renmevo.yunkan.model;

/**
 * A rock/soil name and the legend (hatch pattern) drawn for it, from the bundled rocksoillegend
 * list.
 */
public class RockSoilLegend {

    private String name;
    private String legend;

    public String getName() {
        return name;
    }

    public String getLegend() {
        return legend;
    }
}
