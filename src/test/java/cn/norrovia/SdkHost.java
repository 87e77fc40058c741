package cn.norrovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import backend.Backend;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side in tests: the backend stand-in, a game activity hosting the SDK, and the
 * results the SDK sends back.
 */
public class SdkHost {
    public static final int BACKEND_PORT = 18680;
    public static Backend backend;
    public static ActivityController<Activity> game;
    public static ActivityController<ULSplashActivity> splash;

    public static void startBackend() throws Exception {
        backend = Backend.start(BACKEND_PORT, "{\"s_sdk_adv_h5_url\":\"http://127.0.0.1:" + BACKEND_PORT + "/h5\"}");
    }

    /** Sets the SIM operator, starts the game activity and the SDK, and resumes the splash. */
    public static Activity startGame(String simOperator) {
        // The SIM operator is set before NorroViaManager.onCreate runs. Tests pass "46001",
        // "46003" or "" (none).
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator(simOperator);
        game = Robolectric.buildActivity(Activity.class).setup();
        NorroViaManager.onCreate(game.get());
        // getNextStartedActivity removes the intent from the queue. A later getNextStartedActivity
        // call, as in TelecomPayTest, therefore sees what came after the splash. The splash is
        // built only when onCreate started an activity.
        Intent next = shadowOf(game.get()).getNextStartedActivity();
        if (next != null) {
            splash = Robolectric.buildActivity(ULSplashActivity.class, next).setup();
        }
        // Runs what start-up posted to the main looper, such as init callbacks, before the test
        // goes on.
        idle();
        return game.get();
    }

    /** Collects what the SDK sends the game under cmd. */
    public static List<JsonObject> listen(String cmd) {
        final List<JsonObject> results = new ArrayList<JsonObject>();
        // The listener is never removed and sees only events dispatched after this call. Call it
        // before the step whose result is wanted.
        ULEventDispatcher.getInstance().addEventListener(cmd, 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                results.add(((JsonObject) event.data));
            }
        });
        return results;
    }

    /** Collects the pay callback texts that the operator module sends to the module-check screen. */
    public static List<Object> payCallbacks() {
        final List<Object> callbacks = new ArrayList<Object>();
        ULEventDispatcher.getInstance().addEventListener("eventOpenNet3cmgcPayCallBack", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                callbacks.add(event.data);
            }
        });
        return callbacks;
    }

    /** The game's call: dispatches cmd with the JSON text, then lets the main looper run. */
    public static void send(String cmd, String json) {
        // JsonObject.readFrom throws on malformed text. The idle afterwards lets results posted to
        // the main looper arrive before send returns.
        ULEventDispatcher.getInstance().dispatchEventWith(cmd, JsonObject.readFrom(json));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
        // Checks the condition after each idle and sleeps 20 ms between tries. Returns false once
        // the time is up, or at once when millis <= 0.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
