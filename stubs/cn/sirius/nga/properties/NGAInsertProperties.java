// Stand-in for the NGA ad SDK: interstitial ad request (container may be null); ready hands over an NGAInsertController.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAProperties {
    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController newController(NGAdListener listener) {
        return new NGAInsertController(listener);
    }
}
