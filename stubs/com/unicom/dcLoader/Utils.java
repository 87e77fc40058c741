/*
 * Stand-in for the China Unicom (Unipay) SDK: com.unicom.dcLoader.Utils.
 * It charges nothing. pay answers flag 2 (failure) with a message by default; customCommand
 * answers {"result":"2","msg":"..."}. Both fail while no activity is in the foreground
 * (onResume records it, onPause clears it) or when the pay code / command is empty.
 * A test may set the flag of the next pay or customCommand call only with setNextResult.
 * Callbacks arrive on the main looper.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Utils {

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int flag2, String msg);
    }
    public interface UnipayCommandResultListener {
        void CommandResult(String msg);
    }

    private static final Utils INSTANCE = new Utils();
    private static Integer nextResult; // 测试设定的下一次结果
    private Activity foreground;       // 当前前台 Activity
    private boolean init;

    public static Utils getInstances() {
        return INSTANCE;
    }

    /** 仅供测试: 设定下一次 pay/customCommand 的 flag (1 成功, 2 失败, 3 取消), 只生效一次. */
    public static void setNextResult(int flag) {
        nextResult = flag;
    }

    public boolean isInit() {
        return init;
    }

    public void onResume(Activity activity) {
        foreground = activity;
        init = init || activity != null;
    }

    public void onPause(Activity activity) {
        foreground = null;
    }

    public void pay(Context context, final String payCode, final UnipayPayResultListener listener) {
        final String[] answer = answer(payCode, "pay code");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(payCode, Integer.parseInt(answer[0]), 0, answer[1]);
            }
        });
    }

    public void customCommand(Activity activity, String jsonCommand, final UnipayCommandResultListener listener) {
        String command = "";
        try {
            command = new JSONObject(jsonCommand).optString("command", "");
        } catch (Exception e) { // 非法 JSON 按空命令处理
        }
        String[] answer = answer(command, "command");
        final String json = "{\"result\":\"" + answer[0] + "\",\"msg\":" + JSONObject.quote(answer[1]) + "}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.CommandResult(json);
            }
        });
    }

    // 返回 {flag, msg}; 默认失败, 测试设定的结果只用一次
    private String[] answer(String code, String what) {
        Integer forced = nextResult;
        nextResult = null;
        if (foreground == null) return new String[]{"2", "pay failed: app is not in the foreground"};
        if (code == null || code.length() == 0) return new String[]{"2", "pay failed: empty " + what};
        if (forced == null) return new String[]{"2", "pay failed: no China Unicom billing service (" + code + ")"};
        return new String[]{String.valueOf(forced), (forced == 1 ? "pay success: " : "pay result: ") + code};
    }
}
