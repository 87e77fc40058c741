// Stand-in for the NGA ad SDK: interstitial ad controller, shows the ad once; cancel/close only mark it gone.
package cn.sirius.nga.properties;

public class NGAInsertController extends NGAdController {
    NGAInsertController(NGAdListener listener) {
        super(listener);
    }

    public void showAd() {
        show();
    }

    public void cancelAd() {
        markGone();
    }

    public void closeAd() {
        markGone();
    }
}
