// Stand-in for the libzxing CaptureActivity (not available): the QR scanner screen is a camera device. It "scans" the
// code text set with setScanResult (by a test or setting) and returns it as the "result" extra with RESULT_OK;
// without one it closes with RESULT_CANCELED, as when the user backs out.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static volatile String scanResult;

    /** The code text in front of the camera from now on, or null for none. */
    public static void setScanResult(String text) {
        scanResult = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scanResult;
        if (text != null) {
            Bundle extras = new Bundle();
            extras.putString("result", text);
            setResult(RESULT_OK, new Intent().putExtras(extras));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
