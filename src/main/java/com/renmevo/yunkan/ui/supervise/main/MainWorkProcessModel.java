/*
 * Holds a supervision overview: four lists of per-section or per-site rows plus two summary
 * objects, each with plain getters and setters and no logic. HoleOfEnterpriseFragment parses
 * HoleOfAllEnterpriseModel and HoleOfToDayEnterprise lists from JSON, and
 * ProjectOfEnterpriseAdapter shows ProjectOfEnterpriseModel rows. With default naming, Gson fills
 * a field only from a JSON key spelled exactly like it, so renaming a field changes what gets
 * read.
 */
package com.renmevo.yunkan.ui.supervise.main;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so every list and summary starts as null until it is set or parsed.
 */
public class MainWorkProcessModel {

    /*
    当日钻机工作情况
     */
    private List<ProjectOfEnterpriseModel> ProjectOfEnterpriseModels;

    /*
    按标段统计钻孔数
     */
    private List<HoleOfAllEnterpriseModel> HoleOfAllEnterpriseModels;

    /*
    按当日施工单位统计
     */
    private List<HoleOfToDayEnterprise> HoleOfToDayEnterprises;
    /*
    当日工点钻进深度
     */
    private List<ProjectWorkDepthModel> ProjectWorkDepthModels;
    /*
        远程监控影像
     */
    private ProjectWorkOfToDayModel ProjectWorkOfToDayModel;

    /*
        工程勘查量统计
     */
    private ProjectWorkOfAllModel ProjectWorkOfAllModel;


    /**
     * Returns the stored reference itself, so a caller that changes the list changes this model.
     */
    public List<ProjectOfEnterpriseModel> getProjectOfEnterpriseModels() {
        return ProjectOfEnterpriseModels;
    }

    /**
     * Setters store whatever is passed, null included; nothing copies or checks the list.
     */
    public void setProjectOfEnterpriseModels(List<ProjectOfEnterpriseModel> projectOfEnterpriseModels) {
        ProjectOfEnterpriseModels = projectOfEnterpriseModels;
    }

    public List<HoleOfAllEnterpriseModel> getHoleOfAllEnterpriseModels() {
        return HoleOfAllEnterpriseModels;
    }

    public void setHoleOfAllEnterpriseModels(List<HoleOfAllEnterpriseModel> holeOfAllEnterpriseModels) {
        HoleOfAllEnterpriseModels = holeOfAllEnterpriseModels;
    }

    /**
     * Returns null until a list has been set.
     */
    public List<HoleOfToDayEnterprise> getHoleOfToDayEnterprises() {
        return HoleOfToDayEnterprises;
    }

    public void setHoleOfToDayEnterprises(List<HoleOfToDayEnterprise> holeOfToDayEnterprises) {
        HoleOfToDayEnterprises = holeOfToDayEnterprises;
    }

    public List<ProjectWorkDepthModel> getProjectWorkDepthModels() {
        return ProjectWorkDepthModels;
    }

    public void setProjectWorkDepthModels(List<ProjectWorkDepthModel> projectWorkDepthModels) {
        ProjectWorkDepthModels = projectWorkDepthModels;
    }

    /**
     * The summary class implements Serializable, so this value can go into an Intent or Bundle on
     * its own, unlike the outer model.
     */
    public MainWorkProcessModel.ProjectWorkOfToDayModel getProjectWorkOfToDayModel() {
        return ProjectWorkOfToDayModel;
    }

    public void setProjectWorkOfToDayModel(MainWorkProcessModel.ProjectWorkOfToDayModel projectWorkOfToDayModel) {
        ProjectWorkOfToDayModel = projectWorkOfToDayModel;
    }

    /**
     * Also Serializable, and also null until set.
     */
    public MainWorkProcessModel.ProjectWorkOfAllModel getProjectWorkOfAllModel() {
        return ProjectWorkOfAllModel;
    }

    public void setProjectWorkOfAllModel(MainWorkProcessModel.ProjectWorkOfAllModel projectWorkOfAllModel) {
        ProjectWorkOfAllModel = projectWorkOfAllModel;
    }

    /*
    项目当日每个工点工作情况
     */
    public static class ProjectOfEnterpriseModel {

