/*
 * With SIM code 46001, drives resume and pause, then a pay and an exit. It checks the first pay
 * result and its callback text, and that no exit result arrives after destroy.
 */
package cn.norrovia;

import android.content.DialogInterface;

import cn.norrovia.core.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void gameLifecycleReachesUnicomAndUc() {
        SdkHost.startGame("46001");
        List<JsonObject> payResults = SdkHost.listen("/c/payResult");
        List<Object> callbacks = SdkHost.payCallbacks();
        NorroViaManager.onResume();
        NorroViaManager.onPause();
        Utils.setNextResult(1);
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        assertEquals(-1, payResults.get(0).get("code").asInt());
        assertTrue(callbacks.get(0).toString().contains("foreground"));

        // onDestroy: UC注销事件接收,确认退出后不再有结果
        List<JsonObject> exitResults = SdkHost.listen("/c/exitGameResult");
        // Destroy runs before the exit request, so no exit result is expected even after
        // confirming the dialog.
        NorroViaManager.onDestroy();
        SdkHost.send("/c/exitGame", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkHost.idle();
        assertEquals(0, exitResults.size());
    }
}
