package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.Request;

/**
 * Stand-in for the OkGo HTTP library (not served by any registry here): only what the SDK calls.
 * Requests run on a background thread with HttpURLConnection; callbacks come on the main looper.
 */
public class OkGo {
    private static OkGo instance;
    private Application context;

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }
}
