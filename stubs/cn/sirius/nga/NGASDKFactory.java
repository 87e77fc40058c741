// Stand-in for the NGA ad SDK: hands out the one shared NGASDK instance.
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK();

    private NGASDKFactory() {
    }

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
