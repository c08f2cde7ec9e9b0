/*
 * Parses the text once in the constructor and answers key lookups on the parsed object. A parse
 * failure leaves the object null instead of throwing.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object read from text. Text that is not a JSON object is invalid; a missing key reads as
 * "" or 0.
 */
public class JsonWrapper {

    private JSONObject json;

    public JsonWrapper(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            json = null;
        }
    }

    public boolean isInvalid() {
        return json == null;
    }

    /**
     * Both getters dereference json, so callers must check isInvalid first or get a
     * NullPointerException on unparseable text.
     */
    public String getString(String key) {
        return json.optString(key);
    }

    public int getInt(String key) {
        return json.optInt(key);
    }
}
