/*
 * Names the selectable base maps and keeps two ordered tables keyed by those names: MapIcon for
 * drawable resources and MapUrl for tile URL templates. MapUrl is filled during class
 * initialisation, passing each template through tileUrl. tileUrl swaps the template's scheme and
 * host for a configured tile server, read once at that point. Both tables omit the two Google
 * names, so lookups for them return null.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.model;

import android.text.TextUtils;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.YunKan;

import java.util.LinkedHashMap;

public final class OnlineMap {

    /**
     * File extension constant; nothing in this file uses it.
     */
    public static final String MAP_SUFFIX = ".rxd";

    /**
     * These display names are the keys of both MapIcon and MapUrl, so renaming one changes the
     * lookup key as well.
     */
    public static final String CUSTOM1 = "1:20万武汉幅地质图";

    public static final String CUSTOM2 = "1:50万湖北省地质图";

    public static final String TIANDITU_VECTOR = "天地图矢量图";

    public static final String TIANDITU_VECTORLABEL = "天地图矢量图标注";

    public static final String TIANDITU_SATELLITE = "天地图卫星图";

    public static final String TIANDITU_SATELLITELABEL = "天地卫星图标注";

    public static final String GD_MAP = "高德地图";

    public static final String GOOGLE_IMAGE = "谷歌卫星图";

    public static final String GOOGLE_VECTOR = "谷歌矢量图";

    /**
     * LinkedHashMap keeps insertion order for anyone iterating the entries. The double-brace block
     * creates an anonymous subclass, which is why it declares its own serialVersionUID.
     */
    public static final LinkedHashMap<String, Object> MapIcon = new LinkedHashMap<String, Object>() {
        private static final long serialVersionUID = 1L;

        {
            put(TIANDITU_SATELLITELABEL, R.drawable.tianmap1);
            put(TIANDITU_SATELLITE, R.drawable.tianmap1);
            put(TIANDITU_VECTORLABEL, R.drawable.gaode1);
            put(TIANDITU_VECTOR, R.drawable.gaode1);
            put(GD_MAP, R.drawable.gaode1);
            put(CUSTOM2, R.drawable.tianmap1);
            put(CUSTOM1, R.drawable.tianmap1);
        }
    };

    /** Preferences key of the tile server address. */
    public static final String TILE_HOST = "tileHost";

    /**
     * The template with its scheme and host replaced by the tile server setting (TILE_HOST), or by
     * the app's own server (system property app.host) when none is stored; unchanged without either.
     */
    static String tileUrl(String given) {
        // Reads the stored TILE_HOST address and passes the app.host system property, or an empty
        // string, as the fallback value.
        String host = YunKan.getStoredAddress(TILE_HOST, System.getProperty("app.host", ""));
        if (TextUtils.isEmpty(host)) {
            return given;
        }
        return host.replaceAll("/+$", "") + given.replaceFirst("^https?://[^/]+", "");
    }

    /**
     * Built in the class's static initialiser, so tileUrl runs once per process, on first use of
     * OnlineMap. A tile host stored later is not picked up until the process restarts.
     */
    public static final LinkedHashMap<String, String> MapUrl = new LinkedHashMap<String, String>() {

        private static final long serialVersionUID = 1L;

        {

            // The {$x}, {$y} and {$z} markers are kept verbatim in each template; only the scheme
            // and host may change.
            put(TIANDITU_SATELLITE, tileUrl("http://t3.tianditu.com/DataServer?T=img_w&x={$x}&y={$y}&l={$z}&tk=YOUR_TIANDITU_KEY"));
            put(TIANDITU_SATELLITELABEL, tileUrl("http://t3.tianditu.com/DataServer?T=cia_w&x={$x}&y={$y}&l={$z}&tk=YOUR_TIANDITU_KEY"));
            put(TIANDITU_VECTOR, tileUrl("http://t3.tianditu.com/DataServer?T=vec_w&x={$x}&y={$y}&l={$z}&tk=YOUR_TIANDITU_KEY"));
            put(TIANDITU_VECTORLABEL, tileUrl("http://t3.tianditu.com/DataServer?T=cva_w&x={$x}&y={$y}&l={$z}&tk=YOUR_TIANDITU_KEY"));
            put(GD_MAP, tileUrl("https://webst02.is.autonavi.com/appmaptile?style=7&x={$x}&y={$y}&z={$z}"));
            // The two custom maps use WMTS GetTile requests in EPSG:3857, with {$z} inside
            // TileMatrix and {$x} and {$y} as TileCol and TileRow.
            put(CUSTOM2, tileUrl("http://203.0.113.10:8025/geoserver/gwc/service/wmts?layer=Ck_WHSWD:50DZT_HuBeiShen&style=&tilematrixset=EPSG:3857&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image/png&TileMatrix=EPSG:3857:{$z}&TileCol={$x}&TileRow={$y}"));
            put(CUSTOM1, tileUrl("http://203.0.113.10:8025/geoserver/gwc/service/wmts?layer=Ck_WHSWD:20DZT_WuHan&style=&tilematrixset=EPSG:3857&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image/png&TileMatrix=EPSG:3857:{$z}&TileCol={$x}&TileRow={$y}"));
        }
    };

}
