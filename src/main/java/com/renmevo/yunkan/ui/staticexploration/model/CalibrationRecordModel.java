/*
 * Holds one calibration load step with up to three loading and three unloading readings, stored by
 * OrmLite in table calibrationRecordModel and passed between Android components as a Parcelable.
 * Averages are computed lazily and cached in their fields: each reading setter clears the matching
 * cache, and the next getLoadAverage or getUnloadAverage call rebuilds it to one decimal place.
 * getTotalAverage combines both averages, while the maximum and difference helpers scan the raw
 * readings. load1 is treated as the required first reading, since several methods unbox it without
 * a null check.
 */
package com.renmevo.yunkan.ui.staticexploration.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renmevo.yunkan.YunKan;
import com.renmevo.yunkan.util.Common;
import com.renmevo.yunkan.util.DateUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * 标定记录
 * ClassName:CalibrationRecordModel
 * Package:com.renmevo.yunkan.ui.staticexploration.model
 */
@DatabaseTable(tableName = "calibrationRecordModel")
public class CalibrationRecordModel implements Parcelable {

    /**
     * Primary key, filled with a GUID by the convenience constructor and left null by the
     * no-argument constructor, which OrmLite needs to build rows.
     */
    @DatabaseField(id = true)
    private String id; //主键id

    @DatabaseField
    private String testId; //标定数据id

    @DatabaseField
    private Float load; //负载

    @DatabaseField(columnName = "load_first")
    private Float load1; //第一次加载记录

    @DatabaseField(columnName = "load_second")
    private Float load2; //第二次加载记录

    @DatabaseField(columnName = "load_third")
    private Float load3; //第三次加载记录

    @DatabaseField(columnName = "unload_first")
    private Float unload1; //第一次卸载记录

    @DatabaseField(columnName = "unload_second")
    private Float unload2; //第二次卸载记录

    @DatabaseField(columnName = "unload_third")
    private Float unload3; //第三次卸载记录

    @DatabaseField
    private Float loadAverage; //加载平均值

    @DatabaseField
    private Float unloadAverage; //卸载平均值

    @DatabaseField
    private Float totalAverage; //总平均值

    /**
     * Never derived in this class; it changes only through setOptimumValue and is carried through
     * the parcel.
     */
    @DatabaseField
    private Float optimumValue; //特同标定最优值

    @DatabaseField
    private String time;//标定时间

    @DatabaseField
    private String recorderID;//记录员id

    public CalibrationRecordModel() {
    }

