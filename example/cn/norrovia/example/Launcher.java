/*
 * Runs the SDK end to end without a device: main starts a local backend stub, then runs the single
 * test method run under Robolectric, which supplies the Android runtime. run boots GameActivity,
 * opens the splash it requests, and fires pay, advert, more-games and exit requests through the
 * event dispatcher, pumping the main looper after each so queued work and network callbacks
 * finish.
 */
package cn.norrovia.example;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import backend.Backend;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.modulecheck.MCULManager;

import com.eclipsesource.json.JsonObject;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * 示例启动器: Robolectric作为Android宿主,启动后端替身、应用和示例游戏,然后做几次游戏调用。
 * -Dsim=46000/46001/46003 选择移动、联通、电信卡。
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(18680, "{\"s_sdk_adv_h5_url\":\"http://127.0.0.1:18680/h5\"}");
        // JUnitCore runs just the run method; its failures are printed and decide the exit status,
        // 0 or 1.
        Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** 游戏调用,然后让主线程处理完 */
    private static void call(String cmd, String json) throws Exception {
        System.out.println("[call] " + cmd + " " + json);
        ULEventDispatcher.getInstance().dispatchEventWith(cmd, JsonObject.readFrom(json));
        idle();
    }

    /** 让主线程处理完投递的任务和网络回调 */
    private static void idle() throws Exception {
        // Twenty rounds of draining the main looper with 25 ms sleeps give roughly half a second
        // for background network threads to post their callbacks back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @org.junit.Test
    public void run() throws Exception {
        String sim = System.getProperty("sim", "46000");
        System.out.println("[sim] " + sim);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Set before the Activity is built so anything reading the operator during startup sees
        // this value.
        shadowOf(tm).setSimOperator(sim);
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // setup runs onCreate through onResume; Robolectric records the splash Intent started by
        // NorroViaManager.onCreate rather than launching it, so it is built here by hand.
        Intent splash = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(ULSplashActivity.class, splash).setup();
        idle();
        System.out.println("[splash] " + (ULSplashActivity.splashActivity == null ? "closed" : "still open"));

        call("/c/openPay", "{\"payId\":\"1\",\"userData\":\"order-1\"}");
        call("/c/openPay", "{\"payId\":\"999\",\"userData\":\"order-2\"}");
        call("/c/showAdv", "{\"advType\":\"video\"}");
        call("/c/showAdv", "{\"advType\":\"interstitial\"}");
        call("/c/showAdv", "{\"advType\":\"url\"}");
        call("/c/openMoreGame", "{}");
        Intent moreGames = shadowOf(game).getNextStartedActivity();
        System.out.println("[more games] " + (moreGames == null ? "none for this SIM" : moreGames));
        call("/c/exitGame", "{}");
        // Clicks the positive button of the most recently shown alert dialog, expected to be the
        // one opened by /c/exitGame.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        MCULManager.show(game);
        System.out.println("[module check] shown over the game");
    }
}
