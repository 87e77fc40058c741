/*
 * Keeps a success counter for each pay id in private shared preferences named ul_pay_status.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norrovia.core.ULApplication;

import com.eclipsesource.json.JsonObject;

/**
 * 记录已支付的计费点
 */
public class ULVerifyPayStatus {
    private static final String PREFS_NAME = "ul_pay_status";

    /**
     * 支付成功后记录payId的支付次数
     */
    public static void RefreshStatus(JsonObject parms) {
        String payId = ULTool.GetJsonVal(parms, "payId", "");
        SharedPreferences prefs = ULApplication.getMApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A new id starts at 0, so its first success stores 1. apply saves in the background.
        prefs.edit().putInt(payId, prefs.getInt(payId, 0) + 1).apply();
    }
}
