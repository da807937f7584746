/*
 * Shows a short toast through the application context, so callers need no activity at hand.
 */
package talvitia.talvitia.course96k;

import android.widget.Toast;

import talvitia.talvitia.MyAppliction;

public class ToastUtil {
    public static void showShort(String text) {
        Toast.makeText(MyAppliction.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
