/*
 * Describes one rule that RuleStore matches by name and keywords. A rule has a numeric id, a name,
 * a separated keyword string, a min/max level range, a type, a weight, a flag and a text payload.
 * Rules are Serializable, and RuleStore reads them back from a stored object list as AppRule.
 * getKeywords splits the keyword string each time it is called. toUpdateInfo turns a JSON payload
 * into an UpdateInfo.
 */
package app.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strings.StringDecoder;
import app.util.JsonWrapper;

public class AppRule implements Serializable {

    private int id = 0;
    private String name = StringDecoder.decode(-23050682694613L);
    private String keywords = StringDecoder.decode(-23054977661909L);
    /**
     * Defaults give a level range of 5 to 15 and a weight of 1; the full constructor replaces
     * every one of these.
     */
    private int minLevel = 5;
    private int maxLevel = 15;
    private int type = 0;
    private int weight = 1;
    private int flag = 0;
    private String payload;

    public AppRule(int id, String name, String keywords, int min, int max, int type, int weight, int flag, String strategy) {
        StringDecoder.decode(-23059272629205L);
        this.id = id;
        this.name = name;
        this.keywords = keywords;
        this.minLevel = min;
        this.maxLevel = max;
        this.type = type;
        this.weight = weight;
        this.flag = flag;
        this.payload = strategy;
    }

    /**
     * A null or empty keyword string gives a new, growable empty list. Otherwise the list comes
     * from Arrays.asList, so it is fixed-size and backed by the split array, and add or remove on
     * it throws UnsupportedOperationException.
     */
    public List getKeywords() {
        if (TextUtils.isEmpty(keywords)) {
            return new ArrayList<String>();
        }

        // String.split drops trailing empty pieces. For example, "a", separator, "b", separator
        // splits into two items, not three.
        String[] items = keywords.split(StringDecoder.decode(-23063567596501L));
        return Arrays.asList(items);
    }

    // payload 为 JSON 时解析为更新信息，解析失败返回 null
    public UpdateInfo toUpdateInfo() {
        // A null payload skips parsing and returns an UpdateInfo that keeps every default,
        // including version 3857. Only a payload that JsonWrapper reports invalid gives null.
        UpdateInfo model = new UpdateInfo();
        if (payload != null) {
            JsonWrapper json = new JsonWrapper(payload);
            if (json.isInvalid()) {
                return null;
            }

            // Each field is read under a fixed key into the matching UpdateInfo setter, so the
            // model mirrors the payload's title, message, version, path and maintenance fields.
            model.setTitle(json.getString(StringDecoder.decode(-23072157531093L)));
            model.setMessage(json.getString(StringDecoder.decode(-23097927334869L)));
            model.setVersion(json.getInt(StringDecoder.decode(-23119402171349L)));
            model.setPath(json.getString(StringDecoder.decode(-23153761909717L)));
            model.setMaintain(json.getInt(StringDecoder.decode(-23188121648085L)));
            model.setMaintainMessage(json.getString(StringDecoder.decode(-23239661255637L)));
        }
        return model;
    }

    public int getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getFlag() {
        return flag;
    }

    public int getMaxLevel() {
        return maxLevel;
    }


    @Override
    public String toString() {
        // Builds a debug string of every field, with name, keywords and payload wrapped in single
        // quotes.
        return StringDecoder.decode(-23295495830485L) + id + StringDecoder.decode(-23359920339925L) + name + "'" + StringDecoder.decode(-23411459947477L) + keywords + "'" + StringDecoder.decode(-23450114653141L) + minLevel + StringDecoder.decode(-23497359293397L) + maxLevel + StringDecoder.decode(-23574668704725L) + type + StringDecoder.decode(-23634798246869L) + weight + StringDecoder.decode(-23690632821717L) + flag + StringDecoder.decode(-23789417069525L) + payload + "'}";
    }

}
