/*
 * Plain per-hole statistics holder, not an ORMLite entity. It holds identity and status, soil and
 * rock layer totals, design and reached depth, water level, sample and test counts, open and end
 * dates, and BackRulerDepth. Nothing is computed here: values arrive through setters from
 * elsewhere. Numeric fields that were never set read as 0 or 0.0, which cannot be told apart from
 * a real zero.
 */
package com.renmevo.yunkan.model;

public class HoleRecordStatisticsModel {
    private String HoleID;
    private String HoleNO;
    private String HoleTypeName;
    /**
     * Status is text, so completion checks compare strings, and an unset instance holds null
     * rather than either listed value.
     */
    private String Status;  //0 进行中  1 完工
    /**
     * Layer totals and depths are doubles, so sums built from decimal input can carry rounding
     * error; for example, 0.1 + 0.2 gives 0.30000000000000004. Round or format before display or
     * equality checks.
     */
    private double SoilLayerTotal;
    private double RockLayerTotal;
    /**
     * Neither depth is range-checked: Depth may exceed DesignDepth, and negative values are
     * accepted.
     */
    private double DesignDepth;
    private double Depth;
    /**
     * WaterLevel is a String while the other measurements are doubles, so it may hold non-numeric
     * text and needs parsing before any arithmetic.
     */
    private String WaterLevel;
    /**
     * The sample and test counts are ints that default to 0, and nothing here prevents negative
     * values.
     */
    private int OriginalSoilNum;
    private int DisturbedSoilNum;
    private int CorrodedSoilNum;
    private int RockSampleNum;
    private int GroundWaterNum;
    private int StandardNum;
    /**
     * DynamicLight is an int while DynamicHeavy and DynamicSuperHeavy are doubles, so summing all
     * three widens to double, and only the latter two can hold fractions.
     */
    private int DynamicLight;
    private double DynamicHeavy;
    private double DynamicSuperHeavy;
    /**
     * The open and end dates are unparsed Strings with no ordering enforced between them.
     * Comparing them as text is correct only if both use the same fixed-width format, such as
     * yyyy-MM-dd.
     */
    private String OpenHoleDate;
    private String EndHoleDate;
    private int RockSoilNum;
    private int SoftSoilNum;
    private int SandNum;
    /**
     * BackRulerDepth is another independent double, and no relation to Depth or DesignDepth is
     * enforced here.
     */
    private double BackRulerDepth;


    public String getHoleID() {
        return HoleID;
    }

    public void setHoleID(String holeID) {
        HoleID = holeID;
    }

    public String getHoleNO() {
        return HoleNO;
    }

    public void setHoleNO(String holeNO) {
        HoleNO = holeNO;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getBackRulerDepth() {
        return BackRulerDepth;
    }

    public void setBackRulerDepth(double backRulerDepth) {
        BackRulerDepth = backRulerDepth;
    }

    public String getHoleTypeName() {
        return HoleTypeName;
    }

    public void setHoleTypeName(String holeTypeName) {
        HoleTypeName = holeTypeName;
    }

    public double getSoilLayerTotal() {
        return SoilLayerTotal;
    }

    public void setSoilLayerTotal(double soilLayerTotal) {
        SoilLayerTotal = soilLayerTotal;
    }

    public double getRockLayerTotal() {
        return RockLayerTotal;
    }

    public void setRockLayerTotal(double rockLayerTotal) {
        RockLayerTotal = rockLayerTotal;
    }

    public double getDesignDepth() {
        return DesignDepth;
    }

    public void setDesignDepth(double designDepth) {
        DesignDepth = designDepth;
    }

    public double getDepth() {
        return Depth;
    }

    public void setDepth(double depth) {
        Depth = depth;
    }

    public String getWaterLevel() {
        return WaterLevel;
    }

    public void setWaterLevel(String waterLevel) {
        WaterLevel = waterLevel;
    }

    public int getOriginalSoilNum() {
        return OriginalSoilNum;
    }

    public void setOriginalSoilNum(int originalSoilNum) {
        OriginalSoilNum = originalSoilNum;
    }

    public int getDisturbedSoilNum() {
        return DisturbedSoilNum;
    }

    public void setDisturbedSoilNum(int disturbedSoilNum) {
        DisturbedSoilNum = disturbedSoilNum;
    }

    public int getCorrodedSoilNum() {
        return CorrodedSoilNum;
    }

    public void setCorrodedSoilNum(int corrodedSoilNum) {
        CorrodedSoilNum = corrodedSoilNum;
    }

    public int getRockSampleNum() {
        return RockSampleNum;
    }

    public void setRockSampleNum(int rockSampleNum) {
        RockSampleNum = rockSampleNum;
    }

    public int getGroundWaterNum() {
        return GroundWaterNum;
    }

    public void setGroundWaterNum(int groundWaterNum) {
        GroundWaterNum = groundWaterNum;
    }

    public int getStandardNum() {
        return StandardNum;
    }

    public void setStandardNum(int standardNum) {
        StandardNum = standardNum;
    }

    public int getDynamicLight() {
        return DynamicLight;
    }

    public void setDynamicLight(int dynamicLight) {
        DynamicLight = dynamicLight;
    }

    public double getDynamicHeavy() {
        return DynamicHeavy;
    }

    public void setDynamicHeavy(double dynamicHeavy) {
        DynamicHeavy = dynamicHeavy;
    }

    public double getDynamicSuperHeavy() {
        return DynamicSuperHeavy;
    }

    public void setDynamicSuperHeavy(double dynamicSuperHeavy) {
        DynamicSuperHeavy = dynamicSuperHeavy;
    }

    public String getOpenHoleDate() {
        return OpenHoleDate;
    }

    public void setOpenHoleDate(String openHoleDate) {
        OpenHoleDate = openHoleDate;
    }

    public String getEndHoleDate() {
        return EndHoleDate;
    }

    public void setEndHoleDate(String endHoleDate) {
        EndHoleDate = endHoleDate;
    }

    public int getRockSoilNum() {
        return RockSoilNum;
    }

    public void setRockSoilNum(int rockSoilNum) {
        RockSoilNum = rockSoilNum;
    }

    public int getSoftSoilNum() {
        return SoftSoilNum;
    }

    public void setSoftSoilNum(int softSoilNum) {
        SoftSoilNum = softSoilNum;
    }

    public int getSandNum() {
        return SandNum;
    }

    public void setSandNum(int sandNum) {
        SandNum = sandNum;
    }
}
