/*
 * Connects the UC game SDK as a pay and exit channel. onInitModule sets channel-first pay and exit
 * priority, routes eventShowChannelPay and eventOpenUcPay to onOpenPay, registers eventReceiver
 * with the SDK and starts SDK init; the receiver's init events set isInit. onOpenPay and
 * onExitGame post to the main thread, save the request in mParms or exitParams and call the SDK;
 * the outcome arrives later on eventReceiver, which reports it with those saved values.
 * getPayInfoObj builds and caches the pay-point table used for pay lookup and for channel info.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * UC渠道
 */

public class ULUc extends ULModuleBaseSdk implements ULILifeCycle {
    private final static String TAG = "ULUc";
    /**
     * Cache for getPayInfoObj; onDisposeModule resets it to null so the next call rebuilds it.
     */
    private JsonObject ucPayInfoObj = null;
    private boolean isStopDispatch;
    private boolean isInit = false;
    /**
     * Holds the latest pay request, which the receiver's pay events read, so only one pay can be
     * pending: a new onOpenPay overwrites it.
     */
    private JsonObject mParms = null;
    private JsonValue exitParams = null;
    /**
     * Raw price of the last looked-up pay point, divided by 100 when reported; it starts as "0".
     */
    private String mPrice = "0";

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
        // Unregisters the receiver when the activity is destroyed; onDisposeModule does the same.
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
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
    public void onAttachedToWindow() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);// 设置支付优先级,渠道优先
        ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);//设置退出渠道优先
        addListener();
        // Registered before ucInit, so init result events 1 and 2 reach eventReceiver and set
        // isInit.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);

        ucInit();
    }

    // UC SDK事件码: 1初始化成功 2初始化失败 7支付成功 8支付失败 15确认退出 16取消退出
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            ULLog.i(TAG, "初始化成功");
            // onOpenPay checks this flag and fails a request at once while it is false.
            isInit = true;
        }

        @Subscribe(event = 2)
        private void onInitFailed(String reason) {
            ULLog.e(TAG, "初始化失败:" + reason);
            isInit = false;
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            data.putString("result", "00");
            // Reports with the mParms and isStopDispatch saved by the latest onOpenPay.
            payResult(payState.paySuccess, mParms, isStopDispatch);
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            ULLog.e(TAG, "支付失败: msg = " + msg);
            payResult(payState.payFailed, mParms, isStopDispatch);
            // Besides the failure report, the SDK message text is sent out on
            // eventOpenUcPayCallBack.
            ULEventDispatcher.getInstance().dispatchEventWith("eventOpenUcPayCallBack", msg);//给开发者回调
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            ULLog.i(TAG, "退出游戏，此时可以结束游戏进程");
            // exitParams was saved by onExitGame before the SDK exit call.
            exitGameResult(exitState.exitConfirm, exitParams);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            ULLog.i(TAG, "取消退出游戏");
            exitGameResult(exitState.exitCancel, exitParams);
        }
    };

    @Override
    public String onJsonAPI(String methodName) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject channelInfo) {

        // Marks this channel as providing its own exit flow.
        channelInfo.set("isThirdExit", true);

        // An existing payInfo is merged with this module's table; without one, the table replaces
        // it. channelInfo is changed in place and null is returned.
        JsonObject thirdPayObj = ULTool.GetJsonValObject(channelInfo, "payInfo", null);

        if (thirdPayObj != null) {
            channelInfo.set("payInfo", ULTool.mergeJson(thirdPayObj, getPayInfoObj(), false));
        } else {
            channelInfo.set("payInfo", getPayInfoObj());
        }
        return null;
    }

    @Override
    public void onOpenPay(final JsonValue parms) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Announces the pay request on eventULAccountTask before any checks, so it is sent
                // even for requests that then fail.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "", "", "", "requestPay"));
                mParms = parms.asObject();
                // A missing flag counts as false; the value goes with every payResult for this
                // request.
                isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
                if (!isInit) {
                    ULLog.e(TAG, "sdk初始化失败,无法调用支付功能。");
                    payResult(payState.payFailed, mParms, isStopDispatch);
                } else {

                    try {
                        String payId = ULTool.GetJsonVal(mParms, "payId", "");
                        JsonObject obj = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
                        String payCode = ULTool.GetJsonVal(obj, "payCode", "");
                        // Two defaults: the amount sent to UC falls back to "100", while mPrice,
                        // used in reports, falls back to "0".
                        String price = ULTool.GetJsonVal(obj, "price", "100");
                        mPrice = ULTool.GetJsonVal(obj, "price", "0");
                        // 计费点表中没有这个payId: 不发起支付,按失败回报
                        if (obj == null) {
                            payResult(payState.payFailed, mParms, isStopDispatch);
                            return;
                        }

                        // The price is divided by 100 for the SDK, e.g. "600" becomes 6.0 and is
                        // sent as "6.0". A non-numeric price throws NumberFormatException, an
                        // IllegalArgumentException, which is caught below as a failed pay.
                        float amount = Float.valueOf(price) / 100f;
                        String proName = ULTool.GetJsonVal(obj, "proName", "");
                        String gameName = ULTool.getApplicationName(NorroViaManager.getGameActivity());
                        SDKParams params = new SDKParams();
                        params.put("app_name", gameName);
                        params.put("product_name", proName);
                        params.put("order_amount", String.valueOf(amount));
                        params.put("attach_info", "ATTACHINFOtest");
                        // A random order id, so payments made in the same millisecond still differ.
                        params.put("cp_order_id", UUID.randomUUID().toString().replace("-", ""));
                        // Only starts the payment; the result comes back on eventReceiver events 7
                        // or 8.
                        UCGameSdk.defaultSdk().pay(NorroViaManager.getGameActivity(), params);

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        payResult(payState.payFailed, mParms, isStopDispatch);
                    } catch (AliNotInitException e) {
                        e.printStackTrace();
                        payResult(payState.payFailed, mParms, isStopDispatch);
                    } catch (AliLackActivityException e) {
                        e.printStackTrace();
                        payResult(payState.payFailed, mParms, isStopDispatch);
                    }

                }

            }
        });


    }

    @Override
    public void onExitGame(final JsonValue parms) {

        // Posted to the main looper, as in onOpenPay, so the SDK call runs on the main thread
        // whatever thread dispatched the event.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Saved for exit events 15 and 16, which report with it.
                exitParams = parms;
                try {
                    UCGameSdk.defaultSdk().exit(NorroViaManager.getGameActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 退出框打不开: 回报取消,游戏继续
                    exitGameResult(exitState.exitCancel, exitParams);
                }
            }
        });

    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {
    }

    @Override
    public void onPayResult(payState state) {
        switch (state) {
            case paySuccess:
                // Reports mPrice divided by 100, e.g. "600" is sent as "6.0"; with no price it is
                // sent as "0.0".
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUc", "", String.valueOf(Float.parseFloat(mPrice) / 100f), "success"));
                break;
            case payFailed:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUc", "", String.valueOf(Float.parseFloat(mPrice) / 100f), "failed"));
                break;
            case payCancel:
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUc", "", String.valueOf(Float.parseFloat(mPrice) / 100f), "cancel"));
                break;
        }
    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    //添加开启支付、退出游戏监听
    private void addListener() {
        // The generic channel pay event and the UC-specific one below both lead to onOpenPay.
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });

        ULEventDispatcher.getInstance().addEventListener("eventOpenUcPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                event.stopImmediatePropagation();
                onOpenPay((JsonValue) event.data);
            }
        });
        ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
            }
        });

    }

    private void ucInit() {
        // The game id must be in config as a string holding a decimal integer; otherwise this
        // method throws, since only AliLackActivityException is caught.
        String gameId = ULConfig.getConfigJsonObject().get("s_sdk_pay_uc_gameid").asString();

        GameParamInfo gameParamInfo = new GameParamInfo();
        gameParamInfo.setGameId(Integer.parseInt(gameId));
        // The orientation passed to UC follows the game activity's orientation at init time.
        if (ULTool.isLandscape(NorroViaManager.getGameActivity())) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            UCGameSdk.defaultSdk().initSdk(NorroViaManager.getGameActivity(), sdkParams);

        } catch ( AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    @Override
    public void onDisposeModule() {
        ULLog.i(TAG, "onDisposeModule");
        // Clearing the cache and isInit means onOpenPay fails until a later init succeeds again,
        // and the pay table is rebuilt on next use.
        ucPayInfoObj = null;
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
        isInit = false;
        mParms = null;
        exitParams = null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }


    @Override
    public JsonObject getPayInfoObj() {
        // Built once and cached. With no base table the UC table is returned as is, possibly null,
        // and a null cache is rebuilt on the next call.
        if (ucPayInfoObj == null) {
            ucPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_pay_uc_pay_info", null);
            JsonObject baseObj = getBasePayInfo();
            if (baseObj == null) {
                return ucPayInfoObj;
            }
            // The base table is deep-copied through its JSON text, so removing keys leaves the
            // object from getBasePayInfo untouched.
            JsonObject jsonObject = JsonObject.readFrom(baseObj.toString());
            List<String> keys = jsonObject.names();
            List<String> removeList = new ArrayList<String>();
            for (String key : keys) {
                // Keys must be integer strings, or Integer.valueOf throws; ids of 100 and above
                // are dropped, e.g. keys 1, 2, 100 and 205 leave 1 and 2.
                if (Integer.valueOf(key) >= 100) {
                    removeList.add(key);
                }
            }
            for (String removeKey : removeList) {
                jsonObject.remove(removeKey);
            }
            // A UC pay table whose first key is "0" is treated as a placeholder and the filtered
            // base table is used (and cached) instead; an empty or missing UC table also falls back
            // to the base table.
            if (ucPayInfoObj != null && ucPayInfoObj.names().size() >= 1) {
                // Only the first key is checked, so a UC table whose names start with "5" is kept
                // unchanged even if it also has a "0" key.
                String name = ucPayInfoObj.names().get(0);
                if ("0".equals(name)) {
                    return ucPayInfoObj = jsonObject;
                }
                return ucPayInfoObj;
            }
            return ucPayInfoObj = jsonObject;
        }
        return ucPayInfoObj;
    }
}
