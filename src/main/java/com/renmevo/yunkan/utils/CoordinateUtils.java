package com.renmevo.yunkan.utils;

/**
 * Other name used by some screens for {@link com.renmevo.yunkan.util.CoordinateUtils}; all
 * members are inherited.
 */
public class CoordinateUtils extends com.renmevo.yunkan.util.CoordinateUtils {
    private CoordinateUtils() {
    }
}