    /**
     * Takes its key from Common.getGUID, its time from DateUtil.getCurrentTime and its recorder
     * from YunKan.getUserId; all readings and cached averages start null.
     */
    public CalibrationRecordModel(String testId, float load) {
        this.id = Common.getGUID();
        this.testId = testId;
        this.load = load;
        this.time = DateUtil.getCurrentTime();
        this.recorderID = YunKan.getUserId();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so both must change together.
     * Nullable floats come back from strings: TextUtils.isEmpty marks an absent value as null,
     * otherwise the text is parsed, e.g. the string 12.5 becomes 12.5f.
     */
    protected CalibrationRecordModel(Parcel in) {
        id = in.readString();
        testId = in.readString();
        load = in.readFloat();
        String temp_load1 = in.readString();
        load1 = TextUtils.isEmpty(temp_load1) ? null : Float.parseFloat(temp_load1);
        String temp_load2 = in.readString();
        load2 = TextUtils.isEmpty(temp_load2) ? null : Float.parseFloat(temp_load2);
        String temp_load3 = in.readString();
        load3 = TextUtils.isEmpty(temp_load3) ? null : Float.parseFloat(temp_load3);
        String temp_unload1 = in.readString();
        unload1 = TextUtils.isEmpty(temp_unload1) ? null : Float.parseFloat(temp_unload1);
        String temp_unload2 = in.readString();
        unload2 = TextUtils.isEmpty(temp_unload2) ? null : Float.parseFloat(temp_unload2);
        String temp_unload3 = in.readString();
        unload3 = TextUtils.isEmpty(temp_unload3) ? null : Float.parseFloat(temp_unload3);
        String temp_load_average = in.readString();
        loadAverage = TextUtils.isEmpty(temp_load_average) ? null : Float.parseFloat(temp_load_average);
        String temp_unload_average = in.readString();
        unloadAverage = TextUtils.isEmpty(temp_unload_average) ? null : Float.parseFloat(temp_unload_average);
        String temp_total_average = in.readString();
        totalAverage = TextUtils.isEmpty(temp_total_average) ? null : Float.parseFloat(temp_total_average);
        String temp_optimum_value = in.readString();
        optimumValue = TextUtils.isEmpty(temp_optimum_value) ? null : Float.parseFloat(temp_optimum_value);
        time = in.readString();
        recorderID = in.readString();
    }

    /**
     * Lets the framework rebuild single records and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<CalibrationRecordModel> CREATOR = new Creator<CalibrationRecordModel>() {
        @Override
        public CalibrationRecordModel createFromParcel(Parcel in) {
            return new CalibrationRecordModel(in);
        }

        @Override
        public CalibrationRecordModel[] newArray(int size) {
            return new CalibrationRecordModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public Float getLoad() {
        return load;
    }

    public void setLoad(Float load) {
        this.load = load;
    }

    public Float getLoad1() {
        return load1;
    }

    public void setLoad1(Float load1) {
        this.load1 = load1;
        this.loadAverage = null;
    }

    public Float getLoad2() {
        return load2;
    }

    public void setLoad2(Float load2) {
        this.load2 = load2;
        this.loadAverage = null;
    }

    public Float getLoad3() {
        return load3;
    }

    public void setLoad3(Float load3) {
        this.load3 = load3;
        this.loadAverage = null;
    }

    public Float getUnload1() {
        return unload1;
    }

    public void setUnload1(Float unload1) {
        this.unload1 = unload1;
        // Clears only the unload cache, leaving a computed load average in place.
        this.unloadAverage = null;
    }

    public Float getUnload2() {
        return unload2;
    }

    public void setUnload2(Float unload2) {
        this.unload2 = unload2;
        this.unloadAverage = null;
    }

    public Float getUnload3() {
        return unload3;
    }

    public void setUnload3(Float unload3) {
        this.unload3 = unload3;
        this.unloadAverage = null;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRecorderID() {
        return recorderID;
    }

    public void setRecorderID(String recorderID) {
        this.recorderID = recorderID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(testId);
        // load is unboxed here, so parceling a record whose load is null throws
        // NullPointerException; the optional readings avoid this by travelling as strings.
        dest.writeFloat(load);
        dest.writeString(load1 != null ? String.valueOf(load1) : "");
        dest.writeString(load2 != null ? String.valueOf(load2) : "");
        dest.writeString(load3 != null ? String.valueOf(load3) : "");
        dest.writeString(unload1 != null ? String.valueOf(unload1) : "");
        dest.writeString(unload2 != null ? String.valueOf(unload2) : "");
        dest.writeString(unload3 != null ? String.valueOf(unload3) : "");
        // These write the cached fields rather than calling the getters, so an average cleared by
        // a setter and not yet recomputed travels as absent and arrives as null.
        dest.writeString(loadAverage != null ? String.valueOf(loadAverage) : "");
        dest.writeString(unloadAverage != null ? String.valueOf(unloadAverage) : "");
        dest.writeString(totalAverage != null ? String.valueOf(totalAverage) : "");
        dest.writeString(optimumValue != null ? String.valueOf(optimumValue) : "");
        dest.writeString(time);
        dest.writeString(recorderID);
    }

    /**
     * 加载过程平均值
     *
     * @return 数据平均值
     */
    public Float getLoadAverage() {

        // Cached after the first call; setLoad1 to setLoad3 clear the cache so it is recomputed.
        if (loadAverage != null) {
            return loadAverage;
        }

        // load1 is unboxed without a check, so a null first reading throws NullPointerException;
        // count starts at 1 because load1 is always included.
        float sum = load1;
        int count = 1;
        if (load2 != null) {
            sum += load2;
            count++;
        }

        if (load3 != null) {
            sum += load3;
            count++;
        }

        // Divides with BigDecimal to one decimal, half up: readings 10, 10 and 11 give 31 / 3 =
        // 10.333…, stored as 10.3. The sum is a float widened to double, so its binary error
        // reaches BigDecimal before the rounding.
        loadAverage = new BigDecimal(Double.toString(sum)).divide(new BigDecimal(Double.toString(count)), 1, BigDecimal.ROUND_HALF_UP).floatValue();
        return loadAverage;
    }

    public Float getOptimumValue() {
        return optimumValue;
    }

    public void setOptimumValue(Float optimumValue) {
        this.optimumValue = optimumValue;
    }

    /**
     * 卸载过程平均值
     *
     * @return 卸载过程记录平均值
     */
    public Float getUnloadAverage() {

        if (unloadAverage != null) {
            return unloadAverage;
        }

        float sum = 0;
        int count = 0;
        if (unload1 != null) {
            sum = unload1;
            count++;
        }

        if (unload2 != null) {
            sum += unload2;
            count++;
        }

        if (unload3 != null) {
            sum += unload3;
            count++;
        }

        // All three unload readings are optional; with none present count stays 0, the division is
        // skipped, and null is returned and not cached, so later calls recompute.
        if (count != 0) {
            unloadAverage = new BigDecimal(Double.toString(sum)).divide(new BigDecimal(Double.toString(count)), 1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        return unloadAverage;
    }

    /**
     * 加卸载过程平均值
     *
     * @return 总平均值
     */
    public Float getTotalAverage() {

        // A null unload average means there are no unload readings, and then the total is just the
        // load average.
        Float unloadAverage = getUnloadAverage();

        if (unloadAverage == null) {
            totalAverage = getLoadAverage();
        } else {
            // Both inputs are already rounded to one decimal: 10.3 and 10.0 sum to 20.3, halved to
            // 10.15 and rounded half up to 10.2. totalAverage is reassigned on every call, and
            // this getter never uses it as a cache.
            Float sum = getLoadAverage() + getUnloadAverage();
            BigDecimal result = new BigDecimal(String.valueOf(sum));
            BigDecimal divisor = new BigDecimal("2");

            totalAverage = result.divide(divisor, 1, BigDecimal.ROUND_HALF_UP).floatValue();
        }

        return totalAverage;
    }

    //记录中最大值
    public Float getMaxLoadValue() {

        // Starts from load1 unboxed, so it must be set; it then keeps the largest of the non-null
        // load and unload readings, e.g. 10, 12, 11 and 9 give 12.
        float temp = load1;

        if (load2 != null && load2 > temp) {
            temp = load2;
        }

        if (load3 != null && load3 > temp) {
            temp = load3;
        }

        if (unload1 != null && unload1 > temp) {
            temp = unload1;
        }

        if (unload2 != null && unload2 > temp) {
            temp = unload2;
        }

        if (unload3 != null && unload3 > temp) {
            temp = unload3;
        }
        return temp;
    }

    //所有数据中取绝对值的最大值
    public Double getMaxAbsValue() {

        // Compares magnitudes across all six readings, so 10 and -15 give 15.0; like
        // getMaxLoadValue, it needs load1 to be set.
        double abs = Math.abs(load1);

        if (load2 != null && Math.abs(load2) > abs) {
            abs = Math.abs(load2);
        }

        if (load3 != null && Math.abs(load3) > abs) {
            abs = Math.abs(load3);
        }

        if (unload1 != null && Math.abs(unload1) > abs) {
            abs = Math.abs(unload1);
        }

        if (unload2 != null && Math.abs(unload2) > abs) {
            abs = Math.abs(unload2);
        }

        if (unload3 != null && Math.abs(unload3) > abs) {
            abs = Math.abs(unload3);
        }

        return abs;
    }

    public Float getMaxLoadDifference() {

        // Null when only load1 exists; two readings give their absolute difference, e.g. 10 and 12
        // give 2; three readings give the spread from getMaxDifference.
        Float result = null;
        if (load2 == null && load3 == null) {
            result = null;
        } else if (load3 == null) {
            result = Math.abs(load1 - load2);
        } else if (load2 == null) {
            result = Math.abs(load1 - load3);
        } else {
            result = getMaxDifference(load1, load2, load3);
        }

        return result;
    }

    public Float getMaxUnLoadDifference() {

        // Unlike the load version, a missing unload1 also yields null, as does a lone unload1;
        // otherwise the cases mirror getMaxLoadDifference.
        if (unload1 == null || (unload2 == null && unload3 == null)) {
            return null;
        } else if (unload3 == null) {
            return Math.abs(unload1 - unload2);
        } else if (unload2 == null) {
            return Math.abs(unload1 - unload3);
        }

        return getMaxDifference(unload1, unload2, unload3);
    }

    /**
     * 求最大差值
     *
     * @return 三个值中最大值与最小值之差
     */
    private Float getMaxDifference(float value1, float value2, float value3) {

        // Tracks the largest and smallest in one pass and returns their gap, e.g. 10, 12 and 9
        // give 12 - 9 = 3.
        float largeValue = value1;
        float smallValue = value1;

        if (value2 > largeValue) {
            largeValue = value2;
        }
        if (value2 < smallValue) {
            smallValue = value2;
        }

        if (value3 > largeValue) {
            largeValue = value3;
        }
        if (value3 < smallValue) {
            smallValue = value3;
        }

        return largeValue - smallValue;
    }
}
