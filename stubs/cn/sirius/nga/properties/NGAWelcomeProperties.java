// Stand-in for the NGA ad SDK: splash ad request; once ready it fills the container with a placeholder and shows itself.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAProperties {
    private final ViewGroup container;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
        this.container = container;
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    String checkError() {
        String error = super.checkError();
        return error != null || container != null ? error : "container is null";
    }

    @Override
    NGAdController newController(NGAdListener listener) {
        // 开屏没有专门的控制器，倒计时直接走到 0
        return new NGAdController(listener) {
            @Override
            void betweenShowAndClose() {
                ((NGAWelcomeListener) this.listener).onTimeTickAd(0);
            }
        };
    }

    @Override
    void onReady(NGAdController controller) {
        // 占位视图：铺满容器的纯色块
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(0xFF2E7D32);
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.show();
    }
}
