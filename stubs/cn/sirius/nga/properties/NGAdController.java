// Stand-in for the NGA ad SDK: base ad controller; shows its ad once, then it is gone.
package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

public class NGAdController {
    final NGAdListener listener;
    // 已展示过或已关闭，之后不再回调
    private boolean gone;

    NGAdController(NGAdListener listener) {
        this.listener = listener;
    }

    // 展示一次：onShowAd，betweenShowAndClose()，onCloseAd
    void show() {
        if (gone) {
            return;
        }
        gone = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onShowAd();
                betweenShowAndClose();
                listener.onCloseAd();
            }
        });
    }

    // 展示与关闭之间的额外回调，由子类决定
    void betweenShowAndClose() {
    }

    // 关闭/取消/销毁：不回调，只让之后的 show 失效
    void markGone() {
        gone = true;
    }
}
