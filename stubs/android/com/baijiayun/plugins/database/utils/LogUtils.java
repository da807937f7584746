// Stand-in for the BaiJiaYun SDK's log helper: writes to android.util.Log.
package com.baijiayun.plugins.database.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("LogUtils", String.valueOf(msg));
    }
}
