/*
 * Holds sample counts for one soil layer: how many samples of each kind were taken, plus a list of
 * the sampling records behind those numbers. Each record in the nested bean repeats the layer
 * number and field name, then adds the hole number, the depth range and the sample type. The
 * counts are stored as given. Nothing here adds the per-kind numbers into FetchSampleNum or checks
 * any of them against the size of the list.
 */
package com.renmevo.yunkan.model;

import java.util.List;

public class ProjectSamplingCount {

    /**
     * LayerNo is a String, so sorting by it compares text, not numbers: "10" sorts before "2".
     */
    private String LayerNo;
    private String FieldName;
    private int OriginalSoilSampleNum;
    private int DisturbanceSoilSampleNum;
    private int CorrosionSoilSampleNum;
    private int RockSampleNum;
    private int WaterSampleNum;
    /**
     * Stored apart from the per-kind counts. For example, with 3 original soil samples and 2 water
     * samples it is not set to 5 here; it keeps whatever value was given.
     */
    private int FetchSampleNum;
    private int SoilSampleNum;
    private int SandSampleNum;
    private int SoftSoilSampleNum;
    /**
     * Null until set. The getter returns this list itself rather than a copy.
     */
    private List<FetchSamplingRecordStatisticsModelListBean> FetchSamplingRecordStatisticsModelList;

    public String getLayerNo() {
        return LayerNo;
    }

    public void setLayerNo(String LayerNo) {
        this.LayerNo = LayerNo;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    public int getOriginalSoilSampleNum() {
        return OriginalSoilSampleNum;
    }

    public void setOriginalSoilSampleNum(int OriginalSoilSampleNum) {
        this.OriginalSoilSampleNum = OriginalSoilSampleNum;
    }

    public int getDisturbanceSoilSampleNum() {
        return DisturbanceSoilSampleNum;
    }

    public void setDisturbanceSoilSampleNum(int DisturbanceSoilSampleNum) {
        this.DisturbanceSoilSampleNum = DisturbanceSoilSampleNum;
    }

    public int getCorrosionSoilSampleNum() {
        return CorrosionSoilSampleNum;
    }

    public void setCorrosionSoilSampleNum(int CorrosionSoilSampleNum) {
        this.CorrosionSoilSampleNum = CorrosionSoilSampleNum;
    }

    public int getRockSampleNum() {
        return RockSampleNum;
    }

    public void setRockSampleNum(int RockSampleNum) {
        this.RockSampleNum = RockSampleNum;
    }

    public int getWaterSampleNum() {
        return WaterSampleNum;
    }

    public void setWaterSampleNum(int WaterSampleNum) {
        this.WaterSampleNum = WaterSampleNum;
    }

    public int getFetchSampleNum() {
        return FetchSampleNum;
    }

    public void setFetchSampleNum(int FetchSampleNum) {
        this.FetchSampleNum = FetchSampleNum;
    }

    public List<FetchSamplingRecordStatisticsModelListBean> getFetchSamplingRecordStatisticsModelList() {
        return FetchSamplingRecordStatisticsModelList;
    }

    public void setFetchSamplingRecordStatisticsModelList(List<FetchSamplingRecordStatisticsModelListBean> FetchSamplingRecordStatisticsModelList) {
        this.FetchSamplingRecordStatisticsModelList = FetchSamplingRecordStatisticsModelList;
    }

    public int getSoilSampleNum() {
        return SoilSampleNum;
    }

    public void setSoilSampleNum(int SoilSampleNum) {
        this.SoilSampleNum = SoilSampleNum;
    }

    public int getSandSampleNum() {
        return SandSampleNum;
    }

    public void setSandSampleNum(int SandSampleNum) {
        this.SandSampleNum = SandSampleNum;
    }

    public int getSoftSoilSampleNum() {
        return SoftSoilSampleNum;
    }

    public void setSoftSoilSampleNum(int SoftSoilSampleNum) {
        this.SoftSoilSampleNum = SoftSoilSampleNum;
    }

    /**
     * One sampling record. The class is static, so it can be created without an outer
     * ProjectSamplingCount instance.
     */
    public static class FetchSamplingRecordStatisticsModelListBean {

        private String LayerNo;
        private String FieldName;
        private String HoleNo;
        /**
         * The depth range is stored as two doubles. Nothing requires DepthStart to be no greater
         * than DepthEnd, so a pair such as 3.0 and 2.5 is kept as is, and a length worked out by
         * the caller would be -0.5.
         */
        private double DepthStart;
        private double DepthEnd;
        /**
         * Stored as free text; nothing here limits which values it can take.
         */
        private String FetchSampleType;

        public String getLayerNo() {
            return LayerNo;
        }

        public void setLayerNo(String LayerNo) {
            this.LayerNo = LayerNo;
        }

        public String getFieldName() {
            return FieldName;
        }

        public void setFieldName(String FieldName) {
            this.FieldName = FieldName;
        }

        public String getHoleNo() {
            return HoleNo;
        }

        public void setHoleNo(String HoleNo) {
            this.HoleNo = HoleNo;
        }

        public double getDepthStart() {
            return DepthStart;
        }

        public void setDepthStart(double DepthStart) {
            this.DepthStart = DepthStart;
        }

        public double getDepthEnd() {
            return DepthEnd;
        }

        public void setDepthEnd(double DepthEnd) {
            this.DepthEnd = DepthEnd;
        }

        public String getFetchSampleType() {
            return FetchSampleType;
        }

        public void setFetchSampleType(String FetchSampleType) {
            this.FetchSampleType = FetchSampleType;
        }
    }
}
