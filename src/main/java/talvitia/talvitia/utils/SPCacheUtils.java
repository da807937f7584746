/*
 * Thin static helpers over one private SharedPreferences file. Every read and write goes to the
 * same file, so keys are shared across the whole app.
 */
package talvitia.talvitia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPCacheUtils {
    private static final String NAME = "talvitia";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never as null.
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply makes the new value visible to reads at once and writes it to disk in the
        // background, so the call does not block.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
