// Stand-in for the NGA ad SDK: video ad listener, adds the play-to-end callback.
package cn.sirius.nga.properties;

public interface NGAVideoListener extends NGAdListener {
    void onCompletedAd();
}
