// Stand-in for the NGA ad SDK: interstitial ad listener, only the shared callbacks.
package cn.sirius.nga.properties;

public interface NGAInsertListener extends NGAdListener {
}
