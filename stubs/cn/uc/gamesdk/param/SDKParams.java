// Stand-in for the UC channel SDK (cn.uc.gamesdk): key/value parameters for SDK calls.
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
