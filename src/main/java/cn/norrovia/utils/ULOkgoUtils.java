/*
 * Initializes the shared OkGo client with the given application.
 */
package cn.norrovia.utils;

import android.app.Application;

import com.lzy.okgo.OkGo;

/**
 * OkGo初始化
 */
public class ULOkgoUtils {
    public static void OkgoInit(Application application) {
        OkGo.getInstance().init(application);
    }
}
