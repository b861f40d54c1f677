/*
 * Supplies the map position used for grouping and the icon an item shows when drawn alone.
 */
package com.renmevo.yunkan.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合的地图标注：位置和单独显示时的图标。
 */
public interface ClusterItem {

    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
