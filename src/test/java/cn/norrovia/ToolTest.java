/*
 * Plain JUnit checks of ULTool, with no Android runner. The JSON getters must read numbers or text
 * as text and parse text into int or boolean. They must fall back to the default for a JSON null,
 * a null object, unparsable text or a non-object value. mergeJson must keep target keys unless
 * told to overwrite, and two order numbers made back to back must differ in their first 16
 * characters.
 */
package cn.norrovia;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolTest {
    /**
     * One shared fixture, with one key per case: number, numeric text, null, boolean text, bad
     * text and a nested object.
     */
    private final JsonObject json = JsonObject.readFrom(
            "{\"num\":600,\"str\":\"600\",\"nul\":null,\"flag\":\"true\",\"bad\":\"x\",\"obj\":{\"a\":1}}");

    @Test
    public void jsonGettersReadNumbersAndTextAndFallBackToTheDefault() {
        assertEquals("600", ULTool.GetJsonVal(json, "num", "0"));
        assertEquals("600", ULTool.GetJsonVal(json, "str", "0"));
        // A JSON null counts as missing, so the default "0" comes back.
        assertEquals("0", ULTool.GetJsonVal(json, "nul", "0"));
        assertEquals("0", ULTool.GetJsonVal(null, "num", "0"));
        assertEquals(600, ULTool.GetJsonValInt(json, "str", 1));
        // "x" cannot be parsed as an int, so the default 1 is returned.
        assertEquals(1, ULTool.GetJsonValInt(json, "bad", 1));
        assertTrue(ULTool.GetJsonValBoolean(json, "flag", false));
        // A string asked for as an object gives the default null.
        assertEquals(null, ULTool.GetJsonValObject(json, "str", null));
        assertEquals(1, ULTool.GetJsonValObject(json, "obj", null).get("a").asInt());
    }

    @Test
    public void mergeKeepsTargetKeysUnlessOverwriting() {
        JsonObject source = JsonObject.readFrom("{\"1\":\"source\",\"2\":\"source\"}");
        // A fresh target is parsed for each call, in case mergeJson changes the object it is
        // given.
        JsonObject kept = ULTool.mergeJson(JsonObject.readFrom("{\"1\":\"target\"}"), source, false);
        // minimal-json keeps insertion order, so the target's key "1" stays first.
        assertEquals("{\"1\":\"target\",\"2\":\"source\"}", kept.toString());
        JsonObject replaced = ULTool.mergeJson(JsonObject.readFrom("{\"1\":\"target\"}"), source, true);
        assertEquals("{\"1\":\"source\",\"2\":\"source\"}", replaced.toString());
    }

    @Test
    public void orderNumbersDifferInTheirFirst16Characters() {
        String first = ULTool.createUlOrderNo(null, "1", "600");
        String second = ULTool.createUlOrderNo(null, "1", "600");
        assertTrue(first.length() >= 16);
        // Both calls have the same arguments, so the difference must come from something other
        // than them.
        assertFalse(first.substring(0, 16).equals(second.substring(0, 16)));
    }
}
