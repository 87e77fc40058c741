/*
 * Routes payment and exit requests among SDK modules, each of which registers itself in a static
 * list when constructed. Payment goes to the module with the highest pay priority; when it reports
 * a failure the request passes to the next module in that order, and the game only hears the final
 * outcome as /c/payResult. Exit goes to the single module with the highest exit priority, which
 * later reports /c/exitGameResult.
 */
package cn.norrovia.core;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import cn.norrovia.utils.ULTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支付、退出模块的基类。支付交给支付优先级最高的模块,失败后依次交给下一个;退出交给退出优先级最高的模块
 */
public abstract class ULModuleBaseSdk extends ULModuleBase {
    private static final String TAG = "ULModuleBaseSdk";
    public static final int PAY_PRIORITY_CHANNEL = 2;//渠道优先
    public static final int PAY_PRIORITY_OPERATOR = 1;
    public static final int EXIT_PRIORITY_CHANNEL = 2;
    public static final int EXIT_PRIORITY_OPERATOR = 1;

    private static final List<ULModuleBaseSdk> sdkModules = new ArrayList<ULModuleBaseSdk>();

    public enum payState {paySuccess, payFailed, payCancel}

    public enum exitState {exitConfirm, exitCancel}

    public enum sortLoopLevel {levelHigh, levelNormal, levelLow}

    public static class ulPriority {
        /**
         * Both priorities start at 0, so modules that never set them rank below the CHANNEL and
         * OPERATOR levels.
         */
        private int payPriority = 0;
        private int exitPriority = 0;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }

    protected final ulPriority ulPriority = new ulPriority();

    public ULModuleBaseSdk() {
        sdkModules.add(this);
    }

    public abstract void onOpenPay(JsonValue parms);

    public abstract void onExitGame(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract void onPayResult(payState state);

    public abstract void onExitGameResult(exitState state);

    public abstract sortLoopLevel getSortLevel();

    public abstract JsonObject getPayInfoObj();

    /**
     * 按支付优先级从高到低排序,优先级相同的保持模块列表顺序
     */
    private static List<ULModuleBaseSdk> getPayOrder() {
        List<ULModuleBaseSdk> order = new ArrayList<ULModuleBaseSdk>(sdkModules);
        // Collections.sort is stable, so equal priorities keep registration order; e.g. pay
        // priorities A=1, B=2, C=2 give B, C, A.
        Collections.sort(order, new Comparator<ULModuleBaseSdk>() {
            @Override
            public int compare(ULModuleBaseSdk a, ULModuleBaseSdk b) {
                return b.ulPriority.payPriority - a.ulPriority.payPriority;
            }
        });
        return order;
    }

    /**
     * 游戏请求支付(/c/openPay)
     */
    static void openPay(JsonValue parms) {
        List<ULModuleBaseSdk> order = getPayOrder();
        // With no SDK modules the request is only logged and the game receives no /c/payResult.
        if (order.isEmpty()) {
            ULLog.e(TAG, "没有支付模块");
            return;
        }
        order.get(0).onOpenPay(parms);
    }

    /**
     * 游戏请求退出(/c/exitGame)
     */
    static void exitGame(JsonValue parms) {
        ULModuleBaseSdk best = null;
        for (ULModuleBaseSdk module : sdkModules) {
            // Strict greater-than keeps the earliest registered module on a tie; e.g. exit
            // priorities 2, 2, 1 choose the first.
            if (best == null || module.ulPriority.exitPriority > best.ulPriority.exitPriority) {
                best = module;
            }
        }
        if (best != null) {
            best.onExitGame(parms);
        }
    }

    /**
     * 支付结果: 失败时交给下一个支付模块,除非isStopDispatch或没有下一个;否则通知游戏
     */
    public void payResult(payState state, JsonObject parms, boolean isStopDispatch) {
        ULLog.i(TAG, getClass().getSimpleName() + " payResult:" + state);
        onPayResult(state);
        // Only payFailed is passed on; success and cancel always go straight to the game.
        if (state == payState.payFailed && !isStopDispatch) {
            List<ULModuleBaseSdk> order = getPayOrder();
            // Position is recomputed from the current priority order; e.g. order B, C, A with C
            // failing hands the same parms to A.
            int next = order.indexOf(this) + 1;
            if (next < order.size()) {
                order.get(next).onOpenPay(parms);
                return;
            }
        }
        // Reached on success, cancel, a stopped failure or a failure from the last module; payId
        // and userData echo the request's fields.
        JsonObject result = new JsonObject();
        result.add("payId", ULTool.GetJsonVal(parms, "payId", ""));
        result.add("userData", ULTool.GetJsonVal(parms, "userData", ""));
        switch (state) {
            case paySuccess:
                result.add("code", 1);
                result.add("msg", "支付成功");
                break;
            case payFailed:
                result.add("code", -1);
                result.add("msg", "支付失败");
                break;
            default:
                result.add("code", 0);
                result.add("msg", "支付取消");
                break;
        }
        NorroViaManager.JsonRpcCall("/c/payResult", result);
    }

    public void exitGameResult(exitState state, JsonValue parms) {
        onExitGameResult(state);
        JsonObject result = new JsonObject();
        // Code 1 for exitConfirm, 0 for exitCancel.
        result.add("code", state == exitState.exitConfirm ? 1 : 0);
        NorroViaManager.JsonRpcCall("/c/exitGameResult", result);
    }

    /**
     * 配置中的公共计费点
     */
    public JsonObject getBasePayInfo() {
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "s_sdk_common_base_pay_info", null);
    }
}
