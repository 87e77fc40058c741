/*
 * Splash screen started by NorroViaManager on first init. On creation it shows a solid placeholder
 * view, forwards each lifecycle step to modules implementing ULISplashLifeCycle, and requests a
 * splash advert by dispatching /c/showAdv, which NorroViaManager's listener routes to the advert
 * modules. removeULSplash finishes it.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.norrovia.core.myinterface.ULISplashLifeCycle;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏: 展示开屏广告,生命周期转发给实现ULISplashLifeCycle的模块
 */
public class ULSplashActivity extends Activity {
    private static final String TAG = "ULSplashActivity";
    /**
     * Set in onCreate and cleared by removeULSplash; the example launcher reads it to tell whether
     * the splash closed.
     */
    public static Activity splashActivity = null;

    /**
     * Reads NorroViaManager's module list, so this Activity relies on NorroViaManager.onCreate
     * having loaded the modules first.
     */
    private static List<ULISplashLifeCycle> getSplashLifeCycles() {
        List<ULISplashLifeCycle> list = new ArrayList<ULISplashLifeCycle>();
        for (ULModuleBase module : NorroViaManager.getModules()) {
            if (module instanceof ULISplashLifeCycle) {
                list.add((ULISplashLifeCycle) module);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        View placeholder = new View(this);
        placeholder.setBackgroundColor(0xFF1565C0);//闪屏占位底色
        setContentView(placeholder);
        // Modules get onSplashCreate before the advert request below, so they are set up when the
        // splash request reaches them.
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashCreate();
        }
        JsonObject splashJson = new JsonObject();
        splashJson.add("advType", "splash");
        ULLog.i(TAG, "请求开屏广告");
        // Goes through the same event name the game uses, so a failure with no eligible module
        // calls removeULSplash and closes this screen.
        NorroViaManager.JsonRpcCall("/c/showAdv", splashJson);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashStop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ULISplashLifeCycle lifeCycle : getSplashLifeCycles()) {
            lifeCycle.onSplashDestroy();
        }
    }

    /**
     * 关闭闪屏,回到游戏
     */
    public static void removeULSplash() {
        final Activity activity = splashActivity;
        // Cleared before finishing, so a second call finds null and does nothing.
        splashActivity = null;
        if (activity != null) {
            // Posted to the UI thread so callers on other threads can close the splash.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
