/*
 * Shows one on-site inspection record of a project on a Baidu map, and lets the user create it,
 * view it or edit it, with photos handled by an embedded ImageFragment. onCreate takes the project
 * and an optional record from the intent, and creates a new record when none is passed. Location
 * fixes from BdLocationUtil arrive in myLocation, which moves the map's location layer and, after
 * the location button is pressed, places the marker and writes the coordinates into the record.
 * The options menu switches between view and edit modes through seeState, and setEnabled makes the
 * form and the photo fragment editable or read-only. onClickOK checks location, hole and footage,
 * saves the record and its images through the DAOs, and closes with RESULT_OK.
 */
package com.renmevo.yunkan.ui.siteinspection

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.renmevo.yunkan.R
import com.renmevo.yunkan.YunKan
import com.renmevo.yunkan.db.ImageInfoDao
import com.renmevo.yunkan.fragment.ImageFragment
import com.renmevo.yunkan.model.Project
import com.renmevo.yunkan.ui.BackActivity
import com.renmevo.yunkan.ui.hole.model.HoleInfo
import com.renmevo.yunkan.ui.record.model.Record
import com.renmevo.yunkan.ui.siteinspection.dao.ProjectOnSiteInspectionModelDao
import com.renmevo.yunkan.ui.siteinspection.model.ProjectOnSiteInspectionModel
import com.renmevo.yunkan.util.BdLocationUtil
import com.renmevo.yunkan.util.Common
import com.renmevo.yunkan.util.DateUtil
import com.renmevo.yunkan.util.DialogUtil
import com.renmevo.yunkan.util.GsonHolder
import com.renmevo.yunkan.util.ToastUtil
import com.renmevo.yunkan.util.ViewUtility

import kotlinx.android.synthetic.main.activity_on_site_inspection_edit.*

