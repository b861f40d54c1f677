// Stand-in for Baidu Map SDK CoordType (not available): the coordinate type the map works in.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
