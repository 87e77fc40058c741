/*
 * Sets the UC game id to "0" before startup. A pay for id 1 must then still end in one success
 * once the Migu stub is told to answer resultCode 1, showing that the pay reached the operator
 * module.
 */
package cn.norrovia;

import cn.cmgame.billing.api.GameInterface;
import cn.norrovia.core.ULConfig;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UcInitFailTest {
    @Test
    public void payBeforeUcInitGoesOnToTheOperator() {
        // 游戏id为0时UC初始化失败
        ULConfig.getConfigJsonObject().set("s_sdk_pay_uc_gameid", "0");
        SdkHost.startGame("");
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        // The stub uses this forced code for the next doBilling only.
        GameInterface.setNextResult(1);
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).get("code").asInt());
    }
}
