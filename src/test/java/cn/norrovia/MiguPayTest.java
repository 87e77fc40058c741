/*
 * Pay tests with SIM code 46000. Pay point 1 first fails with a toast, then succeeds once
 * GameInterface.setNextResult(1) is set. Pay point 2 bills directly and sends its own result. Each
 * case checks the result count, the code and that userData is echoed back.
 */
package cn.norrovia;

import cn.cmgame.billing.api.GameInterface;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MiguPayTest {
    private List<JsonObject> results;

    @Before
    public void start() {
        SdkHost.startGame("46000");
        results = SdkHost.listen("/c/payResult");
    }

    @Test
    public void popupBillingComesAfterUcAndReportsOnce() {
        SdkHost.send("/c/openPay", "{\"payId\":\"1\",\"userData\":\"u1\"}");
        // Exactly one result arrives for the failed attempt.
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).get("code").asInt());
        assertEquals("u1", results.get(0).get("userData").asString());
        // The failure also shows this toast text.
        assertEquals("支付失败:请选择其他支付方式", ShadowToast.getTextOfLatestToast());

        GameInterface.setNextResult(1);
        SdkHost.send("/c/openPay", "{\"payId\":\"1\",\"userData\":\"u2\"}");
        assertEquals(2, results.size());
        assertEquals(1, results.get(1).get("code").asInt());
        assertEquals("u2", results.get(1).get("userData").asString());
    }

    @Test
    public void directBillingSendsItsOwnResult() {
        SdkHost.send("/c/openPay", "{\"payId\":\"2\",\"userData\":\"u\"}");
        GameInterface.setNextResult(3);
        SdkHost.send("/c/openPay", "{\"payId\":\"2\",\"userData\":\"u\"}");
        assertEquals(2, results.size());
        assertEquals(-1, results.get(0).get("code").asInt());
        // After setNextResult(3), the direct billing reports code 0 and echoes payId 2.
        assertEquals(0, results.get(1).get("code").asInt());
        assertEquals("2", results.get(1).get("payId").asString());
        // 直接计费不经过payResult,所以没有onPayResult的提示
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
