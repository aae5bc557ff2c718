/*
 * Two checks that parse text with org.json only to see whether parsing succeeds; the parsed value
 * is thrown away.
 */
package bi.com.tcl.bi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON checks made before a batch is sent.
 */
public class Utils {

    /**
     * whether the text is a JSON object
     */
    public static boolean isGoodJson(String json) {
        try {
            new JSONObject(json);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * whether the text is a JSON array
     */
    public static boolean isGoodJsonArray(String json) {
        // Object text such as {"a":1} gives false here but true from isGoodJson; only array text
        // such as [1] passes.
        try {
            new JSONArray(json);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }
}
