/*
 * Screen for entering or editing an end-hole record, with a map that shows the record's stored
 * position and the device's live location. onCreate takes the record from the intent, or builds a
 * new one for holeInfo, then fills the form and sets up the map. Tapping track_local starts a
 * single GPS fix that sets longitudeText and latitudeText, moves the marker and fills the
 * displacement text. Tapping save runs consistency checks, shows a confirm dialog if any message
 * results, and then saveRecord writes the form back into record and stores it. The coordinates
 * from the GPS fix are required to save, so locating must come before saving.
 */
package com.renmevo.yunkan.ui.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.UserSession;
import com.renmevo.yunkan.db.EndHoleRecordModelDao;
import com.renmevo.yunkan.db.EndHoleRecordModelHDao;
import com.renmevo.yunkan.db.UtilDbDao;
import com.renmevo.yunkan.utils.ConvertUtils;
import com.renmevo.yunkan.utils.CoordinateUtils;
import com.renmevo.yunkan.util.DateUtil;
import com.renmevo.yunkan.utils.DialogUtils;
import com.renmevo.yunkan.utils.JsonUtils;
import com.renmevo.yunkan.utils.LogUtils;
import com.renmevo.yunkan.utils.ToastUtils;
import com.renmevo.yunkan.ui.record.model.EndHoleRecordModel;
import com.renmevo.yunkan.ui.record.model.history.EndHoleRecordModelH;
import com.renmevo.yunkan.view.MeterEditText;
import com.renmevo.yunkan.view.MillimeterEditText;
import com.renmevo.yunkan.view.MyTianDiTuMapView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public class EndHoleRecordTianDiTuActivity extends RecordEditBaseActivity {
    /**
     * The overlay and its provider stay active for the screen's life and draw the moving position;
     * one-off fixes use their own provider.
     */
    private MyLocationNewOverlay locationOverlay;
    private GpsMyLocationProvider locationProvider;
    private Bitmap arrowBitmap;
    private Bitmap personBitmap;
	/**
	 * The single target marker on the map; showTargetMarker swaps it out so at most one is shown.
	 */
	Marker marker;

    @BindView(R.id.mapview)
    MyTianDiTuMapView mTianDiTuMapview;
    @BindView(R.id.track_local)
    Button locationBtn;
    @BindView(R.id.edt_date)
    MaterialEditText dateEdt;
    @BindView(R.id.edt_diameter)
    MillimeterEditText edtDiameter;
    @BindView(R.id.edt_depth)
    MeterEditText edtDepth;
    @BindView(R.id.edt_tubing_diameter)
    MillimeterEditText edtTubingDiameter;
    @BindView(R.id.edt_tubing_in_soil_depth)
    MeterEditText edtTubingInSoilDepth;
    @BindView(R.id.edt_description)
    MaterialEditText edtDescription;
    @BindView(R.id.edt_location)
    TextView edtLocation;
    @BindView(R.id.bt_save_add)
    Button btSaveAdd;
    EndHoleRecordModel record;
    String longitudeText = "";
    String latitudeText = "";
    /**
     * Used to prefill depth on a new record and passed, with minStartDepth, to the consistency
     * check; each stays 0 when its intent extra is absent.
     */
    private double maxEndDepth = 0;
    private double minStartDepth;

    /**
     * Map settings and layers are set up before the location overlay is added to the map's overlay
     * manager. In osmdroid, personBitmap is drawn when there is no bearing and arrowBitmap when
     * there is one. The hotspot is placed at the centre of arrowBitmap.
     */
    private void initOverlays() {
        mTianDiTuMapview.initMapSettings();
        mTianDiTuMapview.initMapLayers();
        locationProvider = new GpsMyLocationProvider(this);
        locationOverlay = new MyLocationNewOverlay(locationProvider, mTianDiTuMapview);
        arrowBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.location_dir);
        personBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.location_arrow);
        locationOverlay.setDirectionArrow(personBitmap, arrowBitmap);
        locationOverlay.setPersonHotspot(arrowBitmap.getWidth() / 2.0f, arrowBitmap.getHeight() / 2.0f);
        locationOverlay.enableMyLocation();
        mTianDiTuMapview.getOverlayManager().add(locationOverlay);
    }


    /**
     * Only nonzero numeric values are written, so a stored 0 leaves the field empty.
     */
    private void fillForm() {

        if (record.getDiameter() != 0) {
            edtDiameter.setText(String.valueOf(record.getDiameter()));
        }
        if (record.getTubingDiameter() != 0) {
            edtTubingDiameter.setText(String.valueOf(record.getTubingDiameter()));
        }
        if (record.getTubingInSoilDepth() != 0) {
            edtTubingInSoilDepth.setText(String.valueOf(record.getTubingInSoilDepth()));
        }
        // Editing shows the record's own depth; a new record is prefilled with maxEndDepth passed
        // by the caller.
        if (editMode) {
            edtDepth.setText(record.getDepth() == 0 ? "" : String.valueOf(record.getDepth()));
        } else {
            edtDepth.setText(maxEndDepth == 0 ? "" : String.valueOf(maxEndDepth));
        }
        edtDescription.setText(record.getDescription());
        dateEdt.setText(record.getRecordTime());
        edtLocation.setText(record.getMoveDistance());//位移距离
        // 记录时间无需修改
        dateEdt.setEnabled(false);
        // A position from the getBaiduX/getBaiduY pair takes priority and needs both parts.
        // convertXy takes the Y value first, and the toLatLng result gives x from index 1 and y
        // from index 0, rounded to three decimals.
        String xyBaidu = record.getBaiduX();
        String xyLatLon = record.getBaiduY();
        String x = "";
        String y = "";
        if (!TextUtils.isEmpty(xyBaidu) && !TextUtils.isEmpty(xyLatLon)) {
            double[] yx=CoordinateUtils.convertXy(ConvertUtils.toDouble(xyLatLon),ConvertUtils.toDouble(xyBaidu));
            double[] LonLat=CoordinateUtils.toLatLng(yx[0], yx[1]);
            x = String.format("%.3f", LonLat[1]);
            y = String.format("%.3f", LonLat[0]);
        }else if (!TextUtils.isEmpty(String.valueOf(record.getLongitude())) && !TextUtils
                .isEmpty(String.valueOf(record.getLatitude()))){
            x=String.valueOf(record.getLongitude());
            y=String.valueOf(record.getLatitude());
        }
        // The map is centred only for positive, parseable values that also pass isValidCoordinate;
        // for example x 116.400 and y 39.900 give GeoPoint(39.9, 116.4), while a 0 coordinate
        // leaves the map and marker untouched.
        if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y)
                && ConvertUtils.toDouble(x) > 0 && ConvertUtils.toDouble(y) > 0
                ) {
            GeoPoint startPoint = new GeoPoint(ConvertUtils.toDouble(y), ConvertUtils.toDouble(x));
            if (!ConvertUtils.isValidCoordinate(startPoint.getLatitude(), startPoint.getLongitude())) {
                return;
            }
            // The zoom is set before animateTo because animateTo reads getZoomLevelDouble, so the
            // camera moves at level 16.
            mTianDiTuMapview.getController().setZoom(16.0);
            mTianDiTuMapview.getController().animateTo(startPoint, mTianDiTuMapview.getZoomLevelDouble(), 500L);
            mTianDiTuMapview.getController().zoomTo(16.0);
            showTargetMarker(startPoint,"终孔位置：");
        }
    }

    private void locateCurrent() {
        if (!(locationProvider instanceof GpsMyLocationProvider)) {
            locationProvider = new GpsMyLocationProvider(this);
        }
        // Only this callback fills longitudeText and latitudeText, which saveRecord requires.
        // A separate provider serves this one-off fix, so the overlay's provider keeps running.
        final GpsMyLocationProvider fixProvider = new GpsMyLocationProvider(this);
        // The callback stops its provider at once, so only the first fix is used. A null location
        // counts as a failure and re-enables the button.
        boolean started = fixProvider.startLocationProvider((location, provider) -> {
            fixProvider.stopLocationProvider();
            if (location != null) {
                // 这是手动设置的缩放等级
                mTianDiTuMapview.getController().setZoom(16.0);
                GeoPoint endPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
                mTianDiTuMapview.getController().animateTo(endPoint, mTianDiTuMapview.getZoomLevelDouble(), 500L);
                mTianDiTuMapview.getController().zoomTo(16.0);
                locationBtn.setText(getResources().getString(R.string.get_success));
                locationBtn.setTextColor(Color.WHITE);
                locationBtn.setEnabled(true);
                longitudeText = location.getLongitude() + "";
                latitudeText = location.getLatitude() + "";

                showTargetMarker(endPoint,"终孔位置：");

                // 只有二者都有才计算
                String strX1;
                String strY1;
                // The hole's reference point uses the same priority as fillForm: the converted
                // getBaiduX/getBaiduY pair first, then the stored longitude and latitude,
                // otherwise none.
                if (!TextUtils.isEmpty(holeInfo.getBaiduX()) && !TextUtils
                        .isEmpty(holeInfo.getBaiduY())) {
                    // Converted the same way as in fillForm, without rounding.
                    double[] yx = CoordinateUtils.convertXy(ConvertUtils.toDouble(holeInfo.getBaiduY()),
                            ConvertUtils.toDouble(holeInfo.getBaiduX()));
                    double[] lonLat = CoordinateUtils.toLatLng(yx[0], yx[1]);
                    strX1 = lonLat[1] + "";
                    strY1 = lonLat[0] + "";
                } else if (holeInfo.getLongitude() != null && holeInfo
                        .getLatitude() != null) {
                    strX1 = holeInfo.getLongitude() + "";
                    strY1 = holeInfo.getLatitude() + "";
                } else {
                    strX1 = "";
                    strY1 = "";
                }
                // The distance is shown only when a reference point exists, as the raw double from
                // getDistance; saveRecord later stores this text as moveDistance.
                if (!TextUtils.isEmpty(strX1) && !TextUtils.isEmpty(strY1)) {
                    double distance = CoordinateUtils.getDistance(location.getLongitude(),
                            location.getLatitude(),
                            ConvertUtils.toDouble(strX1),
                            ConvertUtils.toDouble(strY1));
                    String res = distance + "";
                    edtLocation.setText(res);
                }
            } else {
                locationBtn.setText("定位失败");
                locationBtn.setEnabled(true);
                ToastUtils.show("定位失败");
            }
        });
        // If the provider cannot start, no callback arrives, so the button is restored here to
        // avoid leaving it disabled.
        if (!started) {
            locationBtn.setText("定位失败");
            locationBtn.setEnabled(true);
            ToastUtils.show("定位失败");
        }
    }

    /**
     * Order matters: missing coordinates or a failed photo check return before anything is
     * written, so an aborted save changes nothing.
     */
    private void saveRecord() {
        if (TextUtils.isEmpty(longitudeText) || TextUtils
                .isEmpty(latitudeText)) {
            ToastUtils.showResource(R.string.missing_coordinates);
            return;
        }

        if (!isRecordPhoto("EndHole")) {
            return;
        }

        // When editing, the history entry is added before any field of record is changed below.
        if (editMode) {
            new EndHoleRecordModelHDao(this).add(new EndHoleRecordModelH(record));
        }

        // Empty inputs keep the record's existing values. If one conversion throws, the remaining
        // fields in this block are skipped, but the save still continues.
        try {
            if (!TextUtils.isEmpty(edtDiameter.getText().toString())) {
                record.setDiameter(ConvertUtils.toDouble(edtDiameter.getText().toString()));
            }
            if (!TextUtils.isEmpty(edtDepth.getText().toString())) {
                record.setDepth(ConvertUtils.toDouble(edtDepth.getText().toString()));
            }
            if (!TextUtils.isEmpty(edtTubingDiameter.getText().toString())) {
                record.setTubingDiameter(ConvertUtils.toDouble(edtTubingDiameter.getText().toString()));
            }
            if (!TextUtils.isEmpty(edtTubingInSoilDepth.getText().toString())) {
                record.setTubingInSoilDepth(ConvertUtils.toDouble(edtTubingInSoilDepth.getText().toString()));
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        record.setLongitude(ConvertUtils.toDouble(longitudeText));
        record.setLatitude(ConvertUtils.toDouble(latitudeText));
        record.setDescription(edtDescription.getText().toString());
        record.setMoveDistance(edtLocation.getText().toString());
        record.setSatelliteRecord(getSatelliteRecord());
        record.setUpdateTime(DateUtil.getCurrentTime());
        record.setRecordTime(dateEdt.getText().toString());
        record.setLocalState("1");
        System.out.println(JsonUtils.toJson(record));
        // After the record is stored, images and videos are added and the hole state is updated.
        // RESULT_OK then tells the caller that something was saved.
        new EndHoleRecordModelDao(this).add(record);
        addImage();
        addVideo();
        updateHoleState(record);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * The message starts with the consistency check. With tubing enabled, both fields empty adds a
     * newline, the tubing diameter label, "和", the in-soil depth label and "没有填写"; only one empty
     * adds a newline, that label and "没有填写". An empty result saves directly, and anything else
     * saves only after the user confirms.
     */
    @Override
    protected void onClickOK() {
        String uniformityMessage = getUniformityCheckMessage();
        if (UserSession.isTubingEnabled()) {
            String messageTubingInfo = "";
            if (TextUtils.isEmpty(edtTubingDiameter.getText())) {
                messageTubingInfo = messageTubingInfo + '\n' + "套管直径";
            }
            if (TextUtils.isEmpty(edtTubingInSoilDepth.getText())) {
                messageTubingInfo = messageTubingInfo + (TextUtils.isEmpty(messageTubingInfo) ? '\n' : "和") + "入土深度";
            }
            messageTubingInfo = messageTubingInfo + (TextUtils.isEmpty(messageTubingInfo) ? "" : "没有填写");
            uniformityMessage += messageTubingInfo;

        }
        if (TextUtils.isEmpty(uniformityMessage)) {
            saveRecord();
        } else {
            uniformityMessage = uniformityMessage + '\n' + UtilDbDao
                    .caveValueCheckRecord(holeInfo, EndHoleRecordTianDiTuActivity.this);
            DialogUtils.showConfirmDialog(this, uniformityMessage, new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {

                    saveRecord();
                }
            });
        }
    }

    @Override
    public EndHoleRecordModel getRecord() {
        return record;
    }

    public double getMaxEndDepth() {
        return maxEndDepth;
    }

    /**
     * 一致性检查，保存前调用
     */
    public String getUniformityCheckMessage() {
        return UtilDbDao
                .uniformityCheckRecord(holeInfo, minStartDepth, maxEndDepth, this);
    }

    /**
     * Tubing fields are toggled only when tubing is enabled, since they stay hidden otherwise.
     * Hiding the save and locate buttons makes the screen read-only.
     */
    @Override
    protected void setEnabledRecord(boolean fieldsEnabled) {
        edtDiameter.setEnabled(fieldsEnabled);
        edtDepth.setEnabled(fieldsEnabled);
        edtDescription.setEnabled(fieldsEnabled);

        if (UserSession.isTubingEnabled()) {
            edtTubingDiameter.setEnabled(fieldsEnabled);
            edtTubingInSoilDepth.setEnabled(fieldsEnabled);
        }

        btSaveAdd.setVisibility(fieldsEnabled ? View.VISIBLE : View.GONE);
        locationBtn.setVisibility(fieldsEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * maxEndDepth and minStartDepth are read before fillForm, which uses maxEndDepth to prefill
     * depth for a new record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_hole_record_tian_di_tu);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.end_hole);
        // The caller must supply extras. A "record" extra means editing; otherwise a new record is
        // built for holeInfo.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("record")) {
            record = (EndHoleRecordModel) extras
                    .getSerializable("record");
        } else {
            editMode = false;
            record = new EndHoleRecordModel(this, holeInfo);
        }
        if (extras.containsKey("maxEndDepth")) {
            maxEndDepth = extras.getDouble("maxEndDepth");
        }
        if (extras.containsKey("minStartDepth")) {
            minStartDepth = extras.getDouble("minStartDepth");
        }
        if (UserSession.isTubingEnabled()) {
            edtTubingDiameter.setVisibility(View.VISIBLE);
            edtTubingInSoilDepth.setVisibility(View.VISIBLE);
        }
        fillForm();
        initOverlays();
        newImageFragment(record);
        newVideoFragment(record);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards the activity's pause and resume to the map view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mTianDiTuMapview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTianDiTuMapview.onResume();
    }

    /**
     * The locate button is disabled and greyed while a fix is pending; locateCurrent's callback,
     * or its start failure, enables it again.
     */
    @OnClick({R.id.bt_save_add, R.id.track_local})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.track_local:
                //按钮不可点击
                locationBtn.setText(getResources().getString(R.string.locationing1));
                locationBtn.setTextColor(ContextCompat.getColor(this, R.color.gray));
                locationBtn.setEnabled(false);
                locateCurrent();
                break;
            case R.id.bt_save_add:
                onClickOK();
                break;
            default:
                break;
        }
    }

    /**
     * Any previous marker is removed first, so a GPS fix replaces the stored-position marker. The
     * 0.5 anchors centre the icon and info window on the point, and the snippet reads
     * "latitude,longitude".
     */
    private void showTargetMarker(GeoPoint targetPoint, String title) {
        if (marker != null) {
            if( mTianDiTuMapview.getOverlays().contains(marker)){
                mTianDiTuMapview.getOverlays().remove(marker);
            }
        }

        marker = new Marker(mTianDiTuMapview);
        Drawable markerDrawable = ContextCompat.getDrawable(this, R.drawable.icon_position);
        marker.setIcon(markerDrawable);

        marker.setAnchor(0.5f, 0.5f);
        marker.setInfoWindowAnchor(0.5f, 0.5f);

        marker.setTitle(title);
        String targetPointStr = targetPoint.getLatitude() + "," + targetPoint.getLongitude();
        marker.setSnippet(targetPointStr);

        marker.setPosition(targetPoint);
        marker.setEnabled(true);

        mTianDiTuMapview.getOverlays().add(marker);

        marker.showInfoWindow();
    }
}
