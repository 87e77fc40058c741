// Stand-in for the NGA ad SDK: video ad request; ready hands over an NGAVideoController.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAProperties {
    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    @Override
    NGAdController newController(NGAdListener listener) {
        return new NGAVideoController(listener);
    }
}
