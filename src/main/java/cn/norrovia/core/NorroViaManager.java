/*
 * Ties the game Activity to the SDK modules. The first onCreate loads module classes named in the
 * config, registers listeners that route game requests (pay, exit, advert, account task) to the
 * module base classes, sends combined channel info to the game and starts ULSplashActivity; every
 * later lifecycle call is forwarded to modules implementing ULILifeCycle. Results travel back
 * through JsonRpcCall on the same singleton ULEventDispatcher that carries requests in. State is
 * static and shared with ULSplashActivity, which reads the module list.
 */
package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.module.sdk.ULAccountTask;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏与SDK之间的管理类: 创建模块、分发游戏请求、转发生命周期、把结果回传给游戏
 */
public class NorroViaManager {
    private static final String TAG = "NorroViaManager";
    /**
     * Replaced on every onCreate, so it holds the Activity from the latest onCreate; ULWebView
     * uses it as the host.
     */
    private static Activity gameActivity = null;
    private static final List<ULModuleBase> modules = new ArrayList<ULModuleBase>();
    /**
     * Guards one-time setup; it is never reset, so recreating the game Activity reuses the
     * existing modules and listeners.
     */
    private static boolean isInit = false;

    public static Activity getGameActivity() {
        return gameActivity;
    }

    static List<ULModuleBase> getModules() {
        return modules;
    }

    public static void onCreate(Activity activity) {
        gameActivity = activity;
        if (!isInit) {
            isInit = true;
            initModules();
            addListener();
            // Each module may add to the object or return a new one; a null return keeps the
            // previous value, e.g. three modules returning the passed object, null and a fresh
            // object end with the fresh one.
            JsonObject channelInfo = new JsonObject();
            for (ULModuleBase module : modules) {
                JsonObject result = module.onResultChannelInfo(channelInfo);
                if (result != null) {
                    channelInfo = result;
                }
            }
            // Sent before the splash starts; the game only gets it if its listener was registered
            // before this call.
            JsonRpcCall("/c/channelInfo", channelInfo);
            activity.startActivity(new Intent(activity, ULSplashActivity.class));
        }
        // Runs on every call, including the first, after setup so freshly created modules also see
        // onCreate.
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onCreate();
        }
    }

    /**
     * 按模块列表创建cn.norrovia.module.sdk下的模块,找不到的跳过
     */
    private static void initModules() {
        // Names are used exactly as split from the config, with no trimming, so "A, B" looks up
        // the class " B" and that module is skipped.
        for (String moduleName : ULConfig.getModuleList()) {
            try {
                modules.add((ULModuleBase) Class.forName("cn.norrovia.module.sdk." + moduleName).newInstance());
            } catch (Exception e) {
                ULLog.e(TAG, "模块不存在:" + moduleName);
            }
        }
        // Initialisation starts only after every module is constructed, in list order; advert
        // modules get initModuleAdv straight after onInitModule.
        for (ULModuleBase module : modules) {
            module.onInitModule();
            if (module instanceof ULModuleBaseAdv) {
                ((ULModuleBaseAdv) module).initModuleAdv();
            }
        }
    }

    private static void addListener() {
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("/c/openPay", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseSdk.openPay((JsonValue) event.data);
            }
        });
        dispatcher.addEventListener("/c/exitGame", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseSdk.exitGame((JsonValue) event.data);
            }
        });
        dispatcher.addEventListener("/c/showAdv", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                ULModuleBaseAdv.routeShowAdv((JsonValue) event.data);
            }
        });
        dispatcher.addEventListener("eventULAccountTask", 0, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // This event's data must be a String array, unlike the JSON payloads of the other
                // routes.
                ULAccountTask.postData((String[]) event.data);
            }
        });
    }

    /**
     * 回传给游戏: 以cmd为事件名分发data
     */
    public static void JsonRpcCall(String cmd, JsonValue data) {
        ULLog.i(TAG, "JsonRpcCall:" + cmd + " " + data);
        // Listeners run on the caller's thread before this returns.
        ULEventDispatcher.getInstance().dispatchEventWith(cmd, data);
    }

    private static List<ULILifeCycle> getLifeCycles() {
        // Rebuilt on each call by instanceof filtering, so it keeps module-list order.
        List<ULILifeCycle> list = new ArrayList<ULILifeCycle>();
        for (ULModuleBase module : modules) {
            if (module instanceof ULILifeCycle) {
                list.add((ULILifeCycle) module);
            }
        }
        return list;
    }

    public static void onStart() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onStart();
        }
    }

    public static void onResume() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onResume();
        }
    }

    public static void onPause() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onPause();
        }
    }

    public static void onStop() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onStop();
        }
    }

    public static void onRestart() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onRestart();
        }
    }

    public static void onDestroy() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onDestroy();
        }
        // Disposal follows the onDestroy hooks; the module list itself is kept.
        for (ULModuleBase module : modules) {
            module.onDisposeModule();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onBackPressed();
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onConfigurationChanged(newConfig);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onNewIntent(intent);
        }
    }

    public static void onAttachedToWindow() {
        for (ULILifeCycle lifeCycle : getLifeCycles()) {
            lifeCycle.onAttachedToWindow();
        }
    }
}
