/*
 * Carries report statistics for a project: hole totals split by construction state, and a list of
 * StatisticalRecord entries. The totals are plain ints stored as given. Nothing here sums the list
 * into them or checks that the totals and the list agree.
 */
package com.renmevo.yunkan.model;

import java.util.List;

public class ProjectReportStatisticsModel {
    private int UnHoleCount; //未布置孔数
    private int OnGoingHoleCount; //在建孔数
    private int CompleteHoleCount; //已完工孔数
    /**
     * Counts holes that cannot be built. It is stored on its own and is not subtracted from any
     * other total.
     */
    private int UnableConstructCount;


    /**
     * Holds the detailed records behind the totals. It is null until set, so check it before
     * iterating.
     */
    private List<StatisticalRecord> ProjectReportStatisticsModelApiList;


    public int getUnHoleCount() {
        return UnHoleCount;
    }

    public void setUnHoleCount(int unHoleCount) {
        UnHoleCount = unHoleCount;
    }

    public int getOnGoingHoleCount() {
        return OnGoingHoleCount;
    }

    public void setOnGoingHoleCount(int onGoingHoleCount) {
        OnGoingHoleCount = onGoingHoleCount;
    }

    public int getCompleteHoleCount() {
        return CompleteHoleCount;
    }

    public void setCompleteHoleCount(int completeHoleCount) {
        CompleteHoleCount = completeHoleCount;
    }

    public int getUnableConstructCount() {
        return UnableConstructCount;
    }

    public void setUnableConstructCount(int unableConstructCount) {
        UnableConstructCount = unableConstructCount;
    }

    public List<StatisticalRecord> getProjectReportStatisticsModelApiList() {
        return ProjectReportStatisticsModelApiList;
    }

    public void setProjectReportStatisticsModelApiList(List<StatisticalRecord> projectReportStatisticsModelApiList) {
        ProjectReportStatisticsModelApiList = projectReportStatisticsModelApiList;
    }
}
