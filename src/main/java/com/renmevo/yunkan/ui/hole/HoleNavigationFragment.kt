/*
 * Shows a bottom sheet that offers driving navigation to a hole in Baidu Maps or Amap, with a
 * button only for each app that is installed. A caller creates the sheet and calls showDialog with
 * the HoleInfo. onActivityCreated then picks the destination coordinates from it, reads the saved
 * start location and wires the buttons. The Baidu button passes the start and end points to
 * goNaviByBaiDuMap, while the Amap button first passes the end point through Transform.bd09togcj02
 * and hands the result to goNaviByGaoDeMap. Each button dismisses the sheet before launching, and
 * a launch that throws is caught and its trace printed.
 */
package com.renmevo.yunkan.ui.hole

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renmevo.yunkan.R
import com.renmevo.yunkan.ui.hole.model.HoleInfo
import com.renmevo.yunkan.util.Common
import com.renmevo.yunkan.util.SPUtil
import com.renmevo.yunkan.util.Transform
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HoleNavigationFragment : BottomSheetDialogFragment() {
    private lateinit var holeInfo: HoleInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the custom
        // bottom sheet theme to take effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hole_navigation_dialog, container, false)
    }

    /**
     * Sets holeInfo before showing, because onActivityCreated reads it; a sheet recreated
     * without it is dismissed there.
     */
    fun showDialog(activity: AppCompatActivity, holeInfo: HoleInfo): HoleNavigationFragment {
        this@HoleNavigationFragment.holeInfo = holeInfo;
        show(activity.supportFragmentManager, "hole_navigation_dialog")
        return this@HoleNavigationFragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!this::holeInfo.isInitialized) {
            dismiss()
            return
        }

        // 检测手机上是否安装了百度地图APP
        requireView().findViewById<TextView>(R.id.baiduBtn)!!
            .setVisibility(
                if (Common.isAvilible(
                        context,
                        "com.baidu.BaiduMap"
                    )
                ) View.VISIBLE else View.GONE
            )
        // 检测手机上是否安装了高德地图APP
        requireView().findViewById<TextView>(R.id.gaodeBtn)!!
            .setVisibility(
                if (Common.isAvilible(
                        context,
                        "com.autonavi.minimap"
                    )
                ) View.VISIBLE else View.GONE
            )

        // The saved location is read as a comma-separated pair with longitude at index 0 and
        // latitude at index 1: "116.40,39.91" gives startLng 116.40 and startLat 39.91, while an
        // empty value splits to a single blank part that parses to null.
        val location = SPUtil.get(
            context, "location", ""
        ) as String
        val locations = location.split(",").toTypedArray()
        var baiduX: Double? = null
        var baiduY: Double? = null
        // Prefers the hole's rBaiduX/rBaiduY strings and falls back to its longitude and latitude;
        // X is used as longitude and Y as latitude in both launch calls below.
        if (!TextUtils.isEmpty(holeInfo.rBaiduX) && !TextUtils.isEmpty(holeInfo.rBaiduY)) {
            baiduX = holeInfo.rBaiduX?.toDouble()
            baiduY = holeInfo.rBaiduY?.toDouble()
        } else if (!TextUtils.isEmpty(holeInfo.longitude.toString()) && !TextUtils.isEmpty(
                holeInfo.latitude.toString()
            )
        ) {
            baiduX = holeInfo.longitude
            baiduY = holeInfo.latitude
        }
        requireView().findViewById<TextView>(R.id.baiduBtn)!!.setOnClickListener {
            dismiss()
            val startLat = locations.getOrNull(1)?.toDoubleOrNull()
            val startLng = locations.getOrNull(0)?.toDoubleOrNull()
            // If either start value is missing or not numeric, the sheet just closes without
            // launching navigation.
            if (startLat != null && startLng != null) {
                goNaviByBaiDuMap(
                    activity,
                    startLat,
                    startLng,
                    baiduY,
                    baiduX
                )
            }
        }
        requireView().findViewById<TextView>(R.id.gaodeBtn)!!.setOnClickListener {
            dismiss()
            // Amap needs only the destination; with no end coordinates the sheet closes without
            // launching.
            if (baiduX != null && baiduY != null) {
                val point = Transform.bd09togcj02(baiduX, baiduY)
                // The returned point's y is passed as latitude and x as longitude.
                goNaviByGaoDeMap(activity, point.y, point.x)
            }
        }
        requireView().findViewById<TextView>(R.id.cancelBtn)!!.setOnClickListener { dismiss() }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // Keeps the status bar translucent while the sheet's window is shown.
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        return dialog
    }

    /**
     * 发起百度地图导航
     *
     * @param startLatitude  起点纬度
     * @param startLongitude 起点经度
     * @param endLatitude    终点纬度
     * @param endLongitude   终点经度
     */
    fun goNaviByBaiDuMap(
        activity: Activity?, startLatitude: Double,
        startLongitude: Double, endLatitude: Double?, endLongitude: Double?
    ) {
        Log.e("startLatitude", "===$startLatitude")
        Log.e("startLongitude", "===$startLongitude")
        Log.e("endLatitude", "===$endLatitude")
        Log.e("endLongitude", "===$endLongitude")
        try {
            // Origin and destination are both written latitude first, then longitude, and the src
            // parameter is a fixed string.
            val loc = String.format(
                "baidumap://map/direction?origin=%s,%s&destination=%s,%s&mode=driving&src=com.34xian.demo",
                startLatitude,
                startLongitude,
                endLatitude,
                endLongitude
            )
            val intent = Intent()
            intent.setData(Uri.parse(loc))
            // If no app handles the URI, startActivity throws and the catch below only prints the
            // trace.
            activity?.startActivity(intent) // 启动调用
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发起高德地图导航
     */
    fun goNaviByGaoDeMap(
        activity: Activity?,
        endLatitude: Double,
        endLongitude: Double
    ) {
        try {
            val loc =
                String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=B&dev=0&t=0", endLatitude, endLongitude)
            val intent = Intent()
            intent.setAction("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.DEFAULT")
            intent.setData(Uri.parse(loc))
            // Restricting the intent to the Amap package keeps any other app from taking the
            // route; if that package is absent the launch throws and is caught.
            intent.setPackage("com.autonavi.minimap")
            activity?.startActivity(intent) // 启动调用
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
