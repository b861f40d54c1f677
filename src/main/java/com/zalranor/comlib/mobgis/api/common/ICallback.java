/*
 * Callback that receives a string tag and an object for an event.
 */
package com.zalranor.comlib.mobgis.api.common;

public interface ICallback {
    public void OnClick(String tag, Object param);
}
