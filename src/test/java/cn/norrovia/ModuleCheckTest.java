/*
 * Opens the module check overlay on a game started with 46001 and finds views by their text. It
 * walks the pay screen with an empty id, then an unknown id, then the real id 1, whose failure
 * shows in the callback text and is not passed to other pay modules. Closing the overlay removes
 * the pay screen.
 */
package cn.norrovia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.MCULManager;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModuleCheckTest {
    /** The first view of the type under root whose text starts with text ("" for any). */
    private static <T extends TextView> T find(View root, Class<T> type, String text) {
        // Matching is by prefix. The empty prefix matches any view of the type, which is how the
        // EditText is found.
        if (type.isInstance(root) && ((TextView) root).getText().toString().startsWith(text)) {
            return type.cast(root);
        }
        // The search goes depth-first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void payScreenChecksTheIdAndShowsTheModulesCallback() {
        Activity game = SdkHost.startGame("46001");
        List<JsonObject> results = SdkHost.listen("/c/payResult");
        MCULManager.show(game);
        View root = game.getWindow().getDecorView();
        // The first EditText under the decor view is taken as the pay id field.
        EditText payId = find(root, EditText.class, "");
        TextView pay = find(root, TextView.class, "点击支付");
        TextView callback = find(root, TextView.class, "这里显示");

        pay.performClick();
        assertEquals("请先输入计费点id", ShadowToast.getTextOfLatestToast());
        payId.setText("99");
        pay.performClick();
        // 99 is not a pay point, so the screen refuses with a toast.
        assertEquals("该计费点不存在", ShadowToast.getTextOfLatestToast());
        payId.setText("1");
        pay.performClick();
        // Runs pending work so the pay callback can update the text.
        SdkHost.idle();
        assertTrue(callback.getText().toString().startsWith("pay failed"));
        // 测试支付不交给其他支付模块
        assertEquals(1, results.size());

        find(root, TextView.class, "关闭").performClick();
        // Searching from the decor view again shows that close removed the pay screen.
        assertNull(find(game.getWindow().getDecorView(), TextView.class, "点击支付"));
    }
}
