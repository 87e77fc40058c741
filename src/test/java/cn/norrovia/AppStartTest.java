/*
 * Checks app startup under Robolectric. The test application must be ULApplication and be
 * registered as the shared instance. The config must list four modules, the module's application
 * must have logged loading its native library, and online parameters must arrive.
 */
package cn.norrovia;

import cn.norrovia.core.ULApplication;
import cn.norrovia.core.ULConfig;
import cn.norrovia.core.ULCop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkHost.startBackend();
    }

    @Test
    public void appStartReadsConfigAndFetchesOnlineParameters() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ULApplication);
        // assertSame requires the very same object, not just an equal one.
        assertSame(RuntimeEnvironment.getApplication(), ULApplication.getMApplication());
        assertEquals(4, ULConfig.getModuleList().length);
        // 模块的Application在主进程中加载了本地库
        assertEquals("加载so", ShadowLog.getLogsForTag("ApplicationULNet3cmgc").get(1).msg);
        // Online parameters come back asynchronously. A non-empty H5 URL within 5000 ms shows that
        // the fetch completed.
        assertTrue(SdkHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(ULCop.getCopString(ULCop.ADV_H5_URL, ""));
            }
        }, 5000));
    }
}
