/*
 * Shared static helpers: toasts, showing and hiding a progress dialog, dp to pixel conversion,
 * reading the version name, hiding the keyboard, stripping p tags, and date and duration
 * formatting.
 */
package talvitia.talvitia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import talvitia.talvitia.MyAppliction;

public class Utils {
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Uses the application context, so it works without an Activity at hand.
     */
    public static void setToast(String text) {
        setToast(MyAppliction.getApplication(), text);
    }

    public static void setToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(ProgressDialog dialog) {
        // Does nothing for a null dialog or one already showing, so calling it twice shows the
        // dialog only once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setMessage("加载中...");
            dialog.show();
        }
    }

    public static void exitProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public static int dp2px(int dp) {
        float density = MyAppliction.getApplication().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which
        // becomes 14.
        return (int) (dp * density + 0.5f);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for "unknown version", so callers never get an exception from
            // this.
            return "";
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // When nothing has focus there is no window token to use, so the keyboard is left as it
        // is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Drops the p tags around a question's text. */
    public static String clearLabelP(String html) {
        // Removes both opening and closing p tags, including ones with attributes, and keeps the
        // text between them. A null input becomes an empty string.
        return html == null ? "" : html.replaceAll("</?p[^>]*>", "");
    }

    private static long parse(String date) {
        try {
            // The date is read as a local time in the device's time zone.
            return new SimpleDateFormat(DATE, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Text that can't be parsed gives 0, so dateTimeMs then returns "0".
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to a timestamp in milliseconds. */
    public static String dateTimeMs(String date) {
        return String.valueOf(parse(date));
    }

    public static String getCurrentTime_Today1() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    /** Milliseconds as "h:m:s" (hours not capped at a day). */
    public static String formatDuring(long ms) {
        if (ms < 0) ms = 0;
        long s = ms / 1000;
        // The fields are not padded with zeros: 3,725,000 ms gives 3725 s, which shows as "1:2:5".
        return (s / 3600) + ":" + (s % 3600 / 60) + ":" + (s % 60);
    }
}
