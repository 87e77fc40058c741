/*
 * Fetches online parameters asynchronously from the URL stored under s_sdk_cop_url in the local
 * config and keeps the parsed JSON for key lookups.
 */
package cn.norrovia.core;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 在线参数,从s_sdk_cop_url获取
 */
public class ULCop {
    private static final String TAG = "ULCop";
    public static final String ADV_H5_URL = "s_sdk_adv_h5_url";
    /**
     * Stays null until the request succeeds with valid JSON, so getCopString calls made earlier
     * read from a null object.
     */
    private static JsonObject copJsonObject = null;

    public static void initCopInfo(Context context) {
        String url = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_cop_url", "");
        // Without a configured URL no request is made and the parameters stay unset.
        if ("".equals(url)) {
            ULLog.e(TAG, "没有配置在线参数地址");
            return;
        }
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    copJsonObject = JsonObject.readFrom(response.body());
                    ULLog.i(TAG, "在线参数:" + copJsonObject);
                } catch (Exception e) {
                    ULLog.e(TAG, "在线参数格式错误:" + e.getMessage());
                }
            }

            @Override
            public void onError(Response response) {
                ULLog.e(TAG, "获取在线参数失败");
            }
        });
    }

    public static String getCopString(String key, String def) {
        return ULTool.GetJsonVal(copJsonObject, key, def);
    }
}
