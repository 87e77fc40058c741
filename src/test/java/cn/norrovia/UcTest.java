/*
 * Drives the UC path with an empty SIM operator. A paid UC order ends the pay with code 1. An
 * unconfigured or missing payId gives -1. isStopDispatch keeps a failed pay from the next module.
 * The exit dialog's cancel and confirm buttons give exit codes 0 and 1.
 */
package cn.norrovia;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.uc.gamesdk.UCGameSdk;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UcTest {
    /**
     * Runs before each test, so each test starts with a freshly started game.
     */
    @Before
    public void start() {
        SdkHost.startGame("");
    }

    @Test
    public void ucPayGoesFirstAndEndsThePayWhenPaid() {
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        // UC is told to succeed, and the result must echo payId "1".
        UCGameSdk.setNextPayResult(true);
        SdkHost.send("/c/openPay", "{\"payId\":\"1\",\"userData\":\"u\"}");
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).get("code").asInt());
        assertEquals("1", results.get(0).get("payId").asString());
    }

    @Test
    public void aPayWithoutAConfiguredIdIsNotChargedAndStillAnswered() {
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        UCGameSdk.setNextPayResult(true);
        // Even though UC is set to succeed, payId 999 must come back as failed.
        SdkHost.send("/c/openPay", "{\"payId\":\"999\",\"isStopDispatch\":true}");
        // This second pay has no payId, and UC is set to fail, so the operator module is reached
        // and fails too.
        UCGameSdk.setNextPayResult(false);
        // 没有payId: UC和三网支付都回报失败
        SdkHost.send("/c/openPay", "{\"userData\":\"u\"}");
        // Exactly two results: one per pay, none extra from the operator fallback.
        assertEquals(2, results.size());
        assertEquals(-1, results.get(0).get("code").asInt());
        assertEquals(-1, results.get(1).get("code").asInt());
        // userData passes through to the result unchanged.
        assertEquals("u", results.get(1).get("userData").asString());
    }

    @Test
    public void stopDispatchKeepsAFailedPayFromTheNextModule() {
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        // No UC result is forced here, and isStopDispatch is set, so the single failure is the
        // whole answer.
        SdkHost.send("/c/openPay", "{\"payId\":\"1\",\"isStopDispatch\":true}");
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).get("code").asInt());
        // 没有交给三网支付,所以没有它的失败提示
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void exitGoesToTheUcDialog() {
        List<JsonObject> results = SdkHost.listen("/c/exitGameResult");
        SdkHost.send("/c/exitGame", "{}");
        // The negative button is expected to give exit code 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle lets the posted exit callback run before the next exit request.
        SdkHost.idle();
        SdkHost.send("/c/exitGame", "{}");
        // The positive button is expected to give exit code 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SdkHost.idle();
        assertEquals(2, results.size());
        assertEquals(0, results.get(0).get("code").asInt());
        assertEquals(1, results.get(1).get("code").asInt());
    }
}
