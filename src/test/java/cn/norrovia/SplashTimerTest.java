/*
 * Checks the splash timeout. A splash request is dispatched before the main looper has run the ad
 * init posted by onCreate. After a wall-clock wait past three seconds, exactly one failed
 * /c/advResult with the message "init no callback" must arrive.
 */
package cn.norrovia;

import android.app.Activity;

import cn.norrovia.core.NorroViaManager;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashTimerTest {
    @Test
    public void splashGivesUpWhenAdInitDoesNotAnswerIn3Seconds() throws Exception {
        List<JsonObject> results = SdkHost.listen("/c/advResult");
        NorroViaManager.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // 广告初始化已投递到主线程但还没有执行
        ULEventDispatcher.getInstance().dispatchEventWith("/c/showAdv", JsonObject.readFrom("{\"advType\":\"splash\"}"));
        // 3300 ms of real time leaves a 300 ms margin over the three-second limit.
        Thread.sleep(3300);
        // This is the first idle of the test, so the queued init and the expired wait are only
        // handled here.
        SdkHost.idle();
        assertEquals(1, results.size());
        assertEquals("failed", results.get(0).get("state").asString());
        assertEquals("init no callback", results.get(0).get("msg").asString());
    }
}
