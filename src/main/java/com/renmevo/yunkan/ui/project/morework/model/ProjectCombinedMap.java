/*
 * Carries two lists side by side, project coordinate entries and hole entries, each with a plain
 * getter and setter that neither copies nor null-checks.
 */
package com.renmevo.yunkan.ui.project.morework.model;

import com.renmevo.yunkan.ui.hole.model.HoleInfo;

import java.util.List;

/**
 * 组合的工程目录和钻孔信息集合
 */

public class ProjectCombinedMap {
    private List<ProjectCoordinateModel> ProjectCoordinateDtoList;
    private List<HoleInfo> HoleCoordinateDtoList;

    public List<ProjectCoordinateModel> getProjectCoordinateDtoList() {
        return ProjectCoordinateDtoList;
    }

    public void setProjectCoordinateDtoList(List<ProjectCoordinateModel> projectCoordinateDtoList) {
        ProjectCoordinateDtoList = projectCoordinateDtoList;
    }

    public List<HoleInfo> getHoleCoordinateDtoList() {
        return HoleCoordinateDtoList;
    }

    /**
     * Stores the given list by reference; a null argument is kept as null.
     */
    public void setHoleCoordinateDtoList(List<HoleInfo> holeInfoList) {
        HoleCoordinateDtoList = holeInfoList;
    }
}
