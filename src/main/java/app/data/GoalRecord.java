/*
 * One goal entry with goal, status and description strings, all starting empty. toJson writes the
 * same three keys that the SerializedName annotations use, so Gson output and toJson agree.
 */
package app.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalRecord implements Serializable {
    @SerializedName("goal")
    public String goal = "";
    @SerializedName("status")
    public String status = "";
    @SerializedName("description")
    public String description = "";
    public String toJson() {
        JSONObject goalJson = new JSONObject();
        try {
            goalJson.put("goal", goal);
            goalJson.put("status", status);
            goalJson.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goalJson.toString();
    }
}
