/*
 * Limits the module list to ULNet3cmgc and starts with 46000. Exit first asks in one dialog, then
 * GameInterface.exit shows a second one, and code 1 is reported only after both are confirmed.
 */
package cn.norrovia;

import android.content.DialogInterface;

import cn.norrovia.core.ULConfig;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OperatorExitTest {
    @Test
    public void withoutAChannelExitAsksThenGoesThroughGameInterface() {
        // Changed before startGame, so the game starts with only this module.
        ULConfig.getConfigJsonObject().set("s_sdk_module_list", "ULNet3cmgc");
        SdkHost.startGame("46000");
        List<JsonObject> results = SdkHost.listen("/c/exitGameResult");
        SdkHost.send("/c/exitGame", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkHost.idle();
        // Confirming the first dialog alone produces no result yet.
        assertEquals(0, results.size());
        // 第二个对话框是GameInterface.exit的
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkHost.idle();
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).get("code").asInt());
    }
}
