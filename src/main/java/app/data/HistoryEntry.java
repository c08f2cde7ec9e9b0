/*
 * Data holder filled by Gson from the backend's server list, with getters only. It has an implicit
 * no-argument constructor, so the field initializers run and a server whose JSON omits a string
 * field still gets an empty string rather than null; a field sent as explicit null stays null.
 * isEmpty checks only id, and CountryControl relies on this to tell the placeholder apart from a
 * real server.
 */
package app.data;

/**
 * A VPN server as the backend lists it. A new, unfilled entry has id 0 and stands for "no server".
 */
public class HistoryEntry {

    private long id;
    private long pageId;
    private String serverName = "";
    private String serverAddress = "";
    private String configName = "";
    private String country = "";
    /**
     * The server-list tab it belongs to: 0 normal, 1 premium, 2 streaming.
     */
    private int mode;
    /**
     * Higher is preferred.
     */
    private int weight;
    /**
     * Running and reachable.
     */
    private boolean available;
    /**
     * Listed even while it is not running.
     */
    private boolean keep;

    public long getId() {
        return id;
    }

    public long getPageId() {
        return pageId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getConfigName() {
        return configName;
    }

    public String getCountry() {
        return country;
    }

    public int getMode() {
        return mode;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isKeep() {
        return keep;
    }

    public boolean isEmpty() {
        return id == 0;
    }
}