        /**
         * These fields are package-private, so code in this package can read them directly as well
         * as through the getters.
         */
        String EnterpriseName;
        String ProjectSetName;
        /**
         * The adapter shows ThumbnailName, not ProjectSetName, in its section-name column.
         */
        String ThumbnailName;
        String ProjectID;
        /**
         * An int, which the adapter turns into text by string concatenation.
         */
        int DrillingCount;
        /**
         * Kept as ready-made text; nothing here parses or checks it, and the adapter displays it
         * as it is.
         */
        String PercentComplete;

        public String getEnterpriseName() {
            return EnterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            EnterpriseName = enterpriseName;
        }

        public String getProjectSetName() {
            return ProjectSetName;
        }

        public void setProjectSetName(String projectSetName) {
            ProjectSetName = projectSetName;
        }

        public String getThumbnailName() {
            return ThumbnailName;
        }

        public void setThumbnailName(String thumbnailName) {
            ThumbnailName = thumbnailName;
        }

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String projectID) {
            ProjectID = projectID;
        }

        public int getDrillingCount() {
            return DrillingCount;
        }

        public void setDrillingCount(int drillingCount) {
            DrillingCount = drillingCount;
        }

        public String getPercentComplete() {
            return PercentComplete;
        }

        public void setPercentComplete(String percentComplete) {
            PercentComplete = percentComplete;
        }
    }

    /*
     按各个班段统计布孔情况
     */
    public static class HoleOfAllEnterpriseModel {

        /**
         * Per-section totals read by HoleOfEnterpriseFragment, which uses ThumbnailName as the x
         * label and casts the three counts to float bar heights.
         */
        String EnterpriseName;
        String ProjectSetName;
        String ThumbnailName;
        /**
         * Drawn as the first series in the chart's all-sections case.
         */
        int OutlineHoleNum;//大纲孔数
        /**
         * Drawn as the third series, labeled as finished holes.
         */
        int EndHole;
        /**
         * Drawn as the second series; the fragment reads it through getALlHole.
         */
        int ALlHole;


        public String getEnterpriseName() {
            return EnterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            EnterpriseName = enterpriseName;
        }

        public String getProjectSetName() {
            return ProjectSetName;
        }

        public void setProjectSetName(String projectSetName) {
            ProjectSetName = projectSetName;
        }

        public String getThumbnailName() {
            return ThumbnailName;
        }

        public void setThumbnailName(String thumbnailName) {
            ThumbnailName = thumbnailName;
        }

        /**
         * An int, which the fragment casts to float for its outline-count bar.
         */
        public int getOutlineHoleNum() {
            return OutlineHoleNum;
        }

        public void setOutlineHoleNum(int outlineHoleNum) {
            OutlineHoleNum = outlineHoleNum;
        }

        public int getEndHole() {
            return EndHole;
        }

        public void setEndHole(int endHole) {
            EndHole = endHole;
        }

        /**
         * The getter keeps the field's spelling, so callers must use getALlHole.
         */
        public int getALlHole() {
            return ALlHole;
        }

        public void setALlHole(int allHole) {
            ALlHole = allHole;
        }
    }

    /*
    按当日施工点统计
     */
    public static class HoleOfToDayEnterprise {

        /**
         * Per-site counts for the day; the fragment takes ThumbnailName as the label and OpenHole
         * and EndHole as its two series.
         */
        String EnterpriseName;
        String ProjectSetName;
        String ThumbnailName;
        int OpenHole;
        int EndHole;
        int ALlHole;


        public String getEnterpriseName() {
            return EnterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            EnterpriseName = enterpriseName;
        }

        public String getProjectSetName() {
            return ProjectSetName;
        }

        public void setProjectSetName(String projectSetName) {
            ProjectSetName = projectSetName;
        }

        public String getThumbnailName() {
            return ThumbnailName;
        }

        public void setThumbnailName(String thumbnailName) {
            ThumbnailName = thumbnailName;
        }

        public int getOpenHole() {
            return OpenHole;
        }

        public void setOpenHole(int openHole) {
            OpenHole = openHole;
        }

        public int getEndHole() {
            return EndHole;
        }

        public void setEndHole(int endHole) {
            EndHole = endHole;
        }

        public int getALlHole() {
            return ALlHole;
        }

        public void setALlHole(int allHole) {
            ALlHole = allHole;
        }
    }

    /*
      当日个体钻进深度
     */

    public static class ProjectWorkDepthModel {
        String ProjectSetName;
        String ThumbnailName;
        /**
         * Depth and the footage and plan totals are doubles, unlike the int counts in the hole row
         * classes.
         */
        double Depth;
        String PercentComplete;
        double TotalFootage;
        double PlanDepthTotal;
        /**
         * Both percentages are stored as text; nothing here derives them from the depth numbers or
         * keeps them consistent with them.
         */
        String PlanPercentComplete;

        public String getProjectSetName() {
            return ProjectSetName;
        }

        public void setProjectSetName(String projectSetName) {
            ProjectSetName = projectSetName;
        }

        public String getThumbnailName() {
            return ThumbnailName;
        }

        public void setThumbnailName(String thumbnailName) {
            ThumbnailName = thumbnailName;
        }

        public String getPercentComplete() {
            return PercentComplete;
        }

        public void setPercentComplete(String percentComplete) {
            PercentComplete = percentComplete;
        }

        public double getDepth() {
            return Depth;
        }

        public void setDepth(double depth) {
            Depth = depth;
        }

        public double getTotalFootage() {
            return TotalFootage;
        }

        public void setTotalFootage(double totalFootage) {
            TotalFootage = totalFootage;
        }


        public double getPlanDepthTotal() {
            return PlanDepthTotal;
        }

        public void setPlanDepthTotal(double planDepthTotal) {
            PlanDepthTotal = planDepthTotal;
        }

        public String getPlanPercentComplete() {
            return PlanPercentComplete;
        }

        public void setPlanPercentComplete(String planPercentComplete) {
            PlanPercentComplete = planPercentComplete;
        }
    }

    /*
    当日数字影像合集
     */

    public static class ProjectWorkOfToDayModel implements Serializable{

        /**
         * Daily summary counts; Serializable, so the whole object can be passed in an Intent or
         * Bundle.
         */
        int DrillingCount;//钻机数量
        int UserCount;//作业人员
        int HoleCount;//钻孔数量
        /**
         * Depth and DepthCount are doubles, while the three counts above are ints.
         */
        double Depth;//钻进深度
        double DepthCount;//勘察总量

        public int getDrillingCount() {
            return DrillingCount;
        }

        public void setDrillingCount(int drillingCount) {
            DrillingCount = drillingCount;
        }

        public int getUserCount() {
            return UserCount;
        }

        public void setUserCount(int userCount) {
            UserCount = userCount;
        }

        public int getHoleCount() {
            return HoleCount;
        }

        public void setHoleCount(int holeCount) {
            HoleCount = holeCount;
        }

        public double getDepth() {
            return Depth;
        }

        public void setDepth(double depth) {
            Depth = depth;
        }

        public double getDepthCount() {
            return DepthCount;
        }

        public void setDepthCount(double depthCount) {
            DepthCount = depthCount;
        }
    }

    /*
    工程勘察量统计
     */
    public static class ProjectWorkOfAllModel implements Serializable {

        /**
         * Six whole-project totals, all ints, each 0 until set.
         */
        int HoleCount;
        int SoilCount;
        int RockCount;
        int StandardCount;
        int DynamicCount;
        int ImagesCount;

        public int getHoleCount() {
            return HoleCount;
        }

        public void setHoleCount(int holeCount) {
            HoleCount = holeCount;
        }

        public int getSoilCount() {
            return SoilCount;
        }

        public void setSoilCount(int soilCount) {
            SoilCount = soilCount;
        }

        public int getRockCount() {
            return RockCount;
        }

        public void setRockCount(int rockCount) {
            RockCount = rockCount;
        }

        public int getStandardCount() {
            return StandardCount;
        }

        public void setStandardCount(int standardCount) {
            StandardCount = standardCount;
        }

        public int getDynamicCount() {
            return DynamicCount;
        }

        public void setDynamicCount(int dynamicCount) {
            DynamicCount = dynamicCount;
        }

        public int getImagesCount() {
            return ImagesCount;
        }

        public void setImagesCount(int imagesCount) {
            ImagesCount = imagesCount;
        }
    }
}
