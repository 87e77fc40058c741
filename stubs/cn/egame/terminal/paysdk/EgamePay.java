/*
 * Stand-in for the China Telecom (Egame) pay SDK: cn.egame.terminal.paysdk.EgamePay.
 * It charges nothing. pay answers payFailed by default, with the SDK's own codes:
 * -200 when init was never called, -202 when "toolsAlias" is missing or empty, else -108
 * (no pay channel). A test may set the answer of the next pay call only with setNextResult.
 * Callbacks arrive on the main looper.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {

    private static boolean initialized = false;
    private static Integer nextResult = null;

    public static void init(Activity activity) {
        initialized = activity != null;
    }

    /** 仅供测试: 设定下一次 pay 的结果, 只生效一次. 0 = paySuccess, 负数 = payFailed(该错误码), 正数 = payCancel. */
    public static void setNextResult(int code) {
        nextResult = code;
    }

    public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
        Integer forced = nextResult;
        nextResult = null;
        String alias = params == null ? null : params.get("toolsAlias");
        int code;
        if (!initialized) {
            code = -200; // 初始化失败
        } else if (alias == null || alias.length() == 0) {
            code = -202; // 道具别名错误
        } else if (forced != null) {
            code = forced;
        } else {
            code = -108; // 无可用通道
        }
        if (listener == null) {
            return;
        }
        final int result = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    listener.paySuccess(params);
                } else if (result < 0) {
                    listener.payFailed(params, result);
                } else {
                    listener.payCancel(params);
                }
            }
        });
    }
}
