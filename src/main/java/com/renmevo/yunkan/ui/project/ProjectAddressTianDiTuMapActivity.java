/*
 * Lets the user pick a project address on a map and returns it to the calling screen. On start it
 * sets up the map and a live location arrow, then asks for permission. Once permission is granted,
 * it takes one location fix, centers the map there and reverse-geocodes the center into the
 * address box and the province, city and district fields. Each time a finger lifts off the map,
 * the center is geocoded again. The confirm button returns the address text, the coordinates as
 * strings and the three area names through setResult, then closes the screen.
 */
package com.renmevo.yunkan.ui.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.callback.PermissionCallback;
import com.renmevo.yunkan.util.LogUtils;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.IOException;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

/**
 * 项目地址地图选择（天地图版）
 */
public class ProjectAddressTianDiTuMapActivity extends BackActivity {

  @BindView(R.id.mapview)
  MyTianDiTuMapView mMapview;

  @BindView(R.id.et_address)
  MaterialEditText addressEdt;

  /**
   * Sent back as extras on confirm. If either one is empty at confirm, both are filled from the
   * map center at that moment.
   */
  private String longitudeText, latitudeText;

  /**
   * Filled only from the first geocoder match. A lookup with no match keeps the previous values,
   * and the fields stay null if no lookup ever matched.
   */
  private String province, city, district;

  /**
   * Provider that supplies location fixes to directionOverlay once enableMyLocation starts it.
   */
  private GpsMyLocationProvider locationOverlay;

  private MyLocationNewOverlay directionOverlay;

  private Bitmap arrowBitmap, personBitmap;

  /**
   * 根据地图中心点坐标反向解析地址
   */
  private void fillAddressFromCenter() {
    // Reads the map center as it is now, so after a drag this is where the user left the map. The
    // geocoder call blocks the calling thread until it returns. It asks for up to five matches,
    // but only the first one is used.
    double latitude = mMapview.getMapCenter().getLatitude();
    double longitude = mMapview.getMapCenter().getLongitude();
    Geocoder geocoder = new Geocoder(this);
    try {
      List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 5);
      String addrStr = "";
      if (addressList != null && addressList.size() != 0) {
        Address address = addressList.get(0);
        addrStr = address.getAddressLine(0);
        province = address.getAdminArea();
        city = address.getLocality();
        district = address.getSubLocality();
      }
      // If there is no match, or the match has an empty address, the box keeps what the user or an
      // earlier lookup put there.
      if (!TextUtils.isEmpty(addrStr)) {
        addressEdt.setText(addrStr);
      }
    } catch (IOException e) {
      // A failed lookup is only logged. The address box and the area fields keep their earlier
      // values.
      LogUtils.printStackTrace(e);
    }
  }

  private void moveToMyLocation() {
    // Uses a provider of its own, so the direction overlay's provider keeps its consumer.
    final GpsMyLocationProvider provider = new GpsMyLocationProvider(this);
    // The provider is stopped on its first callback, so each call gets at most one fix. A null fix
    // changes nothing.
    provider.startLocationProvider((location, source) -> {
      provider.stopLocationProvider();
      if (location != null) {
        // The zoom is set to 16 before the animation, so animateTo keeps that level. zoomTo
        // repeats the same level afterwards.
        mMapview.getController().setZoom(16.0);
        GeoPoint startPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
        mMapview.setCurrentLocation(location.getLongitude(), location.getLatitude());
        mMapview.getController()
            .animateTo(startPoint, mMapview.getZoomLevelDouble(), 500L);
        mMapview.getController().zoomTo(16.0);
        // Fills the address from the map center as it stands when this line runs.
        fillAddressFromCenter();
      }
    });
  }

  private void initLocationOverlay() {
    //加载方向覆盖物
    mMapview.initMapView();
    mMapview.initMapLayers();
    locationOverlay =
        new GpsMyLocationProvider(this);
    directionOverlay = new MyLocationNewOverlay(locationOverlay, mMapview);

    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.direction_arrow);
    personBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.direction_person);
    directionOverlay.setDirectionArrow(personBitmap, arrowBitmap);
    // The hotspot is the center of the arrow bitmap. For example, a 48 by 48 image gives a hotspot
    // of (24, 24).
    directionOverlay.setPersonHotspot(arrowBitmap.getWidth() / 2f, arrowBitmap.getHeight() / 2f);

    // Starts locationOverlay sending fixes, so the arrow follows the device. This runs separately
    // from the one-shot provider in moveToMyLocation.
    directionOverlay.enableMyLocation();
    mMapview.getOverlayManager().add(directionOverlay);
  }

  /**
   * 地图滑动结束后反向解析中心点地址
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setupMapTouchListener() {
    mMapview.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            // Both branches return false, so the map still receives every touch and panning and
            // zooming keep working. Only lifting a finger starts a lookup.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
              return false;
            }
            fillAddressFromCenter();
            return false;
          }
        }
    );
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_project_address_tianditumap);
    ButterKnife.bind(this);
    setTitleRes(R.string.positioning);

    Bundle bundle = getIntent().getExtras();
    // Stays false unless the extras contain the IsAllAddress key set to true.
    boolean allAddressFlag = false;
    if (bundle != null) {
      if (bundle.containsKey("IsAllAddress")) {
        allAddressFlag = bundle.getBoolean("IsAllAddress", false);
      }
    }
    // The touch listener and the overlay are set up before the permission request.
    // moveToMyLocation runs only from the granted callback.
    setupMapTouchListener();
    initLocationOverlay();

    requestPermission(new PermissionCallback() {
      @Override
      public void onGranted() {
        moveToMyLocation();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The map is paused and resumed together with the activity.
    mMapview.pauseMap();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapview.resumeMap();
  }

  @OnClick({R.id.btn_locate, R.id.btn_confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_locate:
        moveToMyLocation();
        break;
      case R.id.btn_confirm:
        // An empty address shows an error on the field and keeps the screen open without sending a
        // result.
        if (addressEdt.length() == 0) {
          addressEdt.setError("地址不能为空!");
          return;
        }

        if (TextUtils.isEmpty(latitudeText) || TextUtils.isEmpty(longitudeText)) {
          longitudeText = "" + mMapview.getMapCenter().getLongitude();
          latitudeText = "" + mMapview.getMapCenter().getLatitude();
        }

        Intent intent = new Intent();

        intent.putExtra("address", addressEdt.getText().toString());
        intent.putExtra("longitude", longitudeText);
        intent.putExtra("latitude", latitudeText);

        // These can be null if no geocoder lookup ever matched.
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        setResult(RESULT_OK, intent);
        finish();
        break;
      default:
        break;
    }
  }
}
