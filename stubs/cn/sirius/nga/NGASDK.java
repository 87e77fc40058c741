// Stand-in for the NGA ad SDK: checks the init arguments, remembers a successful init and hands each ad load to its properties.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAWelcomeProperties;

import java.util.Map;

public class NGASDK {
    // 是否已经初始化成功
    private boolean inited;

    NGASDK() {
    }

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    /** Succeeds when the activity is set and args has a non-empty "appId"; the result is posted to the main looper. */
    public void init(Activity activity, Map<String, Object> args, final InitCallback callback) {
        Object appId = args == null ? null : args.get("appId");
        final String error;
        if (activity == null) {
            error = "activity is null";
        } else if (appId == null || String.valueOf(appId).isEmpty()) {
            error = "appId is missing or empty";
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    inited = true;
                }
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.success();
                } else {
                    callback.fail(new IllegalArgumentException("NGASDK init failed: " + error));
                }
            }
        });
    }

    public void loadAd(NGAWelcomeProperties properties) {
        properties.load(inited);
    }

    public void loadAd(NGAVideoProperties properties) {
        properties.load(inited);
    }

    public void loadAd(NGAInsertProperties properties) {
        properties.load(inited);
    }
}
