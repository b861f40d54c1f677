package com.renmevo.yunkan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.renmevo.yunkan.ui.geologicalsurvey.model.OnlineMap;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * osmdroid map on TianDiTu tiles: the vector base map (from the start) and, once the layers are
 * set up, its place-name labels on top. Tile addresses are the templates of {@link OnlineMap}.
 * The screens call the init steps in different combinations; each can be called on its own and
 * more than once.
 */
public class MyTianDiTuMapView extends MapView {

    private static final double MIN_ZOOM = 3.0;
    private static final double MAX_ZOOM = 18.0;
    /** Shown before the first location: the middle of China. */
    private static final GeoPoint START_CENTER = new GeoPoint(35.86, 104.19);
    private static final double START_ZOOM = 5.0;

    private TilesOverlay labelOverlay;

    public MyTianDiTuMapView(Context context) {
        super(context);
        setUp(context);
    }

    public MyTianDiTuMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    private void setUp(Context context) {
        // Tile servers refuse requests without a user agent.
        Configuration.getInstance().setUserAgentValue(context.getPackageName());
        initTileSource();
    }

    /** A TianDiTu tile source for one of {@link OnlineMap}'s URL templates ({$x}, {$y}, {$z}). */
    private static OnlineTileSourceBase tiandituSource(String name) {
        return new OnlineTileSourceBase(name, (int) MIN_ZOOM, (int) MAX_ZOOM, 256, ".png",
                new String[]{OnlineMap.MapUrl.get(name)}) {
            @Override
            public String getTileURLString(long pMapTileIndex) {
                return getBaseUrl()
                        .replace("{$x}", String.valueOf(MapTileIndex.getX(pMapTileIndex)))
                        .replace("{$y}", String.valueOf(MapTileIndex.getY(pMapTileIndex)))
                        .replace("{$z}", String.valueOf(MapTileIndex.getZoom(pMapTileIndex)));
            }
        };
    }

    /** Base map: TianDiTu vector tiles. */
    public void initTileSource() {
        setTileSource(tiandituSource(OnlineMap.TIANDITU_VECTOR));
    }

    /** Touch, zoom limits and the start view. */
    public void initMapSettings() {
        initMultiTouch();
        initZoomControls();
        setTilesScaledToDpi(true);
        setMinZoomLevel(MIN_ZOOM);
        setMaxZoomLevel(MAX_ZOOM);
        getController().setZoom(START_ZOOM);
        getController().setCenter(START_CENTER);
    }

    /** Base map and settings. */
    public void initMapView() {
        initTileSource();
        initMapSettings();
    }

    /** Same as {@link #initMapView()}. */
    public void initMap() {
        initMapView();
    }

    /** Pinch zoom and rotation gestures. */
    public void initMultiTouch() {
        setMultiTouchControls(true);
    }

    /** Zooming is by gesture; the +/- buttons stay hidden. */
    public void initZoomControls() {
        getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
    }

    /** Adds the place-name labels over the base map, once, below every other overlay. */
    public void initMapLayers() {
        if (labelOverlay != null) {
            return;
        }
        labelOverlay = new TilesOverlay(new MapTileProviderBasic(getContext(),
                tiandituSource(OnlineMap.TIANDITU_VECTORLABEL)), getContext());
        labelOverlay.setLoadingBackgroundColor(Color.TRANSPARENT);
        labelOverlay.setLoadingLineColor(Color.TRANSPARENT);
        getOverlays().add(0, labelOverlay);
    }

    /** Same as {@link #initMapLayers()}. */
    public void initOverlays() {
        initMapLayers();
    }

    /** Centres the map on this position (longitude first). */
    public void setCurrentLocation(double longitude, double latitude) {
        getController().setCenter(new GeoPoint(latitude, longitude));
    }

    /** Stops tile loading and overlays while the screen is paused. */
    public void pauseMap() {
        onPause();
    }

    public void pause() {
        pauseMap();
    }

    public void resumeMap() {
        onResume();
    }

    public void resume() {
        resumeMap();
    }
}
