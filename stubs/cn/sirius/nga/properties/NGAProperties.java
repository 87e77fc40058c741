// Stand-in for the NGA ad SDK: shared part of the ad properties; checks a load request and reports error or request/ready.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

abstract class NGAProperties {
    private static final int ERROR_NOT_INIT = 1;
    private static final int ERROR_BAD_PARAMS = 2;

    final Activity activity;
    final String appId;
    final String posId;
    NGAdListener listener;

    NGAProperties(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    // 参数错误的原因，没有错误返回 null
    String checkError() {
        if (activity == null) {
            return "activity is null";
        }
        if (appId == null || appId.isEmpty()) {
            return "appId is empty";
        }
        if (posId == null || posId.isEmpty()) {
            return "posId is empty";
        }
        return null;
    }

    abstract NGAdController newController(NGAdListener listener);

    // 就绪之后的动作，开屏广告在这里自己展示
    void onReady(NGAdController controller) {
    }

    /** Called by NGASDK.loadAd; sdkReady tells whether init has succeeded. Callbacks are posted to the main looper. */
    public void load(boolean sdkReady) {
        final NGAdListener l = listener;
        if (l == null) {
            return;
        }
        final int code = sdkReady ? ERROR_BAD_PARAMS : ERROR_NOT_INIT;
        final String error = sdkReady ? checkError() : "NGASDK is not initialised";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    l.onErrorAd(code, error);
                    return;
                }
                l.onRequestAd();
                NGAdController controller = newController(l);
                l.onReadyAd(controller);
                onReady(controller);
            }
        });
    }
}
