/*
 * Runs the SDK on a China Telecom SIM (46003) against the Egame stub. A forced success gives code
 * 1, and a default failure gives -1 plus one callback text for the module-check screen. The
 * more-games command must open the browser on play.cn.
 */
package cn.norrovia;

import android.content.Intent;

import cn.egame.terminal.paysdk.EgamePay;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelecomPayTest {
    @Test
    public void telecomPayReportsSuccessOrTheCodesText() {
        SdkHost.startGame("46003");
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        List<Object> callbacks = SdkHost.payCallbacks();
        // The stub's forced result is used for one pay only, so payId 2 gets its default -108
        // failure.
        EgamePay.setNextResult(0);
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        SdkHost.send("/c/openPay", "{\"payId\":\"2\"}");
        assertEquals(2, results.size());
        assertEquals(1, results.get(0).get("code").asInt());
        assertEquals(-1, results.get(1).get("code").asInt());
        // Only one text is expected, from the failed second pay.
        assertEquals("[通道不可用，无第三方和短信支付]", callbacks.toString());
    }

    @Test
    public void moreGamesOpensTheBrowserWithoutTheGameApp() {
        SdkHost.startGame("46003");
        SdkHost.send("/c/openMoreGame", "{}");
        // Robolectric returns the last intent started from the game activity.
        Intent intent = shadowOf(SdkHost.game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://play.cn/", intent.getDataString());
    }
}
