/*
 * Robolectric tests for showAdv. Each test starts the game fresh, collects the /c/advResult
 * messages and compares their advType:state sequence. The cases cover the video and interstitial
 * states, a url ad opening a dialog whose WebView loads the online H5 address, and a type that no
 * module serves.
 */
package cn.norrovia;

import android.view.ViewGroup;
import android.webkit.WebView;

import cn.norrovia.core.ULCop;

import com.eclipsesource.json.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvTest {
    private List<JsonObject> results;

    @BeforeClass
    public static void backend() throws Exception {
        SdkHost.startBackend();
    }

    @Before
    public void start() {
        SdkHost.startGame("");
        // Listening starts after startGame, so only results from sends made inside the test are
        // collected.
        results = SdkHost.listen("/c/advResult");
    }

    private List<String> states() {
        List<String> states = new ArrayList<String>();
        for (JsonObject result : results) {
            // Formats each result as advType:state, such as video:ready, so a whole run compares
            // as one list string.
            states.add(result.get("advType").asString() + ":" + result.get("state").asString());
        }
        return states;
    }

    @Test
    public void ucVideoAndInterstitialReportEachState() {
        SdkHost.send("/c/showAdv", "{\"advType\":\"video\"}");
        SdkHost.send("/c/showAdv", "{\"advType\":\"interstitial\"}");
        // The check runs right after send without idling, so these results must arrive
        // synchronously.
        assertEquals("[video:ready, video:show, video:close, interstitial:ready, interstitial:show, interstitial:close]",
                states().toString());
    }

    @Test
    public void urlAdOpensTheOnlineH5Page() throws Exception {
        // The url ad needs the online H5 URL, which is fetched in the background, so the test
        // first waits up to 5000 ms for it.
        assertTrue(SdkHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(ULCop.getCopString(ULCop.ADV_H5_URL, ""));
            }
        }, 5000));
        SdkHost.send("/c/showAdv", "{\"advType\":\"url\"}");
        assertEquals("[url:show]", states().toString());
        // The H5 page sits in the latest dialog, with the WebView as the first child of its
        // content view.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("http://127.0.0.1:18680/h5", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aTypeNoModuleServesFails() {
        SdkHost.send("/c/showAdv", "{\"advType\":\"banner\"}");
        // With no module serving the type, failed is the only result.
        assertEquals("[banner:failed]", states().toString());
    }
}
