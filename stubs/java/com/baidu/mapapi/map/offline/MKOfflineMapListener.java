// Stand-in for Baidu Map SDK MKOfflineMapListener (not available): hears offline map download events.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
