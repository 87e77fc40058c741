/*
 * Sends one stats record to the URL configured under s_sdk_account_url, as a JSON array of
 * strings. The request goes through OkGo asynchronously, and its success or failure is only
 * logged.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULLog;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 统计: 把支付、广告记录以JSON发到s_sdk_account_url
 */
public class ULAccountTask {
    private static final String TAG = "ULAccountTask";

    public static void postData(String[] record) {
        String url = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_account_url", "");
        // With no URL configured, reporting is off and the record is dropped without a log.
        if ("".equals(url)) {
            return;
        }
        JsonArray json = new JsonArray();
        // Field order is kept, so the record 3, ULUcAdv, splash becomes ["3","ULUcAdv","splash"].
        for (String field : record) {
            json.add(field);
        }
        OkGo.post(url).upJson(json.toString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response response) {
                ULLog.i(TAG, "统计上报成功");
            }

            @Override
            public void onError(Response response) {
                ULLog.e(TAG, "统计上报失败");
            }
        });
    }
}
