/*
 * Starts the game with SIM code 46000 and checks the single /c/channelInfo message: the
 * third-party exit flag, cardType 1, and pay points 1 and 2. It then checks that the splash
 * activity is finishing and its static reference is cleared.
 */
package cn.norrovia;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.core.ULSplashActivity;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void gameStartSendsChannelInfoAndLeavesSplashAfterItsAd() {
        List<JsonObject> channelInfo = SdkHost.listen("/c/channelInfo");
        SdkHost.startGame("46000");
        assertEquals(1, channelInfo.size());
        JsonObject info = channelInfo.get(0);
        assertTrue(info.get("isThirdExit").asBoolean());
        // In ULTool, 46000 maps to CardType_YD, whose value is 1.
        assertEquals(1, info.get("cardType").asInt());
        // names keeps member order, so the order 1, 2 is checked too.
        assertEquals(Arrays.asList("1", "2"), info.get("payInfo").asObject().names());
        assertTrue(SdkHost.splash.get().isFinishing());
        assertNull(ULSplashActivity.splashActivity);
    }
}
