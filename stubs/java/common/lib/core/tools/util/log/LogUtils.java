// Stand-in for the vendor log utility common.lib.core LogUtils (not available): writes to the Android log.
package common.lib.core.tools.util.log;

import android.util.Log;

public class LogUtils {
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
