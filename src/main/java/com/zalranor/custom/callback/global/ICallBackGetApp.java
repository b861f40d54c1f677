/*
 * Callback supplying the current Android Application and the coordinate system in use.
 */
package com.zalranor.custom.callback.global;

import android.app.Application;

import com.zalranor.comlib.mobgis.api.coordinatesystem.CoordinateSystem;

/**
 * Application回调接口
 * 
 */
public interface ICallBackGetApp {
	Application GetCurrentApp();

	CoordinateSystem GetCurrentCoordinateSystem();
}
