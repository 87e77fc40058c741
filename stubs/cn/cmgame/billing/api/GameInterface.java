/*
 * Stand-in for the China Mobile (Migu) billing SDK: cn.cmgame.billing.api.GameInterface.
 * It charges nothing. doBilling answers resultCode 2 (failure) by default, with a message
 * that tells why (not initialized, empty pay code, or no billing service). A test may set
 * the answer of the next doBilling call only with setNextResult. Callbacks arrive on the main
 * looper. exit shows an AlertDialog whose buttons call onConfirmExit / onCancelExit.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object message);
    }

    public interface GameExitCallback {
        void onConfirmExit();
        void onCancelExit();
    }

    private static boolean initialized;
    private static Integer nextResult; // 测试设定的下一次结果

    public static void initializeApp(Activity activity) {
        initialized = activity != null;
    }

    /** 仅供测试: 设定下一次 doBilling 的 resultCode (1 成功, 2 失败, 其他 取消), 只生效一次. */
    public static void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    public static void doBilling(Activity activity, int type, final String billingIndex, String orderNo,
                                 int count, final IPayCallback callback) {
        Integer forced = nextResult;
        nextResult = null;
        int code = 2;
        String msg;
        if (!initialized) {
            msg = "billing failed: initializeApp was not called";
        } else if (billingIndex == null || billingIndex.length() == 0) {
            msg = "billing failed: empty billing index";
        } else if (forced != null) {
            code = forced;
            msg = (code == 1 ? "billing success: " : "billing result: ") + billingIndex;
        } else {
            msg = "billing failed: no China Mobile billing service (" + billingIndex + ")";
        }
        final int resultCode = code;
        final String message = msg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, billingIndex, message);
            }
        });
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
