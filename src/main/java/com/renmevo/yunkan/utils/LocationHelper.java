package com.renmevo.yunkan.utils;

/**
 * Other name used by some screens for {@link com.renmevo.yunkan.util.LocationHelper}; all
 * members, LocationCallback included, are inherited.
 */
public class LocationHelper extends com.renmevo.yunkan.util.LocationHelper {
}
