/*
 * Loads ulconfig.json from the app's assets into a static JsonObject once initConfigInfo runs, and
 * exposes it plus the parsed module list; the object stays null until a load succeeds.
 */
package cn.norrovia.core;

import android.content.Context;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 本地配置,读取assets下的ulconfig.json
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "ulconfig.json";
    private static JsonObject configJsonObject = null;

    public static void initConfigInfo(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the asset in 4096-byte chunks until read returns -1, then decodes the whole
            // buffer as UTF-8 so multibyte characters are not split across chunk boundaries.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            configJsonObject = JsonObject.readFrom(out.toString("UTF-8"));
        } catch (Exception e) {
            ULLog.e(TAG, "读取配置失败:" + e.getMessage());
        }
    }

    public static JsonObject getConfigJsonObject() {
        return configJsonObject;
    }

    /**
     * 模块列表,s_sdk_module_list以逗号分隔
     */
    public static String[] getModuleList() {
        String modules = ULTool.GetJsonVal(configJsonObject, "s_sdk_module_list", "");
        if ("".equals(modules)) {
            return new String[0];
        }
        return modules.split(",");
    }
}
