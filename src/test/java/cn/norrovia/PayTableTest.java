/*
 * Checks that placeholder pay tables for both the Migu and UC pay-info keys leave the SDK on its
 * base table. The channel info sent to the game must list only pay ids "1" and "2". Each of two
 * payments for id 1 must leave failed account-task records from ULUc and then ULMigu, both priced
 * 6.0.
 */
package cn.norrovia;

import cn.norrovia.core.ULConfig;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayTableTest {
    @Test
    public void placeholderTablesGiveTheBaseTableWithoutIdsFrom100() {
        JsonObject config = ULConfig.getConfigJsonObject();
        // Both pay-info keys are set in the shared config before startGame, so they are in place
        // when the SDK starts.
        config.set("s_sdk_pay_cmgc_pay_info", JsonObject.readFrom("{\"0\":{\"price\":\"1\"}}"));
        config.set("s_sdk_pay_uc_pay_info", JsonObject.readFrom("{\"0\":{\"price\":\"1\"}}"));
        List<JsonObject> channelInfo = SdkHost.listen("/c/channelInfo");
        final List<String> failedRecords = new ArrayList<String>();
        // Each account-task record is a String array: index 1 is read as the module, 3 as the
        // price and 4 as the state, and only failed ones are kept.
        ULEventDispatcher.getInstance().addEventListener("eventULAccountTask", 1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                String[] record = (String[]) event.data;
                if ("failed".equals(record[4])) {
                    failedRecords.add(record[1] + " " + record[3]);
                }
            }
        });
        SdkHost.startGame("");
        // minimal-json keeps names in insertion order, so the list must read "1" then "2" exactly.
        assertEquals(Arrays.asList("1", "2"), channelInfo.get(0).get("payInfo").asObject().names());
        // 价格以分为单位: 基础表中的"600"记为6.0元,第二次支付仍然用基础表
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        // Four entries means two per payment, and UC is tried before Migu each time.
        assertEquals("[ULUc 6.0, ULMigu 6.0, ULUc 6.0, ULMigu 6.0]", failedRecords.toString());
    }
}
