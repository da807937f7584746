/*
 * Writes error-level log lines under one fixed tag. String.valueOf means a null message is logged
 * as the text "null".
 */
package talvitia.talvitia.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "talvitia";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
