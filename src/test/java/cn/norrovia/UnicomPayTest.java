/*
 * Runs the SDK on a China Unicom SIM (46001) and resumes it after start. A Utils result of 1 must
 * give pay code 1, and a result of 3 must give code 0.
 */
package cn.norrovia;

import cn.norrovia.core.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UnicomPayTest {
    @Test
    public void unicomPaysByCodeOrCommand() {
        SdkHost.startGame("46001");
        NorroViaManager.onResume();
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        // The Utils result is set again before each pay, so each call gets its own answer.
        Utils.setNextResult(1);
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        Utils.setNextResult(3);
        SdkHost.send("/c/openPay", "{\"payId\":\"2\"}");
        assertEquals(2, results.size());
        assertEquals(1, results.get(0).get("code").asInt());
        assertEquals(0, results.get(1).get("code").asInt());
    }
}
