/*
 * Holds sampling statistics for one layer: the layer number and field name, int counts for several
 * kinds of samples, and a list of single fetch-sampling records. Each record gives a hole, a depth
 * range and a sample type. Field names match the keys in the sample block below. All members are
 * plain getters and setters with no checks and no derived values. The counts are stored apart from
 * the record list, and nothing here computes one from the other.
 */
package com.renmevo.yunkan.ui.project.count.model;

import java.util.List;

public class ProjectSamplingCount {

    /**
     * LayerNo : string
     * FieldName : string
     * OriginalSoilSampleNum : 0
     * DisturbanceSoilSampleNum : 0
     * CorrosionSoilSampleNum : 0
     * RockSampleNum : 0
     * WaterSampleNum : 0
     * FetchSampleNum : 0
     * FetchSamplingRecordStatisticsModelList : [{"LayerNo":"string","FieldName":"string","HoleNo":"string","DepthStart":0,"DepthEnd":0,"FetchSampleType":"string"}]
     */

    private String LayerNo;
    private String FieldName;
    private int OriginalSoilSampleNum;
    private int DisturbanceSoilSampleNum;
    private int CorrosionSoilSampleNum;
    private int RockSampleNum;
    private int WaterSampleNum;
    /**
     * FetchSampleNum is stored as given and is not tied to the size of
     * FetchSamplingRecordStatisticsModelList.
     */
    private int FetchSampleNum;

    public String getLayerNo() {
        return LayerNo;
    }

    public void setLayerNo(String layerNo) {
        LayerNo = layerNo;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public int getOriginalSoilSampleNum() {
        return OriginalSoilSampleNum;
    }

    public void setOriginalSoilSampleNum(int originalSoilSampleNum) {
        OriginalSoilSampleNum = originalSoilSampleNum;
    }

    public int getDisturbanceSoilSampleNum() {
        return DisturbanceSoilSampleNum;
    }

    public void setDisturbanceSoilSampleNum(int disturbanceSoilSampleNum) {
        DisturbanceSoilSampleNum = disturbanceSoilSampleNum;
    }

    public int getCorrosionSoilSampleNum() {
        return CorrosionSoilSampleNum;
    }

    public void setCorrosionSoilSampleNum(int corrosionSoilSampleNum) {
        CorrosionSoilSampleNum = corrosionSoilSampleNum;
    }

    public int getRockSampleNum() {
        return RockSampleNum;
    }

    public void setRockSampleNum(int rockSampleNum) {
        RockSampleNum = rockSampleNum;
    }

    public int getWaterSampleNum() {
        return WaterSampleNum;
    }

    public void setWaterSampleNum(int waterSampleNum) {
        WaterSampleNum = waterSampleNum;
    }

    public int getFetchSampleNum() {
        return FetchSampleNum;
    }

    public void setFetchSampleNum(int fetchSampleNum) {
        FetchSampleNum = fetchSampleNum;
    }

    /**
     * Null until set; it holds one entry for each fetch-sampling record, in the shape of the
     * nested bean.
     */
    private List<FetchSamplingRecordStatisticsModelListBean> FetchSamplingRecordStatisticsModelList;

    public List<FetchSamplingRecordStatisticsModelListBean> getFetchSamplingRecordStatisticsModelList() {
        return FetchSamplingRecordStatisticsModelList;
    }

    public void setFetchSamplingRecordStatisticsModelList(List<FetchSamplingRecordStatisticsModelListBean> fetchSamplingRecordStatisticsModelList) {
        FetchSamplingRecordStatisticsModelList = fetchSamplingRecordStatisticsModelList;
    }

    /**
     * 土样数量
     */
    private int SoilSampleNum;

    /**
     * 砂样数量
     */
    private int SandSampleNum;

    /**
     * 软土数量
     */
    private int SoftSoilSampleNum;

    /**
     * The soil, sand and soft-soil counts are declared after the list and are not in the sample
     * key block at the top. They are read and written the same way as the other counts, and unset
     * values read 0.
     */
    public int getSoilSampleNum() {
        return SoilSampleNum;
    }

    public void setSoilSampleNum(int soilSampleNum) {
        SoilSampleNum = soilSampleNum;
    }

    public int getSandSampleNum() {
        return SandSampleNum;
    }

    public void setSandSampleNum(int sandSampleNum) {
        SandSampleNum = sandSampleNum;
    }

    public int getSoftSoilSampleNum() {
        return SoftSoilSampleNum;
    }

    public void setSoftSoilSampleNum(int softSoilSampleNum) {
        SoftSoilSampleNum = softSoilSampleNum;
    }

    /**
     * One fetch-sampling record. It carries its own LayerNo and FieldName next to those of the
     * parent object, and no code here checks that they match.
     */
    public static class FetchSamplingRecordStatisticsModelListBean {
        /**
         * LayerNo : string
         * FieldName : string
         * HoleNo : string
         * DepthStart : 0
         * DepthEnd : 0
         * FetchSampleType : string
         */

        private String LayerNo;
        private String FieldName;
        private String HoleNo;
        /**
         * Depths are double even though the sample block shows 0, so fractional depths such as 1.2
         * are kept. DepthStart and DepthEnd bound one sampled interval, and no order between them
         * is enforced.
         */
        private double DepthStart;
        private double DepthEnd;
        /**
         * FetchSampleType is a free string; nothing here limits it to a fixed set of values.
         */
        private String FetchSampleType;

        public String getLayerNo() {
            return LayerNo;
        }

        public void setLayerNo(String layerNo) {
            LayerNo = layerNo;
        }

        public String getFieldName() {
            return FieldName;
        }

        public void setFieldName(String fieldName) {
            FieldName = fieldName;
        }

        public String getHoleNo() {
            return HoleNo;
        }

        public void setHoleNo(String holeNo) {
            HoleNo = holeNo;
        }

        public double getDepthStart() {
            return DepthStart;
        }

        public void setDepthStart(double depthStart) {
            DepthStart = depthStart;
        }

        public double getDepthEnd() {
            return DepthEnd;
        }

        public void setDepthEnd(double depthEnd) {
            DepthEnd = depthEnd;
        }

        public String getFetchSampleType() {
            return FetchSampleType;
        }

        public void setFetchSampleType(String fetchSampleType) {
            FetchSampleType = fetchSampleType;
        }
    }
}
