package talvitia.talvitia;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import talvitia.server.StubServer;
import talvitia.talvitia.activity.MainActivity;
import talvitia.talvitia.utils.SPCacheUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub server runs in this JVM on a free port (or -Dstub.port) and the app is pointed at
 * it through the talvitia.main_url setting. The main looper is paused, so answers that come through
 * AndroidSchedulers.mainThread() arrive only while a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private JsonObject seed;

    /** A test with its own shadows runs in another sandbox, with its own server: the app talks to the running sandbox's. */
    private static void startServer() {
        if (server == null) {
            server = StubServer.start(System.getProperty("talvitia.main_url") == null ? Integer.getInteger("stub.port", 0) : 0);
        }
        System.setProperty("talvitia.main_url", server.url());
    }

    /**
     * Each test starts with a fresh EventBus (screens register and the first commit's never leave it) and
     * with Butter Knife's static debouncing flag cleared, so that a click an earlier test left pending does
     * not swallow this test's first click.
     */
    @Before
    public void resetStatics() throws Exception {
        startServer();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        seed = server.data.seed.deepCopy();
    }

    /** The tests share one server: what a test changed in its data is put back. */
    @After
    public void restoreServer() {
        synchronized (server.data) {
            for (Map.Entry<String, JsonElement> e : new ArrayList<>(server.data.seed.entrySet())) server.data.seed.remove(e.getKey());
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) server.data.seed.add(e.getKey(), e.getValue());
        }
    }

    protected static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock going on (frames, delayed posts), until the condition holds, for ten seconds at most.
     * It runs at least once, so what a click posted (Butter Knife's re-enable among it) has run even when a reply came first.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!condition.getAsBoolean());
    }

    /** MainActivity, its first-start protocol already agreed. */
    protected static MainActivity startMain() {
        SPCacheUtils.putBoolean(RuntimeEnvironment.getApplication(), "protocol_agree", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