class OnSiteInspectionEditActivity : BackActivity(), BdLocationUtil.MyLocationListener,
        BaiduMap.OnMarkerClickListener {

    // 地图
    var mMap: BaiduMap? = null
    // 百度定位
    var bdLocationUtil: BdLocationUtil? = null

    // 蓝色气泡图标
    private var blueBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.blue_marker)

    // 标签图标
    private var buleMarker: Marker? = null

    // 是否是定位操作
    private var isLocationing = false;

    // 项目
    private lateinit var project: Project
    // 现场勘查
    var record: ProjectOnSiteInspectionModel? = null
    // 是否是添加
    private var isNew = false
    // 是否是编辑
    var isEdit = false

    // True means read-only viewing. The hole_edit menu item clears it, and the home button sets it
    // back, so an owner of an existing record switches between viewing and editing on this screen.
    private var seeState: Boolean = true

    // 图片List
    var imageFragment: ImageFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_site_inspection_edit)
        setBarTitle(R.string.site_inspection)

        // 获取intent传递过来的值
        val bundle = intent.extras
        // The launching intent must carry a "project" extra. A missing bundle or extra makes the
        // cast to non-null Project throw, so once this line passes, bundle is known to be non-null
        // on the next lines.
        project = bundle?.getSerializable("project") as Project

        if (bundle.containsKey("record")) {
            this.record = bundle.getSerializable("record") as ProjectOnSiteInspectionModel
        } else {
            isNew = true
            this.record = ProjectOnSiteInspectionModel(project)
        }

        // Editing is allowed only when the record's recorder ID equals the current user's ID. This
        // flag must be set before newImageFragment passes it to the photo fragment.
        isEdit = record?.getRecorderID().equals(YunKan.getUserId())

        // The order matters: initView fills the form from the record, initMapLocation reads the
        // record's saved coordinates, and the fragment needs both the record and isEdit.
        initView()
        initMapLocation()
        newImageFragment(this.record)
    }

    private fun initView() {
        // A press marks the next fix as a relocation and disables the button until myLocation
        // handles that fix and enables it again.
        locationBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isLocationing = true

                locationBtn.setText(getString(R.string.positioning))
                locationBtn.setTextColor(ContextCompat.getColor(this@OnSiteInspectionEditActivity, R.color.colorPrimary))
                locationBtn.setEnabled(false)
                // 定位
                bdLocationUtil?.requestLocation()
            }
        })

        // Opens the hole picker for this project. The chosen hole comes back in onActivityResult
        // under REQUEST_SELECT_HOLE.
        holeEdt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                bundle.putSerializable("project", project)
                ViewUtility.NavigateActivityForResult(this@OnSiteInspectionEditActivity,
                        HoleListSelectActivity::class.java, bundle, REQUEST_SELECT_HOLE)
            }
        })

        val weather = resources.getStringArray(R.array.open_hole_weathers)
        spWeather.setAdapter(this, weather, 2)

        holeEdt.setText(this.record?.getHoleNo())
        // The tag holds the hole ID while the text shows the hole number. save reads the ID back
        // from the tag, so both must change together.
        holeEdt.setTag(this.record?.getHoleID())
        edtFootage.setText(this.record?.getFootage())
        spWeather.setText(this.record?.getWeather())
        edtConstruction.setText(this.record?.getConstructionSituation())
        edtInspect.setText(this.record?.getInspection())
        edtProblem.setText(this.record?.getHandlingOpinions())
        dateEdt.setText(this.record?.getRecordTime())
    }

    // Turns every input field on or off together. The location button is hidden when fields are
    // disabled, so a record in view mode cannot be relocated. The hole field's right drawable is
    // set whatever the flag is.
    private fun setEnabledRecord(boolean: Boolean) {
        spWeather.setEnabled(boolean)
        holeEdt.setEnabled(boolean)
        holeEdt.setRightDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand_more_right))
        edtFootage.setEnabled(boolean)
        edtConstruction.setEnabled(boolean)
        edtInspect.setEnabled(boolean)
        edtProblem.setEnabled(boolean)

        locationBtn.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    private fun initMapLocation() {
        bdLocationUtil = BdLocationUtil()

        // 获取到当前的地图对象
        mMap = mapview.map
        // 定义地图状态
        val mMapStatus = MapStatusUpdateFactory
                .zoomTo(18F)
        // 改变地图状态
        mMap?.animateMapStatus(mMapStatus)

        mMap?.setOnMarkerClickListener(this)

        mMap?.changeLocationLayerOrder(true)

        // When Common.isOPen returns false, a GPS dialog is shown, but map setup goes on either
        // way.
        if (!Common.isOPen(this)) {
            DialogUtil.showGpsDialog(this)
        }

        mMap?.setMyLocationEnabled(true)

        val locationModel = MyLocationConfiguration.LocationMode.FOLLOWING
        // FOLLOWING mode keeps the map centred on each new location fix that is fed to the
        // location layer.
        mMap?.setMyLocationConfiguration(MyLocationConfiguration(locationModel, true, null))

        if (!TextUtils.isEmpty(record?.getBaiduX()) && !TextUtils.isEmpty(record?.getBaiduY())) {
            // LatLng takes latitude first, so BaiduY holds latitude and BaiduX holds longitude,
            // the same pairing that myLocation uses when it stores a fix. For example, X "116.4"
            // and Y "39.9" give LatLng(39.9, 116.4).
            val latLng = LatLng(record!!.getBaiduY().toDouble(), record!!.getBaiduX().toDouble())

            //定义Mark坐标点
            val bOption = MarkerOptions()
                    .icon(blueBitmap)
                    .position(latLng)

            //在地图上添加Marker并显示
            buleMarker = mMap?.addOverlay(bOption) as Marker
            // setToTop draws the record's marker above other overlays. The same marker is removed
            // and replaced when the user relocates.
            buleMarker?.setToTop()

            val mMapStatus = MapStatusUpdateFactory
                    .newLatLng(latLng)
            // 改变地图状态
            mMap?.animateMapStatus(mMapStatus)

            showInfoWindow(latLng)
        }

        // Registers this activity as the listener and asks for a first fix, which arrives in
        // myLocation.
        bdLocationUtil?.requestLocation(this)

        mapview.showZoomControls(false)
    }

    // Builds a plain TextView label for the map's info window, placed at the given point with a y
    // offset of -48.
    private fun showInfoWindow(latLng: LatLng?) {
        val infoWindowView = TextView(this)
        infoWindowView.setBackgroundResource(R.mipmap.infowindow_bg)
        // Longitude is printed before latitude, for example "label \n116.4,39.9". A null point
        // prints "null,null".
        infoWindowView.text = "${getString(R.string.check_location)} \n${latLng?.longitude}," +
                "${latLng?.latitude}"
        infoWindowView.setTextColor(Color.BLACK)

        val mInfoWindow = InfoWindow(infoWindowView, latLng, -48)
        mMap?.showInfoWindow(mInfoWindow)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick with data replaces the hole. A cancelled pick keeps the hole that
        // was shown before.
        if (requestCode == REQUEST_SELECT_HOLE && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                val holeInfo = data.getSerializableExtra("holeInfo") as HoleInfo
                holeEdt.setText(holeInfo.getHoleNo())
                holeEdt.setTag(holeInfo.getHoleID())
            }
        }
    }

    // 添加图片
    private fun newImageFragment(record: Record?) {

        // The fragment receives the record, the edit flag and an explicit null "hole" as its
        // arguments. The reference is kept so that setEnabled and addImage can reach the same
        // fragment later.
        val bundle = Bundle()
        bundle.putSerializable("record", record)
        bundle.putBoolean("isEdit", isEdit)
        bundle.putSerializable("hole", null)

        imageFragment = ImageFragment()
        imageFragment!!.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        // replace with a fixed tag leaves at most one photo fragment in image_ft. The commit is
        // asynchronous, so the fragment's views may not exist yet when this method returns.
        transaction.replace(R.id.image_ft, imageFragment!!, "imageFragment")
        transaction.commit()
    }

    // Called from the menu callbacks so that the form and the photo fragment always share one
    // editable state.
    fun setEnabled(boolean: Boolean) {
        setEnabledRecord(boolean)
        imageFragment?.setEnabled(boolean)
    }

    // This runs for every fix, including the first one requested in initMapLocation. The date
    // field is overwritten for a new record or after a press of the location button, so an
    // existing record keeps its recorded time unless it is relocated.
    override fun myLocation(location: BDLocation) {
        val locData = MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build()
        //设置定位数据, 只有先允许定位图层后设置数据才会生效
        mMap?.setMyLocationData(locData)

        // isLocationing is checked here before the next block clears it, so the button press still
        // updates the date.
        if (isNew || isLocationing) {
            dateEdt.setText(DateUtil.getCurrentTime())
        }

        if (isLocationing) {
            // The flag is cleared first so that each press of the button produces exactly one
            // marker update.
            isLocationing = false

            // Removes the earlier marker so that only one blue marker shows the record's position.
            buleMarker?.remove()

            // 添加定位Marker
            val latLng = LatLng(location.getLatitude(), location.getLongitude())

            //定义Mark坐标点
            val bOption = MarkerOptions()
                    .icon(blueBitmap)
                    .position(latLng)

            //在地图上添加Marker并显示
            buleMarker = mMap?.addOverlay(bOption) as Marker
            buleMarker?.setToTop()

            // These strings are the values that onClickOK requires before saving, so a new record
            // cannot be saved until a relocation fix has been handled.
            record?.setBaiduX(location.getLongitude().toString())
            record?.setBaiduY(location.getLatitude().toString())

            showInfoWindow(latLng)

            // The button shows success and becomes usable again for another relocation.
            locationBtn.setText(getString(R.string.successful_positioning))
            locationBtn.setTextColor(Color.WHITE)
            locationBtn.setEnabled(true)
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        showInfoWindow(marker?.getPosition())
        // Returning true consumes the click and shows the info window for the marker's position.
        return true
    }

    // Location updates stop and the layer is disabled while the MapView is still alive.
    // mapview.onDestroy runs before super so the map is torn down before the activity finishes its
    // own destruction.
    override fun onDestroy() {
        bdLocationUtil?.stop()
        blueBitmap.recycle()
        //关闭定位图层
        mMap?.setMyLocationEnabled(false)
        mapview.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The MapView must get the activity's lifecycle calls for its rendering to resume and
        // pause correctly.
        mapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    // Three cases are handled. A new record gets the ok menu and editable fields. The owner gets
    // hole_edit in view mode or ok with a cancel icon in edit mode. Anyone else gets no menu items
    // and read-only fields. An indicator of 0 restores the theme's default up icon.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (isNew) {
            supportActionBar?.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel)
            menuInflater.inflate(R.menu.ok, menu)
            setEnabled(true)

        } else {
            if (isEdit) {
                if (seeState) {
                    supportActionBar?.setHomeAsUpIndicator(0)
                    menuInflater.inflate(R.menu.hole_edit, menu)
                } else {
                    supportActionBar?.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel)
                    menuInflater.inflate(R.menu.ok, menu)
                }

                setEnabled(!seeState)

            } else {
                supportActionBar?.setHomeAsUpIndicator(0)
                setEnabled(false)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        println("onPrepareOptionsMenu")

        // The menu is cleared first because onCreateOptionsMenu has already inflated items into
        // it. Without the clear, each supportInvalidateOptionsMenu would add duplicate items.
        menu.clear()
        if (isNew) {
            supportActionBar?.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel)
            menuInflater.inflate(R.menu.ok, menu)
            setEnabled(true)

        } else {
            if (isEdit) {
                if (seeState) {
                    supportActionBar?.setHomeAsUpIndicator(0)
                    menuInflater.inflate(R.menu.hole_edit, menu)
                } else {
                    supportActionBar?.setHomeAsUpIndicator(R.mipmap.ai_icon_cancel)
                    menuInflater.inflate(R.menu.ok, menu)
                }

                setEnabled(!seeState)

            } else {
                supportActionBar?.setHomeAsUpIndicator(0)
                setEnabled(false)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // In view mode home closes the screen. In edit mode it only returns to view mode and
            // rebuilds the menu, and it does not save the record.
            android.R.id.home -> {
                if (seeState) {
                    finish()
                } else {
                    seeState = true
                    supportInvalidateOptionsMenu()
                    setEnabled(false)
                }
                return true
            }

            R.id.action_ok -> {
                // 保存
                onClickOK()
                return true
            }

            R.id.hole_edit -> {
                //编辑 状态
                seeState = false
                // Rebuilding the menu swaps hole_edit for ok, and onPrepareOptionsMenu enables the
                // fields again through setEnabled(!seeState).
                supportInvalidateOptionsMenu()
                setEnabled(true)

                return true
            }

            R.id.hole_del -> {
                //删除
                delDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // 保存基础信息
    private fun onClickOK() {
        // The checks run in order: location, then hole, then footage. The first failure shows its
        // message and stops the save.
        if (record?.getBaiduX().isNullOrEmpty() || record?.getBaiduY().isNullOrEmpty()) {
            ToastUtil.showShort(R.string.please_scene_location)
            return
        }

        // length() is the length of the field's text, so an empty hole number blocks saving.
        if (holeEdt.length() == 0) {
            holeEdt.setError(getString(R.string.please_select_hole))
            return
        }
        if (edtFootage.length() == 0) {
            edtFootage.setError(getString(R.string.please_enter_footage))
            return
        }

        save()
    }

    private fun save() {
        record?.setHoleNo(holeEdt.text.toString())
        // The tag comes either from the record in initView or from the hole picker.
        record?.setHoleID(holeEdt.getTag().toString())
        record?.setFootage(edtFootage.text.toString())
        record?.setWeather(spWeather.text.toString())
        record?.setConstructionSituation(edtConstruction.text.toString())
        record?.setInspection(edtInspect.text.toString())
        record?.setHandlingOpinions(edtProblem.text.toString())
        record?.setRecordTime(dateEdt.text.toString())
        // The record gets local state "1", and addImage gives each image the same value.
        record?.setLocalState("1")

        println(GsonHolder.toJson(this.record))
        // add is used for both new and edited records, and the record is logged as JSON first.
        ProjectOnSiteInspectionModelDao(this@OnSiteInspectionEditActivity).add(record)

        addImage() // 添加到图片表

        // RESULT_OK tells the calling screen to refresh its list.
        setResult(Activity.RESULT_OK)//通知界面更新
        finish()
    }

    // 保存附件表
    private fun addImage() {

        // 同步图片表
        if (imageFragment != null) {
            val imageDao = ImageInfoDao(this)

            // Each image in the fragment's current list is stamped with local state "1" and the
            // current user as uploader before it is added.
            for (imageInfo in imageFragment!!.getImageList()) {
                imageInfo.setLocalState("1")
                imageInfo.setUploadUserID(YunKan.getUserId())
                imageDao.add(imageInfo)
            }
        }
    }

    // 删除该记录
    private fun delDialog() {
        // When isUplaod() is true, only a message is shown and nothing is deleted.
        if (record?.isUplaod()!!) {// 若记录已上传
            DialogUtil.showMessage(this, R.string.uploaded_unable_delete)
        } else {
            DialogUtil.showSubmit(this, R.string.confirm_delete,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The record's images are deleted only if deleting the record itself
                            // returned true. On failure a toast is shown and the screen stays
                            // open.
                            if (ProjectOnSiteInspectionModelDao(this@OnSiteInspectionEditActivity)
                                            .delete(record)) {

                                // 级联删除照片表
                                ImageInfoDao(this@OnSiteInspectionEditActivity).deleteImageListByRecordID(record?.getID())

                                ToastUtil.showShort(R.string.delete_success)

                                setResult(Activity.RESULT_OK)//通知界面更新
                                finish()
                            } else {
                                ToastUtil.showShort(R.string.delete_fail)
                            }
                        }
                    })
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the hole picker.
         */
        const val REQUEST_SELECT_HOLE = 101  // 选择关联钻孔
    }
}
