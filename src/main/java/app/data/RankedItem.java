/*
 * An item with display fields, a rating and an integer order. Its natural ordering follows order,
 * so Collections.sort puts lower order values first. ItemStore persists lists of this type.
 */
package app.data;

import app.model.ItemCategory;

/**
 * 按 order 排序的条目
 */
public class RankedItem implements Comparable {
    private int id = 0;
    private String name = "";
    private String packageName = "";
    private String iconPath = "";
    private String description = "";
    private String iconUrl = "";
    private String tag = "";
    private float rating = 0f;
    private int order = 0;
    /**
     * Category is not a constructor argument, so every item built by the constructor stays APP.
     */
    private ItemCategory category = ItemCategory.APP;

    public RankedItem(int id, String name, String packageName, String iconPath, String description, String iconUrl, String tag, float rating, int order) {
        // 赋值
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.iconPath = iconPath;
        this.description = description;
        this.iconUrl = iconUrl;
        this.tag = tag;
        this.rating = rating;
        this.order = order;
    }

    // 方法
    public int compareByOrder(RankedItem other) {
        // Returns a negative, zero or positive value from the order difference. For example, order
        // 3 against order 7 gives -4, so the first item sorts earlier.
        return this.order - other.order;
    }

    // Getter 方法
    public String getDescription() {
        return this.description;
    }

    public String getTag() {
        return this.tag;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getName() {
        return this.name;
    }

    public float getRating() {
        return this.rating;
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a RankedItem; any other type throws ClassCastException.
        return compareByOrder((RankedItem) o);
    }

    public ItemCategory getCategory() {
        return category;
    }
}
