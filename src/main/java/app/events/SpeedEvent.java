/*
 * Holds upload and download rates and splits each into a display number and a unit. unit picks the
 * largest power of 1024 that does not exceed the rate, capped at GB/s, and value divides the rate
 * by that power.
 */
package app.events;

import java.util.Locale;

/**
 * The traffic speed of the connection in bytes per second, shown as a value and a unit.
 */
public class SpeedEvent {

    private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

    private final long upload;
    private final long download;

    public SpeedEvent(long upload, long download) {
        this.upload = upload;
        this.download = download;
    }

    private static int unit(long bytes) {
        int unit = 0;
        // Example: 1536 reaches 1024 but not 1,048,576, so the unit is 1 (KB/s) and the value is
        // 1.5.
        while (unit < UNITS.length - 1 && bytes >= Math.pow(1024, unit + 1)) {
            unit++;
        }
        return unit;
    }

    private static String value(long bytes) {
        int unit = unit(bytes);
        if (unit == 0) {
            // Plain bytes are whole numbers, so they are printed without a decimal.
            return String.valueOf(bytes);
        }
        return String.format(Locale.getDefault(), "%.1f", bytes / Math.pow(1024, unit));
    }

    public String getUploadValue() {
        return value(upload);
    }

    public String getUploadUnit() {
        return UNITS[unit(upload)];
    }

    public String getDownloadValue() {
        return value(download);
    }

    public String getDownloadUnit() {
        return UNITS[unit(download)];
    }
}
