/*
 * Connects a game to one of three operator billing SDKs. The SDK is chosen by the card type read
 * when the module starts: Unipay (Utils) for CardType_LT, Ctcc (EgamePay) for CardType_DX, and
 * Migu (GameInterface) for every other value. A pay request arrives through the
 * eventOpenNet3cmgcPay event or through onOpenPay and is posted to the main thread. It is stored
 * in the static mParms, and its payId is looked up in the active SDK's pay table before the
 * purchase starts. Each SDK callback turns its result into a paySuccess, payFailed or payCancel
 * payResult and an eventULAccountTask report. The callbacks read the shared static fields when
 * they run, so a second request made before the first callback replaces the mParms, mPrice and
 * code that the pending callback will read.
 */
package cn.norrovia.module.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.core.ULModuleBaseSdk;
import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULFile;
import cn.norrovia.utils.ULTool;
import cn.norrovia.utils.ULVerifyPayStatus;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ULNet3cmgc extends ULModuleBaseSdk implements ULILifeCycle {
    /**
     * Order number for the current Migu payment. openMiguPay builds it with createUlOrderNo and
     * then keeps only its first 16 characters.
     */
    private static String OrderNo;
    private static final String TAG = "ULNet3cmgc";
    /**
     * Copied from ULTool.cardType in onInitModule. Until then it stays -1, and -1 falls into the
     * default (Migu) branch of every card switch in this class.
     */
    private static int cardType = -1;
    /**
     * The Migu payCode of the last requested pay point, passed to doBilling as its billing index.
     */
    private static String billingIndex;
    /**
     * Request object of the latest pay call. It is set on the main thread in onOpenPay, and every
     * SDK callback reads it again when the callback fires.
     */
    private static JsonObject mParms;
    /**
     * Price string of the last pay point, in hundredths (it is divided by 100 before it is
     * reported), with "0" as the lookup default. ctccPay parses it a second time.
     */
    private static String mPrice = "";
    /**
     * payCode of the last pay point on the Unipay and Ctcc paths. The Ctcc path sends it to
     * EgamePay as toolsAlias.
     */
    private static String code = "";
    /**
     * Whether the operator billing file was found at init. It starts true, and a failed file check
     * leaves it unchanged. Only the Unipay and Ctcc pay paths read it.
     */
    private static boolean bHasPay = true;
    /**
     * Lazily cached channel pay tables, one per SDK. Each is filled by its get...PayInfoObj method
     * and cleared in onDisposeModule.
     */
    private static JsonObject miguPayInfoObj = null;
    /**
     * Set from payPolicy just before each Migu doBilling call. The callback reads it again to
     * choose between payResult and a direct /c/payResult RPC.
     */
    private static int type = 2;// 2 移动弹窗计费 4 移动直接计费    
    private static JsonObject unipayPayInfoObj = null;
    private static JsonObject ctccPayInfoObj = null;
    /**
     * Package whose launch intent onOpenCtccMoreGame starts. If starting it throws, a web page is
     * opened instead.
     */
    public static final String egameAppPackageName = "com.egame";

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Only the Unipay path forwards resume and pause to the Utils singleton. Before
        // onInitModule, cardType is -1, so neither call is forwarded.
        if (cardType == ULTool.CardType_LT) {
            Utils.getInstances().onResume(NorroViaManager.getGameActivity());
        }
    }

    @Override
    public void onPause() {
        if (cardType == ULTool.CardType_LT) {
            Utils.getInstances().onPause(NorroViaManager.getGameActivity());
        }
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
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        // The card type comes from ULTool.cardType after getProvidersName runs. cardStr itself is
        // only logged.
        String cardStr = ULTool.getProvidersName(NorroViaManager.getGameActivity());
        ULLog.i(TAG, cardStr);
        cardType = ULTool.cardType;

        // The listeners are registered before the SDK init and whatever the card type, so every
        // card receives the pay and more-games events.
        addListener();
        // The same LT / DX / default split is used in onResultChannelInfo, getPayInfoObj and
        // onOpenPay. Keep all four in step.
        switch (cardType) {
            case ULTool.CardType_LT:
                initUnipay();
                break;
            case ULTool.CardType_DX:
                initCtcc();
                break;
            default:
                initMigu();
                break;
        }
    }

    /**
     * Claims operator pay priority and sets exit priority -2, then initializes EgamePay with the
     * game activity and records whether feeInfoV2.dat exists. openCtccPay fails at once when the
     * file is absent.
     */
    private void initCtcc() {
        ULLog.e(TAG, "ctcc init!");
        // 初始化SDK
        ulPriority.setPayPriority(PAY_PRIORITY_OPERATOR);
        ulPriority.setExitPriority(-2);

        EgamePay.init(NorroViaManager.getGameActivity());
        //查询是否有计费列表
        try {
            // If the check throws, bHasPay keeps its earlier value (true at class load), so a
            // later payment is still attempted.
            bHasPay = ULFile.hasFileByPathAndFileName("", "feeInfoV2.dat");
        } catch (Exception e) {
            ULLog.e("faak", "电信读取列表失败");
            e.printStackTrace();
        }
    }

    /**
     * Sets the same priorities as initCtcc but calls no SDK init here. It only checks for
     * UnicomConsume.uwc under UnicomConsume, and openUnipayPay refuses to pay without it.
     */
    private void initUnipay() {
        ULLog.e(TAG, "unipay init!");
        // 初始化SDK
        ulPriority.setPayPriority(PAY_PRIORITY_OPERATOR);
        ulPriority.setExitPriority(-2);

        //查询是否有计费列表
        try {
            // As on the Ctcc path, an exception here leaves bHasPay at its earlier value.
            bHasPay = ULFile.hasFileByPathAndFileName("UnicomConsume", "UnicomConsume.uwc");
        } catch (Exception e) {
            ULLog.e("faak", "联通读取列表失败");
            e.printStackTrace();
        }
    }

    /**
     * Runs for CardType_YD and for any unrecognised card type. Only CardType_YD takes operator pay
     * priority; other cards get pay priority -1 but still take operator exit priority.
     */
    private void initMigu() {
        ULLog.e(TAG, "migu init!");
        // 初始化SDK
        if (cardType == ULTool.CardType_YD) {
            ulPriority.setPayPriority(PAY_PRIORITY_OPERATOR);
            ulPriority.setExitPriority(EXIT_PRIORITY_OPERATOR);
        } else {
            ulPriority.setPayPriority(-1);
            ulPriority.setExitPriority(EXIT_PRIORITY_OPERATOR);
        }
        //在主线程初始化
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    GameInterface.initializeApp(NorroViaManager.getGameActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ;
            }
        });
    }

    /**
     * Both listeners use priority -1. The pay listener stops the event's propagation before it
     * handles the event; the more-games listener lets the event continue.
     */
    private void addListener() {
        ULEventDispatcher.getInstance().addEventListener(
                "eventOpenNet3cmgcPay", -1, new ULEvent.EventCallBack() {

                    @Override
                    public void callEvent(ULEvent event) {
                        event.stopImmediatePropagation();
                        // event.data is cast to JsonValue, so a payload of any other type throws
                        // ClassCastException inside the listener.
                        onOpenPay((JsonValue) event.data);
                    }
                });
        ULEventDispatcher.getInstance().addEventListener("/c/openMoreGame", -1,
                new ULEvent.EventCallBack() {

                    @Override
                    public void callEvent(ULEvent event) {
                        onOpenMoreGame((JsonValue) event.data);
                    }
                });
    }

    /**
     * Clears only the three cached pay tables, so the next lookup reads config again. The
     * listeners and cardType are left as they are.
     */
    @Override
    public void onDisposeModule() {
        ULLog.e(TAG, "onDisposeModule");
        if (miguPayInfoObj != null) {
            miguPayInfoObj = null;
        }
        if (unipayPayInfoObj != null) {
            unipayPayInfoObj = null;
        }
        if (ctccPayInfoObj != null) {
            ctccPayInfoObj = null;
        }
    }

    @Override
    public String onJsonAPI(String paramInJson) {
        return null;
    }

    /**
     * Writes the active SDK's pay table and cardType into baseChannelInfo in place. The return
     * value is always null, so the result exists only in the object passed in.
     */
    @Override
    public JsonObject onResultChannelInfo(JsonObject baseChannelInfo) {
        switch (cardType) {
            case ULTool.CardType_LT: {
                onUnipayResultChannelInfo(baseChannelInfo);
                break;
            }
            case ULTool.CardType_DX: {
                onCtccResultChannelInfo(baseChannelInfo);
                break;
            }
            default: {
                onMiguResultChannelInfo(baseChannelInfo);
                break;
            }
        }
        return null;
    }

    /**
     * If baseChannelInfo already holds a payInfo object, the Ctcc table is merged into it with
     * mergeJson's false flag and the merge result replaces it. Otherwise the Ctcc table itself
     * becomes payInfo.
     */
    private void onCtccResultChannelInfo(JsonObject baseChannelInfo) {
        JsonObject payInfoJson = ULTool.GetJsonValObject(baseChannelInfo,
                "payInfo", null);
        if (payInfoJson != null) {
            JsonObject targetJson = ULTool.mergeJson(payInfoJson,
                    getCtccPayInfoObj(), false);
            baseChannelInfo.set("payInfo", targetJson);
        } else {
            baseChannelInfo.set("payInfo", getCtccPayInfoObj());
        }
        baseChannelInfo.add("cardType", cardType);
    }

    /**
     * Same merge as the Ctcc variant, using the Unipay table.
     */
    private void onUnipayResultChannelInfo(JsonObject baseChannelInfo) {
        JsonObject payInfoJson = ULTool.GetJsonValObject(baseChannelInfo,
                "payInfo", null);
        if (payInfoJson != null) {
            JsonObject targetJson = ULTool.mergeJson(payInfoJson,
                    getUnipayPayInfoObj(), false);
            baseChannelInfo.set("payInfo", targetJson);
        } else {
            baseChannelInfo.set("payInfo", getUnipayPayInfoObj());
        }
        baseChannelInfo.add("cardType", cardType);
    }

    /**
     * Same merge, using the Migu table. Only this variant also sets isThirdExit to true.
     */
    private void onMiguResultChannelInfo(JsonObject baseChannelInfo) {
        JsonObject payInfoJson = ULTool.GetJsonValObject(baseChannelInfo,
                "payInfo", null);
        if (payInfoJson != null) {
            JsonObject targetJson = ULTool.mergeJson(payInfoJson,
                    getMiguPayInfoObj(), false);
            baseChannelInfo.set("payInfo", targetJson);
        } else {
            baseChannelInfo.set("payInfo", getMiguPayInfoObj());
        }
        baseChannelInfo.set("isThirdExit", true);
        baseChannelInfo.add("cardType", cardType);
    }

    /**
     * Returns at once: the work runs later in a runnable on the main thread, so SDK calls and
     * dialogs start from the UI thread. Requests are handled in the order they were posted.
     */
    @Override
    public void onOpenPay(final JsonValue parms) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // asObject runs inside the runnable, so a non-object JsonValue throws on the main
                // thread and not in the caller. Each request overwrites mParms, including one
                // whose earlier payment callback is still pending.
                mParms = parms.asObject();
                switch (cardType) {
                    // CardType_YD and the default both go to the Migu path. Only LT and DX choose
                    // the other SDKs.
                    case ULTool.CardType_YD: {
                        openMiguPay();
                        break;
                    }
                    case ULTool.CardType_LT: {
                        openUnipayPay();
                        break;
                    }
                    case ULTool.CardType_DX: {
                        openCtccPay();
                        break;
                    }
                    default:
                        openMiguPay();
                }
            }
        });
    }

    /**
     * Looks up the pay point by payId in the Migu table and records its price and payCode. It then
     * builds a 16-character order number and calls doBilling with type 2 or 4, chosen from
     * payPolicy.
     */
    private void openMiguPay() {
        try {
            // The requestPay task is sent before any lookup, so it goes out even when a later step
            // throws.
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "", "", "", "requestPay"));
            String payId = ULTool.GetJsonVal(mParms, "payId", "");
            String userData = ULTool.GetJsonVal(mParms, "userData", "");
            // For this lookup the defaults are price "0", an empty payCode and payPolicy 1.
            JsonObject payIdData = ULTool.GetJsonValObject(getMiguPayInfoObj(), payId, null);
            final String fee = ULTool.GetJsonVal(payIdData, "price", "0");
            mPrice = ULTool.GetJsonVal(payIdData, "price", "0");
            // Prices are in hundredths: "600" becomes 6.0, reported as "6.0" in
            // eventULAccountTask. A non-numeric price throws NumberFormatException, which the
            // outer catch prints, and doBilling is then not called.
            final float fee_float = Float.parseFloat(fee) / 100F;
            OrderNo = ULTool.createUlOrderNo(NorroViaManager.getGameActivity(), payId, fee);
            // Keeps the first 16 characters of the generated number. A shorter string throws
            // StringIndexOutOfBoundsException, which is caught below.
            OrderNo = OrderNo.substring(0, 16);
            billingIndex = ULTool.GetJsonVal(payIdData, "payCode", "");
            // payPolicy 2 selects direct billing (type 4). Any other value, including the default
            // 1, selects dialog billing (type 2).
            int payPolicy = ULTool.GetJsonValInt(payIdData, "payPolicy", 1);
            if (payPolicy == 2) {//直接计费
                type = 4;
            } else {//弹窗计费
                type = 2;
            }
            // isStopDispatch is read once here and captured by the callback. mParms, by contrast,
            // is read again from the static field when the callback fires.
            final boolean isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
            // In the callback, result code 1 means success and 2 means failure; every other code
            // is handled as cancel.
            GameInterface.doBilling(NorroViaManager.getGameActivity(), type, billingIndex, OrderNo, 1, new GameInterface.IPayCallback() {
                @Override
                public void onResult(int resultCode, String billingIndex, Object message) {
                    // If message is null, toString throws inside the callback, and nothing after it
                    // in the callback runs.
                    String billingStr = message.toString();
                    switch (resultCode) {
                        case 1:
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULMigu", "", String.valueOf(fee_float), "success"));
                            payResult(payState.paySuccess, mParms, isStopDispatch);
                            ULVerifyPayStatus.RefreshStatus(mParms);
                            break;
                        case 2:
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULMigu", "", String.valueOf(fee_float), "failed"));
                            // With dialog billing the result goes through payResult. With direct
                            // billing, a /c/payResult RPC is sent with code -1 and the payId and
                            // userData captured at request time, and payResult is not called.
                            if (type == 2) {
                                payResult(payState.payFailed, mParms, isStopDispatch);
                            } else {
                                final JsonObject jsonParms = new JsonObject();
                                jsonParms.add("payId", payId);
                                jsonParms.add("userData", userData);// 透传字段
                                jsonParms.add("code", -1);
                                jsonParms.add("msg", "支付失败");// 失败的描述，给客户看的
                                NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
                            }
                            // Only failure sends eventOpenNet3cmgcPayCallBack, with empty text,
                            // and it does so for both billing types.
                            ULEventDispatcher.getInstance().dispatchEventWith("eventOpenNet3cmgcPayCallBack", "");
                            break;
                        default:
                            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULMigu", "", String.valueOf(fee_float), "cancel"));
                            // Cancel mirrors failure but puts code 0 in the direct-billing RPC,
                            // and it sends no eventOpenNet3cmgcPayCallBack.
                            if (type == 2) {
                                payResult(payState.payCancel, mParms, isStopDispatch);
                            } else {
                                final JsonObject jsonParms = new JsonObject();
                                jsonParms.add("payId", payId);
                                jsonParms.add("userData", userData);// 透传字段
                                jsonParms.add("code", 0);
                                jsonParms.add("msg", "支付取消");// 取消的描述，给客户看的
                                NorroViaManager.JsonRpcCall("/c/payResult", jsonParms);
                            }
                            break;
                    }
                }
            });
            // Logged as soon as doBilling returns, before the callback result is known.
            ULLog.d(TAG, "pay finish");
        } catch (Exception e) {
            // An exception thrown before or during doBilling is only printed. No payResult is sent
            // for it, so the caller hears nothing back.
            e.printStackTrace();
        }
    }

    /**
     * Looks up payCode, price and payPolicy by payId. If the billing file was missing at init, it
     * fails at once; otherwise it runs a custom command (payPolicy 2) or a normal pay.
     */
    private void openUnipayPay() {
        try {
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "", "", "", "requestPay"));
            String payId = ULTool.GetJsonVal(mParms, "payId", "");
            JsonObject payIdData = ULTool.GetJsonValObject(getUnipayPayInfoObj(), payId, null);
            code = ULTool.GetJsonVal(payIdData, "payCode", "");
            final String price = ULTool.GetJsonVal(payIdData, "price", "0");
            mPrice = ULTool.GetJsonVal(payIdData, "price", "0");
            // The price is parsed before the bHasPay check. A bad price therefore ends in the
            // catch, with no payResult even when the billing file is missing.
            final float price_float = Float.parseFloat(price) / 100F;

            int payPolicy = ULTool.GetJsonValInt(payIdData, "payPolicy", 1);

            final boolean isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);

            // paycode取值来源是付费点参数表
            if (!bHasPay) {
                payResult(payState.payFailed, mParms, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenNet3cmgcPayCallBack", "缺少联通计费文件");
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "failed"));
            } else {
                ULLog.e(TAG, "uniPay ---> bConfig.payCode:::" + code);
                ULLog.e(TAG, "uniPay ---> Utils  " + Utils.getInstances().isInit());
                ULLog.e(TAG, "uniPay ---> Activity  " + NorroViaManager.getGameActivity().getLocalClassName());
                if (payPolicy == 2) {
                    // org.json's put declares JSONException, which the outer catch handles.
                    JSONObject obj = new JSONObject();
                    obj.put("command", code);
                    Utils.getInstances().customCommand(NorroViaManager.getGameActivity(), obj.toString(), new Utils.UnipayCommandResultListener() {
                        @Override
                        public void CommandResult(String msg) {
                            // The "result" string is parsed as an int. An empty or absent result
                            // leaves code at 0, which matches no case, so nothing is reported. A
                            // non-numeric result throws inside the callback.
                            JsonObject resultJson = JsonObject.readFrom(msg);
                            String statusStr = ULTool.GetJsonVal(resultJson, "result", "");
                            // This local code shadows the static code field inside the callback.
                            int code = 0;
                            if (statusStr != null && !"".equals(statusStr)) {
                                code = Integer.parseInt(statusStr);
                            }
                            String msginfo = ULTool.GetJsonVal(resultJson, "msg", "");
                            switch (code) {
                                case 1://购买成功
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "success"));
                                    // Only success calls RefreshStatus, and it does so after
                                    // payResult, with the mParms current at callback time.
                                    payResult(payState.paySuccess, mParms, isStopDispatch);
                                    ULVerifyPayStatus.RefreshStatus(mParms);
                                    break;
                                case 2://购买失败
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "failed"));
                                    payResult(payState.payFailed, mParms, isStopDispatch);
                                    break;
                                case 3://购买取消
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "cancel"));
                                    payResult(payState.payCancel, mParms, isStopDispatch);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    Utils.getInstances().pay(NorroViaManager.getGameActivity(), code, new Utils.UnipayPayResultListener() {
                        @Override
                        public void PayResult(String payCode, int flag, int flag2, String msg) {
                            ULLog.d("commonSdk", "payerror--->" + msg);
                            int code = 0;
                            // A flag of 1, 2 and 3 means success, failure and cancel. Any other
                            // value is reported as a failure. Only code 2 also sends
                            // eventOpenNet3cmgcPayCallBack, with msg as its text.
                            switch (flag) {
                                case 1:
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "success"));
                                    payResult(payState.paySuccess, mParms, isStopDispatch);
                                    ULVerifyPayStatus.RefreshStatus(mParms);
                                    break;
                                case 2:
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "failed"));
                                    payResult(payState.payFailed, mParms, isStopDispatch);
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventOpenNet3cmgcPayCallBack", msg);
                                    break;
                                case 3:
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "cancel"));
                                    payResult(payState.payCancel, mParms, isStopDispatch);
                                    break;
                                default:
                                    ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULUnipay", "", String.valueOf(price_float), "failed"));
                                    payResult(payState.payFailed, mParms, isStopDispatch);
                                    break;
                            }
                            ULLog.d(TAG, "unipay finish! code ==" + String.valueOf(code));
                        }
                    });
                }
                // Logged as soon as the SDK call has started; the result arrives later in the
                // listener.
                ULLog.d(TAG, "pay finish");
            }
        } catch (Exception e) {
            // Exceptions here, including a bad price or a JSON error, are only logged, and the
            // caller receives no payResult.
            ULLog.i(" OpenPay is Error:" + e.getMessage());
        }
    }

    /**
     * Looks up payCode and price by payId. If the billing file was missing at init, it fails at
     * once; otherwise it passes the payCode as toolsAlias to ctccPay.
     */
    private void openCtccPay() {
        try {
            ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "", "", "", "requestPay"));
            String payId = ULTool.GetJsonVal(mParms, "payId", "");
            JsonObject payIdData = ULTool.GetJsonValObject(getCtccPayInfoObj(), payId, null);
            code = ULTool.GetJsonVal(payIdData, "payCode", "");
            // mPrice is stored but not parsed here. ctccPay parses it, so a bad price throws
            // there, still inside this method's try.
            mPrice = ULTool.GetJsonVal(payIdData, "price", "0");

            final boolean isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);

            if (!bHasPay) {
                payResult(payState.payFailed, mParms, isStopDispatch);
                ULEventDispatcher.getInstance().dispatchEventWith("eventOpenNet3cmgcPayCallBack", "无电信计费文件");
                // The price is parsed only after payResult and the callback event are sent, so a
                // bad price loses just this account report.
                ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULCtcc", "", String.valueOf(Float.parseFloat(mPrice) / 100F), "failed"));
            } else {
                HashMap<String, String> payParams = new HashMap<String, String>();//添加计费点参数
                payParams.put("toolsAlias", code);
                ctccPay(payParams);
            }
        } catch (Exception e) {
            ULLog.e(TAG, "OpenPay is Error:" + e.getMessage());
        }
    }

    /**
     * Reads mPrice and mParms from the static fields, so it has to run right after openCtccPay
     * sets them for the same request. The price is in hundredths, as on the other paths.
     */
    private void ctccPay(HashMap<String, String> payParams) {
        final float price_float = Float.parseFloat(mPrice) / 100F;
        new AlertDialog.Builder(NorroViaManager.getGameActivity())
                .setTitle("中国电信支付");
        // Captured here so the listener uses this request's flag even if mParms changes before a
        // result arrives.
        final boolean isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);
        // 启动支付
        EgamePay.pay(NorroViaManager.getGameActivity(), payParams,
                new EgamePayListener() {

                    @Override
                    public void paySuccess(Map<String, String> params) {
                        // On success the result is reported, and then the verify status is
                        // refreshed with the request object.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULCtcc", "", String.valueOf(price_float), "success"));
                        payResult(payState.paySuccess, mParms, isStopDispatch);
                        ULVerifyPayStatus.RefreshStatus(mParms);
                    }

                    @Override
                    public void payFailed(Map<String, String> params, int errorInt) {
                        // errorInt picks a message from a fixed set of codes. Any other code keeps
                        // this default text with the number appended; for example, -300 gives the
                        // prefix followed by -300.
                        String error = "支付失败：错误代码：" + errorInt;
                        if (errorInt == -100)
                            error = "Activity对象为空";
                        if (errorInt == -101)
                            error = "计费文件未找到或者数据读取异常";
                        if (errorInt == -102)
                            error = "无法读取当前应用信息";
                        if (errorInt == -103)
                            error = "应用校验失败，申报信息和当前产品不一致";
                        if (errorInt == -104)
                            error = "非电信用户";
                        if (errorInt == -108)
                            error = "通道不可用，无第三方和短信支付";
                        if (errorInt == -200)
                            error = "初始化失败，无法进行计费";
                        if (errorInt == -201)
                            error = "计费回调对象为空";
                        if (errorInt == -202)
                            error = "计费道具别名错误";
                        if (errorInt == -203)
                            error = "渠道ID数据异常";
                        if (errorInt == -204)
                            error = "SERVICE_CODE 数据异常";
                        if (errorInt == -205)
                            error = "自定义参数格式异常";
                        if (errorInt == -206)
                            error = "计费方法调用过快";
                        if (errorInt == -207)
                            error = "计费短信发送失败";
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULCtcc", "", String.valueOf(price_float), "failed"));
                        payResult(payState.payFailed, mParms, isStopDispatch);
                        // The failure text is sent last, after the account report and payResult.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventOpenNet3cmgcPayCallBack", error);
                    }

                    @Override
                    public void payCancel(Map<String, String> params) {
                        // Unlike failure, cancel sends no eventOpenNet3cmgcPayCallBack.
                        ULEventDispatcher.getInstance().dispatchEventWith("eventULAccountTask", ULTool.getStrArray(String.valueOf(2), "ULCtcc", "", String.valueOf(price_float), "cancel"));

                        payResult(payState.payCancel, mParms, isStopDispatch);

                    }
                });
    }

    /**
     * On the main thread, first asks the dispatcher about eventHasThirdExit. If the dispatch
     * returns true, YD and NO cards hand off to GameInterface.exit and report its confirm or
     * cancel, while other cards confirm at once. If it returns false, the module's own dialog is
     * shown. This check reads ULTool.cardType directly, not the copied field.
     */
    @Override
    public void onExitGame(final JsonValue parms) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ULEventDispatcher.getInstance().dispatchEventWith("eventHasThirdExit", null)) {
                    if (ULTool.cardType == ULTool.CardType_YD || ULTool.cardType == ULTool.CardType_NO) {
                        GameInterface.exit(NorroViaManager.getGameActivity(), new GameInterface.GameExitCallback() {
                            // 覆写GameExitCallback接口
                            @Override
                            public void onConfirmExit() {
                                // 用户选择退出
                                exitGameResult(ULModuleBaseSdk.exitState.exitConfirm, parms);
                            }

                            @Override
                            public void onCancelExit() {
                                // 用户取消退出
                                exitGameResult(ULModuleBaseSdk.exitState.exitCancel, parms);
                            }
                        });
                    } else {
                        exitGameResult(ULModuleBaseSdk.exitState.exitConfirm, parms);
                    }
                } else {
                    showUlExitDialog(parms);
                }
            }
        });
    }

    /**
     * The exit button repeats the card check from onExitGame. The back button only dismisses the
     * dialog and reports nothing. On the YD/NO branch the dialog is dismissed after
     * GameInterface.exit starts; the other branch does not dismiss it in this code.
     */
    private void showUlExitDialog(final JsonValue parms) {
        ULTool.showDialog(NorroViaManager.getGameActivity(), "提示", "是否退出", "退出", "返回",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ULTool.cardType == ULTool.CardType_YD || ULTool.cardType == ULTool.CardType_NO) {
                            GameInterface.exit(NorroViaManager.getGameActivity(), new GameInterface.GameExitCallback() {
                                // 覆写GameExitCallback接口
                                @Override
                                public void onConfirmExit() {
                                    // 用户选择退出
                                    exitGameResult(ULModuleBaseSdk.exitState.exitConfirm, parms);
                                }

                                @Override
                                public void onCancelExit() {
                                    // 用户取消退出
                                    exitGameResult(ULModuleBaseSdk.exitState.exitCancel, parms);
                                }
                            });
                            dialog.dismiss();
                        } else {
                            exitGameResult(ULModuleBaseSdk.exitState.exitConfirm, parms);
                        }

                    }
                }, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {
        // More-games exists only for CardType_DX. Every other card does nothing.
        switch (cardType) {
            case ULTool.CardType_DX:
                onOpenCtccMoreGame(parms);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the launch intent of egameAppPackageName. Any exception from that attempt falls back
     * to an ACTION_VIEW intent for a web page.
     */
    private void onOpenCtccMoreGame(JsonValue parms) {
        try {
            ULLog.d("commonSdk", "V2_openMoreGame --> Normal");
            Intent intent = NorroViaManager.getGameActivity().getPackageManager().getLaunchIntentForPackage(egameAppPackageName);
            NorroViaManager.getGameActivity().startActivity(intent);
        } catch (Exception e) {
            // 未安装爱游戏客户端时打开网页
            ULLog.d("commonSdk", "V2_openMoreGame --> Exception");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.cn/"));
            // This start is outside any try, so an exception here reaches the caller.
            NorroViaManager.getGameActivity().startActivity(intent);
        }

    }

    /**
     * Builds a gateway request from the gateWayUrl and gateWayPath config strings plus uid and
     * data. A missing config key makes get return null, and asString then throws
     * NullPointerException.
     */
    public static JsonObject SDKFormatGateWay(String uid, JsonObject jsonData) {
        final JsonObject jsonParms = new JsonObject();
        jsonParms.add("gatewayurl", ULConfig.getConfigJsonObject().get("gateWayUrl").asString());
        jsonParms.add("gatewaypath", ULConfig.getConfigJsonObject().get("gateWayPath").asString());
        jsonParms.add("uid", uid);
        jsonParms.add("data", jsonData);
        return jsonParms;
    }

    /**
     * Failure and cancel show the same toast. Success and any other state show nothing.
     */
    @Override
    public void onPayResult(payState state) {
        switch (state) {
            case payFailed: {
                ULTool.showToast(NorroViaManager.getGameActivity(), "支付失败", "请选择其他支付方式");
                break;
            }
            case payCancel: {
                ULTool.showToast(NorroViaManager.getGameActivity(), "支付失败", "请选择其他支付方式");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public sortLoopLevel getSortLevel() {
        return null;
    }

    @Override
    public String onJsonRpcCall(String jsonRpcCallStr) {
        return null;
    }

    /**
     * Uses the same card split as onInitModule. Every call goes through the lazy getters, so while
     * a config table is absent or unusable the fallback table is rebuilt each time.
     */
    @Override
    public JsonObject getPayInfoObj() {
        JsonObject payInfoObj = null;
        switch (cardType) {
            case ULTool.CardType_LT: {
                payInfoObj = getUnipayPayInfoObj();
                break;
            }
            case ULTool.CardType_DX: {
                payInfoObj = getCtccPayInfoObj();
                break;
            }
            default: {
                payInfoObj = getMiguPayInfoObj();
                break;
            }
        }

        return payInfoObj;
    }

    /**
     * The channel table from config is cached in the static field. The fallback built from the
     * base table is not cached, and an unusable config table is dropped from the field, so the
     * fallback is rebuilt on every call while the config table is absent or unusable.
     */
    private JsonObject getMiguPayInfoObj() {
        if (miguPayInfoObj == null) {
            // The first choice is the config table under s_sdk_pay_cmgc_pay_info, stored in the
            // static field at once, even when it is null.
            miguPayInfoObj = ULTool.GetJsonValObject(
                    ULConfig.getConfigJsonObject(),
                    "s_sdk_pay_cmgc_pay_info", null);

            JsonObject basePayInfoObj = getBasePayInfo();
            JsonObject finalPayInfoObj = null;
            if (basePayInfoObj != null) {

                // The base table is copied through toString and readFrom, so removing keys from
                // the copy leaves the base object untouched.
                finalPayInfoObj = JsonObject
                        .readFrom(basePayInfoObj.toString());
                List<String> removeKeysLst = new ArrayList<String>();
                for (String key : finalPayInfoObj.names()) {
                    // Keys are parsed as integers, and those of 100 or above are dropped: "5" and
                    // "99" stay, "100" goes. A non-numeric key throws NumberFormatException out of
                    // this method.
                    if (Integer.valueOf(key) >= 100) {
                        removeKeysLst.add(key);
                    }
                }
                for (String key : removeKeysLst) {
                    finalPayInfoObj.remove(key);
                }
            } else {
                // Without a base table, the config value is returned and kept as it is, even when
                // it is null or empty.
                return miguPayInfoObj;
            }
            // The config table is accepted only when it has at least one key and its first key is
            // not "0". A table whose first key is "0" is dropped in favour of the filtered base
            // copy.
            if (miguPayInfoObj != null && miguPayInfoObj.names().size() >= 1
                    && !"0".equals(miguPayInfoObj.names().get(0))) {
                return miguPayInfoObj;
            } else {
                miguPayInfoObj = null;
                return finalPayInfoObj;
            }

        }
        return miguPayInfoObj;
    }

    /**
     * Same rules as getMiguPayInfoObj, reading the config key s_sdk_pay_unipay_pay_info.
     */
    private JsonObject getUnipayPayInfoObj() {
        if (unipayPayInfoObj == null) {
            unipayPayInfoObj = ULTool.GetJsonValObject(
                    ULConfig.getConfigJsonObject(),
                    "s_sdk_pay_unipay_pay_info", null);

            JsonObject basePayInfoObj = getBasePayInfo();
            JsonObject finalPayInfoObj = null;
            if (basePayInfoObj != null) {

                finalPayInfoObj = JsonObject
                        .readFrom(basePayInfoObj.toString());
                List<String> removeKeysLst = new ArrayList<String>();
                for (String key : finalPayInfoObj.names()) {
                    // Same cut as the Migu getter: only pay points numbered below 100 are kept in
                    // the fallback.
                    if (Integer.valueOf(key) >= 100) {
                        removeKeysLst.add(key);
                    }
                }
                for (String key : removeKeysLst) {
                    finalPayInfoObj.remove(key);
                }
            } else {
                return unipayPayInfoObj;
            }
            // The config table must have a first key other than "0". Otherwise the field is reset,
            // so the next call reads config again.
            if (unipayPayInfoObj != null
                    && unipayPayInfoObj.names().size() >= 1
                    && !"0".equals(unipayPayInfoObj.names().get(0))) {
                return unipayPayInfoObj;
            } else {
                unipayPayInfoObj = null;
                return finalPayInfoObj;
            }
        }
        return unipayPayInfoObj;
    }

    /**
     * Same rules as getMiguPayInfoObj, reading the config key s_sdk_pay_ctcc_pay_info.
     */
    private JsonObject getCtccPayInfoObj() {
        if (ctccPayInfoObj == null) {
            ctccPayInfoObj = ULTool.GetJsonValObject(
                    ULConfig.getConfigJsonObject(),
                    "s_sdk_pay_ctcc_pay_info", null);

            JsonObject basePayInfoObj = getBasePayInfo();
            JsonObject finalPayInfoObj = null;
            if (basePayInfoObj != null) {

                finalPayInfoObj = JsonObject
                        .readFrom(basePayInfoObj.toString());
                List<String> removeKeysLst = new ArrayList<String>();
                for (String key : finalPayInfoObj.names()) {
                    if (Integer.valueOf(key) >= 100) {
                        removeKeysLst.add(key);
                    }
                }
                for (String key : removeKeysLst) {
                    finalPayInfoObj.remove(key);
                }
            } else {
                // With no base table, the config value is returned as it is, and may be null.
                return ctccPayInfoObj;
            }
            // A config table is accepted only with at least one key and a first key other than
            // "0". Otherwise the filtered base copy is returned and the field is cleared, so the
            // next call looks it up again.
            if (ctccPayInfoObj != null && ctccPayInfoObj.names().size() >= 1
                    && !"0".equals(ctccPayInfoObj.names().get(0))) {
                return ctccPayInfoObj;
            } else {
                ctccPayInfoObj = null;
                return finalPayInfoObj;
            }
        }
        return ctccPayInfoObj;
    }

}
