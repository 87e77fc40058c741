/*
 * Runs splash, video and interstitial ads through NGASDK, answering show requests that arrive as
 * the events registered in addListener. initModuleAdv reads the app and slot ids and starts SDK
 * init on the main looper. Its callback sets isInit and isInitSuccess, which each show method
 * checks before loading anything. A splash request made before that callback waits on a 3 second
 * trigger, and the shared splashTask field lets whichever of the trigger or the callback comes
 * first stop the other. Each failure passes the request JSON to showNextAdv and fires
 * eventShowUcAdvCallBack with the reason.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseAdv;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.core.myinterface.ULISplashLifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.timer.schedule.Job;
import cn.norrovia.utils.timer.schedule.ScheduledManager;
import cn.norrovia.utils.timer.trigger.SimpleTrigger;
import cn.norrovia.utils.timer.trigger.Trigger;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ULUcAdv extends ULModuleBaseAdv implements ULILifeCycle, ULISplashLifeCycle {
    private final static String TAG = "ULUcAdv";
    private String appId;
    private NGAVideoController mControllerVideo;
    private NGAWelcomeProperties propertiesSplash;
    /**
     * Splash exit gate shared by calcCanJump and the splash lifecycle callbacks; it stays false
     * until the splash activity first resumes.
     */
    private boolean mCanJump = false;
    /**
     * Full-screen layer over the splash activity that hosts the splash ad; removeSplashView
     * detaches it and sets it back to null, so a second call does nothing.
     */
    private RelativeLayout container;
    private String splashId;
    private String insertPosId;
    private String videoPosId;
    private NGAInsertController mControllerInter;
    private NGAInsertProperties mPropertiesInter;
    /**
     * Latest splash request, kept so the init callback can show a splash that was waiting on it
     * and so splash error callbacks can pass it to showNextAdv.
     */
    private JsonObject splashJson;
    /**
     * Shared by all three ad types and overwritten by each show call; listeners read it when they
     * fire, not when their request was made.
     */
    private boolean isStopDispatch;
    /**
     * Non-null only while a splash request waits on init; the init callback and the timer job both
     * check it first and set it to null, so once one path has handled the waiting splash the other
     * skips it.
     */
    private SimpleTrigger splashTask;
    /**
     * isInit records that the init callback has arrived, whether it succeeded or failed.
     * isInitSuccess records which outcome it was. Splash uses both to tell "still waiting" apart
     * from "failed".
     */
    private boolean isInit = false;
    //记录是否初始化成功,默认是失败
    private boolean isInitSuccess = false;

    @Override
    public void initModuleAdv() {
        // Listeners are added before init starts, so a show event arriving during init reaches
        // showSplashAdv, which then waits for this callback.
        addListener();
        initSdk(ULSplashActivity.splashActivity, new NGASDK.InitCallback() {
            @Override
            public void success() {
                ULLog.i(TAG, "初始化：success: ");
                // Both flags are set before splashTask is checked, so a showSplashAdv call made
                // after this point takes the loaded branch instead of starting a new timer.
                isInit = true;
                isInitSuccess = true;
                //如果定时正在执行，且splash,则取消定时，并加载splash
                if (splashTask != null) {
                    ULLog.i(TAG, "success: 定时任务内初始化成功，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashTimer");
                    // 已投递的定时工作见到空值就不再走下一个广告
                    splashTask = null;
                    // The waiting splash is shown only if its request and the splash activity
                    // still exist; otherwise the timer is just cancelled.
                    if (splashJson != null && ULSplashActivity.splashActivity != null) {
                        showSplashAdv(splashJson);
                    }
                }
            }

            @Override
            public void fail(Throwable throwable) {
                ULLog.i(TAG, "初始化:fail: ");
                isInit = true;
                isInitSuccess = false;
                // Mirrors the success path: a splash left waiting on init fails over to the next
                // ad at once instead of after the 3 second timer.
                if (splashTask != null) {
                    ULLog.i(TAG, "success: 定时任务内初始化失败，取消定时");
                    ScheduledManager.getInstance().cancel("startSplashTimer");
                    splashTask = null;
                    if (splashJson != null && ULSplashActivity.splashActivity != null) {
                        showNextAdv(advType.typeSplash, splashJson, "init failed", isStopDispatch);
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
                    }
                }
            }
        });
    }

    private void initSdk(final Activity activity, final NGASDK.InitCallback initCallback) {
        // Ids are read on each init; a missing key yields an empty string, which is passed to the
        // SDK as is.
        appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_uc_appid", "");
        insertPosId = ULTool.getCopOrConfigString("s_sdk_adv_uc_interid", "");
        videoPosId = ULTool.getCopOrConfigString("s_sdk_adv_uc_videoid", "");
        splashId = ULTool.getCopOrConfigString("s_sdk_adv_uc_splashid", "");

        // SDK init is posted to the main looper; without a splash activity the game activity
        // serves as the init context.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NGASDK ngasdk = NGASDKFactory.getNGASDK();
                Map<String, Object> args = new HashMap<>();
                args.put("appId", appId);
                args.put("debugMode", false);
                if (activity == null) {
                    ngasdk.init(NorroViaManager.getGameActivity(), args, initCallback);
                } else {
                    ngasdk.init(activity, args, initCallback);
                }
            }
        });
    }

    /**
     * Disabling url, icon, gift, embedded and banner leaves splash, video and interstitial, the
     * three types that addListener routes here.
     */
    @Override
    public void onConstructorAdv() {
        //url、icon、gift、embedded、banner 广告不显示
        setDisableAdvPriority(advType.typeUrl, advType.typeIcon, advType.typeGift, advType.typeEmbedded, advType.typeBanner);
    }

    /**
     * 启动一个3秒倒计时，如果初始化回调先到，则取消计时，如果定时时间到，则走下一个广告
     */
    private void startSplashTimer(final JsonObject splashJson) {
        ULLog.i(TAG, "startSplashTimer: 启动一个定时");
        // One-shot trigger named startSplashTimer that fires 3000 ms from now; the init callback
        // and the job itself both cancel it by that name.
        splashTask = new SimpleTrigger("startSplashTimer", new Date(System.currentTimeMillis() + 3000), new Job() {
            @Override
            public void execute(Trigger trigger) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 初始化回调已先到并处理了开屏
                        if (splashTask == null) {
                            // The init callback has already cleared splashTask and handled the
                            // splash, so this late job must not fail it over a second time.
                            return;
                        }
                        ULLog.i(TAG, "startSplashTimer: 定时时间到了还未取消");
                        //为了保险，再取消一次
                        ScheduledManager.getInstance().cancel("startSplashTimer");
                        splashTask = null;
                        //延时到了还未完成初始化，走下一个广告
                        showNextAdv(advType.typeSplash, splashJson, "init no callback", isStopDispatch);
                        // The reason "init no callback" tells eventShowUcAdvCallBack listeners
                        // that init timed out, as opposed to "init failed".
                        ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init no callback");
                    }
                });
            }
        });
        //添加到调度器
        ScheduledManager.getInstance().schedule(splashTask);
    }

    /**
     * Detaches the splash container on the main thread; the splash error path calls it so the
     * empty layer does not stay over the splash activity.
     */
    private void removeSplashView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    ViewGroup parent = (ViewGroup) container.getParent();
                    parent.removeView(container);
                    container = null;
                }
            }
        });
    }

    @Override
    public void showSplashAdv(JsonValue jsonValue) {
        // 添加一个数据回传广告请求
        ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "branchAdvRequest", ""});
        // Stored in fields, so a newer splash request replaces the one that a pending timer or
        // init callback will use.
        splashJson = jsonValue.asObject();
        isStopDispatch = ULTool.GetJsonValBoolean(splashJson, "isStopDispatch", false);
        // Three cases: no callback yet starts the 3 second wait, a failed init fails over at once,
        // and a successful init builds the view and loads the ad.
        if (!isInit) {
            //未初始化，直接调用，并启动一个定时，如果定时时间到了，还没有初始化，则走下一个失败
            ULLog.e(TAG, "showSplashAdv: 未初始化广告");
            startSplashTimer(splashJson);
        } else if (!isInitSuccess) {
            //初始化失败
            ULLog.e(TAG, "showSplashAdv: 初始化广告失败");
            showNextAdv(advType.typeSplash, splashJson, "init failed", isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
        } else {
            //初始化成功

            //转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The container is created and attached on the main thread before
                    // onCreateSplash, which passes it to the SDK as the ad's parent view.
                    container = new RelativeLayout(ULSplashActivity.splashActivity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    ULSplashActivity.splashActivity.addContentView(container, layoutParams);
                    onCreateSplash();
                }
            });
        }
    }

    private void onCreateSplash() {
        NGAWelcomeListener mAdListener = new NGAWelcomeListener() {
            @Override
            public void onTimeTickAd(long remainingMillis) {
                // Logs the seconds left; for example, 2500 ms prints 2.5.
                ULLog.i(TAG, "showSplashAdv----onTimeTickAd: " + (remainingMillis / 1000.0f));
            }

            @Override
            public void onShowAd() {
                ULLog.i(TAG, "showSplashAdv----onShowAd: ");
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "success", ""});
            }

            @Override
            public void onClickAd() {
                ULLog.i(TAG, "showSplashAdv----onClickAd: ");
                ULAccountTask.postData(new String[]{String.valueOf(3), TAG, "splash", "clicked", ""});
            }

            @Override
            public void onCloseAd() {
                ULLog.i(TAG, "showSplashAdv----onCloseAd: ");
                // Closing the ad does not leave the splash by itself; calcCanJump decides based on
                // whether the splash activity has resumed.
                calcCanJump();
            }

            @Override
            public void onErrorAd(int errorCode, String errorMsg) {
                ULLog.e(TAG, "showSplashAdv----onErrorAd: errorCode:" + errorCode + ";errorMsg:" + errorMsg);
                // The container is removed first, then the same request goes to the next ad with
                // the SDK's message as the reason.
                removeSplashView();
                showNextAdv(advType.typeSplash, splashJson, errorMsg, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", errorMsg);
            }

            @Override
            public void onRequestAd() {
                ULLog.i(TAG, "showSplashAdv----onRequestAd: ");
            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                ULLog.i(TAG, "showSplashAdv----onReadyAd: ");
            }
        };

        // Builds a local properties object rather than filling the propertiesSplash field; appId
        // and splashId come from initSdk.
        NGAWelcomeProperties propertiesSplash = new NGAWelcomeProperties(ULSplashActivity.splashActivity, appId, splashId, container);
        propertiesSplash.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(propertiesSplash);
    }

    @Override
    public void showVideoAdv(JsonValue jsonValue) {
        final JsonObject videoJson = jsonValue.asObject();
        // 添加一个数据回传广告请求
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "video", "branchAdvRequest", ""));
        isStopDispatch = ULTool.GetJsonValBoolean(videoJson, "isStopDispatch", false);

        // Only isInitSuccess is checked, and it is still false before the init callback arrives,
        // so such a request also fails over with "init failed"; only splash waits.
        if (!isInitSuccess) {
            //初始化失败
            showNextAdv(advType.typeVideo, videoJson, "init failed", isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
        } else {
            //转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onVideoLoad(videoJson);
                }
            });
        }
    }

    /**
     * Load-then-show: the listener shows the ad as soon as onReadyAd delivers its controller, and
     * a close or an error destroys that controller and clears the field.
     */
    private void onVideoLoad(final JsonObject videoJson) {
        //实例化NGAVideoProperties
        NGAVideoProperties properties =
                new NGAVideoProperties(NorroViaManager.getGameActivity(), appId, videoPosId);
        //设置视频播放监听器
        properties.setListener(new NGAVideoListener() {
            @Override
            public void onCompletedAd() {

            }

            @Override
            public void onShowAd() {
                // Shown, clicked and closed are reported to the base class with the original
                // request JSON.
                showAdv(advType.typeVideo, videoJson);
            }

            @Override
            public void onClickAd() {
                showClicked(advType.typeVideo, videoJson);
            }

            @Override
            public void onCloseAd() {
                if (mControllerVideo != null) {
                    mControllerVideo.destroyAd();
                    mControllerVideo = null;
                }
                showClose(advType.typeVideo, videoJson);
            }

            @Override
            public void onErrorAd(int errorCode, String errorMsg) {
                ULLog.e(TAG, "showVideoAdv----onErrorAd:" + errorMsg);
                if (mControllerVideo != null) {
                    mControllerVideo.destroyAd();
                    mControllerVideo = null;
                }
                showNextAdv(advType.typeVideo, videoJson, errorMsg, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", errorMsg);
            }

            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                showReady(advType.typeVideo, videoJson);
                // Kept so that onCloseAd and onErrorAd can destroy it; the cast relies on loadAd
                // having been given video properties.
                mControllerVideo = (NGAVideoController) controller;
                mControllerVideo.showAd();
            }
        });
        //加载视频广告，就绪后立即显示
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(properties);
    }

    @Override
    public void showBannerAdv(JsonValue jsonValue) {

    }

    @Override
    public void showInterstitialAdv(JsonValue jsonValue) {
        // 添加一个数据回传广告请求
        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(3), TAG, "interstitial", "branchAdvRequest", ""));
        final JsonObject interJson = jsonValue.asObject();
        isStopDispatch = ULTool.GetJsonValBoolean(interJson, "isStopDispatch", false);
        if (!isInitSuccess) {
            //初始化失败
            showNextAdv(advType.typeInterstitial, interJson, "init failed", isStopDispatch);
            ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", "init failed");
        } else {
            //转到主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onInterLoad(interJson);
                }
            });
        }
    }


    /**
     * Same load-then-show flow as video; the insert properties are kept in mPropertiesInter and
     * get null as their last argument.
     */
    private void onInterLoad(final JsonObject json) {
        //实例化插屏
        mPropertiesInter = new NGAInsertProperties(NorroViaManager.getGameActivity(), appId, insertPosId, null);
        //设置插屏监听器
        mPropertiesInter.setListener(new NGAInsertListener() {

            @Override
            public void onShowAd() {
                showAdv(advType.typeInterstitial, json);
            }

            @Override
            public void onClickAd() {
                showClicked(advType.typeInterstitial, json);
                // A click also tears the interstitial down, the same as a close.
                removeInterAdv();
            }

            @Override
            public void onCloseAd() {
                showClose(advType.typeInterstitial, json);
                removeInterAdv();
            }

            @Override
            public void onErrorAd(int errorCode, String errorMsg) {
                ULLog.e(TAG, "showInterstitialAdv----onErrorAd:" + errorMsg);
                showNextAdv(advType.typeInterstitial, json, errorMsg, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventShowUcAdvCallBack", errorMsg);
            }

            @Override
            public void onRequestAd() {

            }

            @Override
            public <T extends NGAdController> void onReadyAd(T controller) {
                showReady(advType.typeInterstitial, json);
                mControllerInter = (NGAInsertController) controller;
                mControllerInter.showAd();
            }
        });
        //加载插屏广告，就绪后立即显示
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(mPropertiesInter);
    }

    /**
     * Cancels and closes the held controller, then drops it; with no controller it does nothing,
     * so the click and close paths can both call it.
     */
    private void removeInterAdv() {
        if (mControllerInter != null) {
            mControllerInter.cancelAd();
            mControllerInter.closeAd();
            mControllerInter = null;
        }
    }

    @Override
    public void showEmbeddedAdv(JsonValue jsonValue) {

    }

    @Override
    public void showGiftAdv(JsonValue jsonValue) {

    }

    @Override
    public void showIconAdv(JsonValue jsonValue) {

    }

    @Override
    public void showUrlAdv(JsonValue jsonValue) {

    }

    @Override
    public void closeAdv(JsonValue jsonValue) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
    }

    private void addListener() {
        // Each handler stops immediate propagation before showing, so no other listener on the
        // same event handles the request too.
        ULEventDispatcher.getInstance().addEventListener("eventShowUcSplashAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showSplashAdv((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventShowUcVideoAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showVideoAdv((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventShowUcInterAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                showInterstitialAdv((JsonValue) event.data);
            }
        });
    }

    @Override
    public void onDisposeModule() {
        // Clears view and controller references only; no SDK calls are made here.
        mControllerVideo = null;
        propertiesSplash = null;
        container = null;
    }

    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        return null;
    }

    @Override
    public void onShowSuccess(advType advType) {

    }

    @Override
    public void onShowFailed(advType advType) {

    }

    @Override
    public void onShowCancel(advType advType) {

    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    @Override
    public void onSplashCreate() {

    }

    @Override
    public void onSplashStart() {

    }

    @Override
    public void onSplashResume() {
        // If the ad closed while the activity was paused, mCanJump is already true on resume and
        // the splash is removed now; otherwise resuming only arms the gate for the coming close.
        if (mCanJump) {
            calcCanJump();
        }
        mCanJump = true;
    }

    @Override
    public void onSplashPause() {
        // Pausing, for example when an ad click opens another screen, disarms the gate so a close
        // during the pause does not remove the splash.
        mCanJump = false;
    }

    @Override
    public void onSplashStop() {

    }

    @Override
    public void onSplashRestart() {

    }

    @Override
    public void onSplashDestroy() {

    }

    /**
     * Removes the splash on the second of two events. In the plain case, resume sets mCanJump to
     * true and the close then removes the splash. After a click, the flag goes resume true, pause
     * false, close true without removing, and the next resume sees true and removes the splash.
     */
    private void calcCanJump() {
        if (mCanJump) {
            ULSplashActivity.removeULSplash();
        } else {
            mCanJump = true;
        }
    }
}
