// Stand-in for the UC channel SDK (cn.uc.gamesdk): checks init / pay / exit inputs and reports
// results as events to the registered receivers' @Subscribe methods on the main looper.
// There is no UC pay service here, so pay answers unpaid unless a test calls setNextPayResult.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    // 事件码: 1初始化成功 2初始化失败 7支付成功 8支付失败 15确认退出 16取消退出
    private static final UCGameSdk SDK = new UCGameSdk();
    private static volatile boolean nextPayPaid = false;

    private final CopyOnWriteArrayList<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean initialised = false;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    // Test only: the next pay answers paid (event 7) or unpaid (event 8), then back to unpaid.
    public static void setNextPayResult(boolean paid) {
        nextPayPaid = paid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.addIfAbsent(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        Object info = params == null ? null : params.get("gameParams");
        // Success here rests only on a game id above zero; for example, id 0 gives event 2 with
        // "invalid game id: 0", and missing gameParams gives event 2 with "gameParams missing".
        initialised = info instanceof GameParamInfo && ((GameParamInfo) info).getGameId() > 0;
        if (initialised) {
            post(1, null);
        } else {
            post(2, info instanceof GameParamInfo
                    ? "invalid game id: " + ((GameParamInfo) info).getGameId() : "gameParams missing");
        }
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        if (!initialised) {
            throw new AliNotInitException("sdk not initialised");
        }
        Object amount = params == null ? null : params.get("order_amount");
        Object orderId = params == null ? null : params.get("cp_order_id");
        try {
            if (Double.isNaN(Double.parseDouble(String.valueOf(amount)))) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("order_amount is missing or not a number: " + amount);
        }
        if (orderId == null || String.valueOf(orderId).isEmpty()) {
            throw new IllegalArgumentException("cp_order_id is empty");
        }
        // Unlike the real UC SDK, no payment screen is shown and nothing is charged. The answer is
        // event 8 unless setNextPayResult(true) came first, and the flag goes back to unpaid after
        // every pay call.
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        if (paid) {
            Bundle data = new Bundle();
            data.putString("cp_order_id", String.valueOf(orderId));
            data.putString("order_amount", String.valueOf(amount));
            post(7, data);
        } else {
            post(8, "UC pay service is not available, order " + orderId + " unpaid");
        }
    }

    public void exit(Activity activity, SDKParams params) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        // 确认退出 -> 15, 取消 -> 16
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean confirm = which == DialogInterface.BUTTON_POSITIVE;
                post(confirm ? 15 : 16, confirm ? "exit confirmed" : "exit cancelled");
            }
        };
        new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？").setCancelable(false)
                .setPositiveButton("退出", onClick).setNegativeButton("取消", onClick).show();
    }

    // 在主线程把事件发给注册时仍在的接收者
    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    deliver(receiver, event, arg);
                }
            }
        });
    }

    private static void deliver(SDKEventReceiver receiver, int event, Object arg) {
        for (Method m : receiver.getClass().getDeclaredMethods()) {
            Subscribe sub = m.getAnnotation(Subscribe.class);
            Class<?>[] types = m.getParameterTypes();
            // 只调用事件码相同、参数为空或与事件参数类型相符的方法
            if (sub == null || sub.event() != event || types.length > 1
                    || (types.length == 1 && arg != null && !types[0].isInstance(arg))) {
                continue;
            }
            try {
                m.setAccessible(true);
                m.invoke(receiver, types.length == 0 ? new Object[0] : new Object[] {arg});
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }
}
