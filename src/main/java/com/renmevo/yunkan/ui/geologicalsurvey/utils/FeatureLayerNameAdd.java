package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import android.text.TextUtils;

import com.zalranor.comlib.mobgis.api.carto.layer.FeatureLayer;

import java.math.BigInteger;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 给图层名递增
 *
 */
public class FeatureLayerNameAdd {

    /**
     * Matches only the run of digits at the very end of a name.
     */
    private final static Pattern pattern = Pattern.compile("\\d+$");

    /**
     * 根据当前存在的数据命名
     *
     * @param featureLayer source图层
     * @return 新的名称
     */
    public static String getFeatureLayerName(FeatureLayer featureLayer) {
        // Must match the "名称" field name defined in BaseLineField and BasePointField.
        List<String> feaLayIsKeyValue = MobgisCommUtil.getFeaLayIsKeyValue(featureLayer, "名称");
        // A layer with no names yet starts at "1".
        if (feaLayIsKeyValue.size() == 0) {
            return "1";
        }
        int addnumber = 1;
        // Scans from the last name backwards and uses the first one that ends in digits. Example:
        // ["孔1", "孔2"] gives prefix "孔" and number 2, so the result is "孔3".
        for (int i = feaLayIsKeyValue.size() - 1; i >= 0; i--) {
            String lastDrawName = feaLayIsKeyValue.get(i);
            if (!TextUtils.isEmpty(lastDrawName)) {
                // 最后一条数据 名称
                String trailingNumber = getNum(lastDrawName);
                if (!TextUtils.isEmpty(trailingNumber)) {
                    String prefix = getData(lastDrawName, trailingNumber);
                    while (true) {
                        // Steps past names that are already taken: if "孔3" exists, "孔4" is tried
                        // next. Leading zeros are lost, so "孔007" gives "孔8". A digit run of any
                        // length is handled.
                        if (feaLayIsKeyValue.contains(prefix + new BigInteger(trailingNumber).add(BigInteger.valueOf(addnumber)))) {
                            addnumber++;
                        } else {
                            return prefix + new BigInteger(trailingNumber).add(BigInteger.valueOf(addnumber));
                        }
                    }
                }
            }
        }
        // Reached when no name ends in digits, e.g. ["甲", "乙"] gives "1".
        return "1";
    }

    /**
     * 获取末尾的数字字符串
     *
     * @param str 名称
     * @return 末尾数字, 没有则为空串
     */
    private static String getNum(String str) {
        if (TextUtils.isEmpty(str)) return "";
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String findStr = matcher.group(0);
            return findStr;
        }
        return "";
    }

    /**
     * 获取数字之前的字符串
     *
     * @param str 名称
     * @param num 末尾数字
     * @return str
     */
    private static String getData(String str, String num) {
        if ("".equals(num)) {
            return "";
        }
        // num is the trailing match, so its last occurrence is the trailing one. For "A12B12" the
        // prefix is "A12B", and for a name made only of digits it is "".
        int lastIndexOf = str.lastIndexOf(num);
        return str.substring(0, lastIndexOf);
    }
}
