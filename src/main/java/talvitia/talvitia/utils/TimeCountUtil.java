/*
 * Disables a button and shows a countdown on it for 60 seconds, one tick per second. When the time
 * is up it puts the original label back and enables the button again.
 */
package talvitia.talvitia.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/** Counts a verification-code button down for 60 s, then enables it again. */
public class TimeCountUtil {
    private static final TimeCountUtil INSTANCE = new TimeCountUtil();
    private CountDownTimer timer;

    public static TimeCountUtil getTimeCountUtil() {
        return INSTANCE;
    }

    public void observerTime(Activity activity, final Button button) {
        // The app shares one timer, so an older countdown is cancelled before a new one starts.
        // Otherwise two timers could write to a button at once.
        if (timer != null) timer.cancel();
        // The label is saved before the first tick changes it, so onFinish can restore it.
        final CharSequence text = button.getText();
        button.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is rounded up. With 59,990 ms left, (59990 + 999) / 1000 =
                // 60, so the first tick shows 60 instead of 59.
                button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                button.setText(text);
                button.setEnabled(true);
            }
        }.start();
    }
}
