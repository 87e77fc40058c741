/*
 * Collection of static helpers. It covers SIM operator detection, which also sets the shared
 * cardType, plus JSON readers with defaults, a JSON merge, order numbers, dialogs and toasts
 * posted to the UI thread, and a lookup that prefers online parameters over local config. Every
 * JSON getter goes through getJsonValue. As a result, a null object, a null key, a missing key and
 * a JSON null all yield the default.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;
import cn.norrovia.module.application.ApplicationULNet3cmgc;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 工具类
 */
public class ULTool {
    public static final int CardType_NO = 0;//无卡或未知
    public static final int CardType_YD = 1;//移动
    public static final int CardType_LT = 2;//联通
    public static final int CardType_DX = 3;//电信
    /**
     * Shared state set by getProvidersName. It stays CardType_NO until that method runs, and it is
     * overwritten on every call.
     */
    public static int cardType = CardType_NO;
    /**
     * Guarded by the synchronized createUlOrderNo. It runs 1 to 999, then wraps to 0.
     */
    private static int orderSeq = 0;

    public static String getProcessName(Context context) {
        return ApplicationULNet3cmgc.getProcessName(context, Process.myPid());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 按SIM卡运营商设置cardType,返回运营商名称
     */
    public static String getProvidersName(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager or a null code is treated as an empty string, which falls through to the
        // unknown case.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            operator = "";
        }
        // Exact match on the SIM operator code. For example, 46001 sets CardType_LT and returns
        // that operator's name.
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            cardType = CardType_YD;
            return "中国移动";
        } else if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            cardType = CardType_LT;
            return "中国联通";
        } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            cardType = CardType_DX;
            return "中国电信";
        }
        // Any other code, including an empty one, resets cardType instead of keeping an earlier
        // value.
        cardType = CardType_NO;
        return "未知运营商";
    }

    private static JsonValue getJsonValue(JsonObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        JsonValue value = obj.get(key);
        // A JSON null is turned into a Java null, so callers treat it like a missing key.
        return value == null || value.isNull() ? null : value;
    }

    public static String GetJsonVal(JsonObject obj, String key, String def) {
        JsonValue value = getJsonValue(obj, key);
        if (value == null) {
            return def;
        }
        // Non-string values come back as their JSON text. The number 6 gives "6", and an object
        // gives its serialized form.
        return value.isString() ? value.asString() : value.toString();
    }

    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject def) {
        JsonValue value = getJsonValue(obj, key);
        // A key that holds a value other than an object also returns def.
        return value != null && value.isObject() ? value.asObject() : def;
    }

    public static int GetJsonValInt(JsonObject obj, String key, int def) {
        JsonValue value = getJsonValue(obj, key);
        try {
            if (value != null && value.isNumber()) {
                return value.asInt();
            } else if (value != null && value.isString()) {
                // String values are trimmed before parsing, so " 12 " gives 12. A non-integer
                // number such as 1.5 makes asInt throw, and def is returned.
                return Integer.parseInt(value.asString().trim());
            }
        } catch (Exception e) {
            // 不是整数时用默认值
        }
        return def;
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean def) {
        JsonValue value = getJsonValue(obj, key);
        if (value != null && value.isBoolean()) {
            return value.asBoolean();
        } else if (value != null && value.isString()) {
            // A string is parsed case-insensitively. Anything other than true gives false, not
            // def, so "yes" returns false.
            return Boolean.parseBoolean(value.asString());
        }
        return def;
    }

    /**
     * 把source的字段合并到target,overwrite为false时不覆盖target已有的字段
     */
    public static JsonObject mergeJson(JsonObject target, JsonObject source, boolean overwrite) {
        if (source == null) {
            return target;
        }
        for (JsonObject.Member member : source) {
            // target is changed in place. When overwrite is false, a key whose value is a JSON
            // null counts as present and is kept.
            if (overwrite || target.get(member.getName()) == null) {
                target.set(member.getName(), member.getValue());
            }
        }
        return target;
    }

    public static String[] getStrArray(String... strs) {
        // Returns the varargs array exactly as the caller's argument list built it.
        return strs;
    }

    /**
     * 订单号: 13位毫秒时间+3位序号(前16位区分订单)+计费点+价格
     */
    public static synchronized String createUlOrderNo(Context context, String payId, String fee) {
        // Example: time 42 ms, sequence 1, payId "1" and fee "600" give "00000000000420011600".
        // The first 16 digits are time plus sequence, so two calls in the same millisecond still
        // differ unless 1000 calls land in that millisecond.
        orderSeq = (orderSeq + 1) % 1000;
        return String.format("%013d%03d%s%s", System.currentTimeMillis(), orderSeq, payId, fee);
    }

    public static void showDialog(final Activity activity, final String title, final String msg,
                                  final String positive, final String negative,
                                  final DialogInterface.OnClickListener positiveListener,
                                  final DialogInterface.OnClickListener negativeListener) {
        // The dialog is posted to the UI thread, so this can be called from any thread. It is not
        // cancelable, so only one of the two buttons closes it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(positive, positiveListener)
                        .setNegativeButton(negative, negativeListener)
                        .setCancelable(false)
                        .show();
            }
        });
    }

    public static void showToast(final Activity activity, final String title, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows title and msg joined by a colon, for a short duration.
                Toast.makeText(activity, title + ":" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getApplicationName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 先取在线参数,没有时取本地配置
     */
    public static String getCopOrConfigString(String key, String def) {
        // An empty online value counts as absent, so the lookup falls back to the local config and
        // then to def.
        String value = ULCop.getCopString(key, "");
        if (!"".equals(value)) {
            return value;
        }
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }
}
