/*
 * Robolectric test that one pay request leads to both a pay record and an ad record reaching the
 * local backend, which is started once for the class.
 */
package cn.norrovia;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void backend() throws Exception {
        SdkHost.startBackend();
    }

    @Test
    public void payAndAdRecordsArePostedToTheBackend() throws Exception {
        SdkHost.startGame("");
        SdkHost.send("/c/openPay", "{\"payId\":\"1\"}");
        assertTrue(SdkHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits up to 5000 ms for both exact JSON arrays, because the posts are sent
                // asynchronously.
                return SdkHost.backend.records.contains("[\"2\",\"ULUc\",\"\",\"6.0\",\"failed\"]")
                        && SdkHost.backend.records.contains("[\"3\",\"ULUcAdv\",\"splash\",\"branchAdvRequest\",\"\"]");
            }
        }, 5000));
    }
}
