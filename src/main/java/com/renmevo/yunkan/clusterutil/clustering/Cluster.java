/*
 * Defines a group of map items shown as one marker: its averaged position, its members and their
 * count.
 */
package com.renmevo.yunkan.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 当前缩放级别下彼此靠近的一组标注，显示为一个带数量的标注。
 */
public interface Cluster<T extends ClusterItem> {

    /** 组内各标注位置的平均值 */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
