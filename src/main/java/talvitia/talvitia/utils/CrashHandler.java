/*
 * Sits as the process-wide handler for uncaught exceptions. It logs the thread name, the app's
 * version name and the stack trace, then hands the same exception to the handler that was
 * installed before it. init must run first, because init supplies both the Context used to look up
 * the version and the previous handler.
 */
package talvitia.talvitia.utils;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it on to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would record this object as its own previous handler,
        // and uncaughtException would then call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("CrashHandler", "uncaught in " + t.getName() + " (" + Utils.getVersionName(context) + ")", e);
        // Passing the exception on keeps the platform's usual crash behaviour. If there was no
        // earlier handler, the exception is only logged.
        if (defaultHandler != null) defaultHandler.uncaughtException(t, e);
    }
}
