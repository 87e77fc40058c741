// Stand-in for the NGA ad SDK: splash ad listener, adds the countdown tick.
package cn.sirius.nga.properties;

public interface NGAWelcomeListener extends NGAdListener {
    void onTimeTickAd(long remainingMillis);
}
