/*
 * Holder for three lists: rock and soil types, rock and soil names, and Parameter entries. It has
 * no logic of its own.
 */
package com.renmevo.yunkan.model;

import com.renmevo.yunkan.ui.record.model.RockSoilName;
import com.renmevo.yunkan.ui.record.model.RockSoilType;

import java.util.List;

public class Dictionary {
    private List<RockSoilType> rockSoilTypes;
    private List<RockSoilName> rockSoilNames;
    private List<Parameter> parameters;

    /**
     * Getters return the stored list itself and setters keep the caller's list, so all three are
     * shared by reference and null until set.
     */
    public List<RockSoilType> getRockSoilTypes() {
        return rockSoilTypes;
    }

    public void setRockSoilTypes(List<RockSoilType> rockSoilTypes) {
        this.rockSoilTypes = rockSoilTypes;
    }

    public List<RockSoilName> getRockSoilNames() {
        return rockSoilNames;
    }

    public void setRockSoilNames(List<RockSoilName> rockSoilNames) {
        this.rockSoilNames = rockSoilNames;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }
}
