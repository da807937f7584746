/*
 * Reports the active network as -1 when there is none or it isn't connected, 1 when it is Wi-Fi,
 * and 0 otherwise.
 */
package talvitia.talvitia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    /** -1 no network, 0 mobile, 1 wifi. */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return -1;
        // Any connected network that is not Wi-Fi counts as 0, not only mobile data.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
