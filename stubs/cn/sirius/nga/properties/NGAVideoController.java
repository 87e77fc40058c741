// Stand-in for the NGA ad SDK: video ad controller, shows the ad once; destroyAd only marks it gone.
package cn.sirius.nga.properties;

public class NGAVideoController extends NGAdController {
    NGAVideoController(NGAdListener listener) {
        super(listener);
    }

    @Override
    void betweenShowAndClose() {
        ((NGAVideoListener) listener).onCompletedAd();
    }

    public void showAd() {
        show();
    }

    public void destroyAd() {
        markGone();
    }
}
