/*
 * Shows each project of the signed-in user as a marker on the map, then centers the map on the
 * average of their positions. On create it initializes the map and loads the projects from the
 * database. For each project with usable coordinates it adds a marker whose label, showing the
 * project name, stays open. Tapping a label opens the project's main screen, choosing between two
 * screens by the project property.
 */
package com.renmevo.yunkan.ui.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.db.ProjectDao;
import com.renmevo.yunkan.util.ActivityNavigator;
import com.renmevo.yunkan.util.ConvertUtils;
import com.renmevo.yunkan.util.CoordinateUtils;
import com.renmevo.yunkan.model.Project;
import com.renmevo.yunkan.ui.BackActivity;
import com.renmevo.yunkan.ui.project.morework.ProjectMoreWorkMainActivity;
import com.renmevo.yunkan.view.MyTianDiTuMapView;

import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * 项目分布地图（天地图版）
 */
public class ProjectListTianDiTuMapActivity extends BackActivity {

  @BindView(R.id.mapview)
  MyTianDiTuMapView mMapview;

  /**
   * Each project uses its BaiduX/BaiduY pair if it has one, converted from BD-09 to GCJ-02 and
   * then to WGS-84. Otherwise it uses its stored longitude and latitude unchanged, and if it has
   * neither it is skipped. Projects whose numbers fail isValidCoordinate are also skipped and do
   * not count toward the center.
   */
  private void fillProjectMarkers() {
    double lonSum = 0;
    double latSum = 0;
    int count = 0;
    List<Project> projects =
        new ProjectDao(ProjectListTianDiTuMapActivity.this)
            .getAllProject(UserSession.getUserId());

    String lng = "";
    String lat = "";
    for (Project project : projects) {
      if (TextUtils.isEmpty(project.getBaiduX()) || TextUtils.isEmpty(project.getBaiduY())) {
        if (TextUtils.isEmpty(project.getLongitude()) || TextUtils.isEmpty(project.getLatitude())) {
          continue;
        } else {
          lng = project.getLongitude();
          lat = project.getLatitude();
        }
      } else {
        // BaiduY is passed as the first argument and BaiduX as the second. Both result arrays are
        // read with index 0 as latitude and index 1 as longitude.
        double[] gcj02 =
            CoordinateUtils.bd09ToGcj02(ConvertUtils.toDouble(project.getBaiduY()),
                ConvertUtils.toDouble(project.getBaiduX()));
        double[] wgs = CoordinateUtils.gcj02ToWgs84(gcj02[0], gcj02[1]);
        lng = wgs[1] + "";
        lat = wgs[0] + "";
      }
      if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
        continue;
      }
      // 经度、纬度
      double llng = ConvertUtils.toDouble(lng);
      double llat = ConvertUtils.toDouble(lat);
      if (!ConvertUtils.isValidCoordinate(llat, llng)) {
        continue;
      }
      lonSum += llng;
      latSum += llat;
      ++count;
      addProjectMarker(new GeoPoint(llat, llng), project);
    }
    double avgLng = 0;
    double avgLat = 0;
    // With no valid project, the map centers on a fixed point. Otherwise it centers on the plain
    // mean: for example, projects at (31, 121) and (33, 123) give (32, 122).
    if (count == 0) {
      avgLng = 121.470463;
      avgLat = 31.239516;
    } else {
      avgLng = lonSum / count;
      avgLat = latSum / count;
    }
    // Animates at the current zoom level, so only the center moves.
    mMapview.getController().animateTo(new GeoPoint(avgLat, avgLng), mMapview.getZoomLevelDouble(), 500L);
  }

  /**
   * 添加项目marker
   *
   * @param point   点
   * @param project 项目
   */
  public void addProjectMarker(GeoPoint point, final Project project) {
    // 构建标记
    TextView textView =
        (TextView) View.inflate(ProjectListTianDiTuMapActivity.this, R.layout.drawmarker, null);
    textView.setBackgroundResource(R.mipmap.edittext_corner_blue);
    textView.setText(project.getNameing());

    Marker marker =
        new Marker(mMapview);
    marker.setIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.location_change, null));
    // The icon is centered on the point, and the label sits at the top center of the icon.
    marker.setAnchor(0.5f, 0.5f);
    marker.setInfoWindowAnchor(0.5f, 0.0f);
    // The snippet holds the point as "latitude,longitude".
    marker.setSnippet(point.getLatitude() + "," + point.getLongitude());
    marker.setPosition(point);

    marker.setInfoWindow(new InfoWindow(textView,  mMapview) {

      @Override
      public void onClose() {

      }

      @Override
      public void onOpen(Object item) {

      }
    });
    // Opening the info window right away keeps each project's name visible without tapping the
    // marker.
    marker.showInfoWindow();
    // 添加标记到图层
    mMapview.getOverlays().add(marker);
    mMapview.invalidate();
    // The click handler is on the label view, not on the marker. A project whose property is the
    // string "2" opens ProjectMoreWorkMainActivity. Any other value, including null, opens
    // ProjectMainActivity.
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);

        if ("2".equals(project.getProjectProperty())) {
          ActivityNavigator.startActivity(ProjectListTianDiTuMapActivity.this,
              ProjectMoreWorkMainActivity.class, bundle);
        } else {
          ActivityNavigator.startActivity(ProjectListTianDiTuMapActivity.this,
              ProjectMainActivity.class, bundle);
        }
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_map_project_tianditumap);
    ButterKnife.bind(this);
    setTitleText("项目分布");

    // The map is initialized before any markers are added.
    mMapview.initMapView();
    mMapview.initMapLayers();
    fillProjectMarkers();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button closes the screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapview.pauseMap();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mMapview.resumeMap();
  }
}
