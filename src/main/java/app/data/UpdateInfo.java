/*
 * Holds update details: title, message, version, download path, a maintenance flag and a
 * maintenance message. AppRule.toUpdateInfo fills it from a JSON payload. Without a payload, every
 * field keeps its default.
 */
package app.data;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String title = "";
    private String message = "";
    /**
     * Starts at 3857 and keeps that value when no payload sets it.
     */
    private int version = 3857;
    private String path = "";
    /**
     * Defaults to 0; toUpdateInfo sets it to whatever integer the payload holds.
     */
    private int maintain = 0;
    private String maintainMessage = "";

    public int getMaintain() {
        return maintain;
    }

    public String getMaintainMessage() {
        return maintainMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }


    public void setMaintain(int maintain) {
        this.maintain = maintain;
    }

    public void setMaintainMessage(String maintainMessage) {
        this.maintainMessage = maintainMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {

        // Prints every field under the label ModelUpdate, with the message shown as msg and the
        // version as ver.
        return "ModelUpdate{" +
                "title='" + title + '\'' +
                ", msg='" + message + '\'' +
                ", ver=" + version +
                ", path='" + path + '\'' +
                ", maintain=" + maintain +
                ", maintainMessage='" + maintainMessage + '\'' +
                '}';
    }
}
