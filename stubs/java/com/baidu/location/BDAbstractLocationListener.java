// Stand-in for Baidu Location SDK BDAbstractLocationListener (not available): receives position fixes.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
