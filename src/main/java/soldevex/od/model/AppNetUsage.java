/*
 * Parcelable, sortable record of one app's traffic. A collector fills it through the setters,
 * Android can pass it between components through the Parcel constructor and writeToParcel, and
 * compareTo orders lists with the heaviest users first. The stored totals are separate fields set
 * by callers; nothing here computes them from the per-network counts.
 */
package soldevex.od.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app and the bytes it moved in the chosen time range. Apps sort by their traffic,
 * largest first.
 */
public class AppNetUsage implements Parcelable, Comparable<AppNetUsage> {

    private int uid;
    private String packageName;
    private String versionName;
    private String name;
    private boolean shared;
    private long wifiRx;
    private long wifiTx;
    private long wifiTotal;
    private long mobileRx;
    private long mobileTx;
    private long mobileTotal;
    private long rxTotal;
    private long txTotal;
    private long total;

    public AppNetUsage() {
    }

    protected AppNetUsage(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Adding or moving a field
        // means changing both methods together; otherwise every later value is read into the wrong
        // field.
        uid = in.readInt();
        packageName = in.readString();
        versionName = in.readString();
        name = in.readString();
        // shared travels as an int written as 1 or 0, and any non-zero value reads back as true.
        shared = in.readInt() != 0;
        wifiRx = in.readLong();
        wifiTx = in.readLong();
        wifiTotal = in.readLong();
        mobileRx = in.readLong();
        mobileTx = in.readLong();
        mobileTotal = in.readLong();
        rxTotal = in.readLong();
        txTotal = in.readLong();
        total = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(name);
        dest.writeInt(shared ? 1 : 0);
        dest.writeLong(wifiRx);
        dest.writeLong(wifiTx);
        dest.writeLong(wifiTotal);
        dest.writeLong(mobileRx);
        dest.writeLong(mobileTx);
        dest.writeLong(mobileTotal);
        dest.writeLong(rxTotal);
        dest.writeLong(txTotal);
        dest.writeLong(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR field to rebuild instances from a Parcel; newArray creates
     * arrays of the type.
     */
    public static final Creator<AppNetUsage> CREATOR = new Creator<AppNetUsage>() {
        @Override
        public AppNetUsage createFromParcel(Parcel in) {
            return new AppNetUsage(in);
        }

        @Override
        public AppNetUsage[] newArray(int size) {
            return new AppNetUsage[size];
        }
    };

    /**
     * By the Wi-Fi and mobile counts, largest first.
     */
    @Override
    public int compareTo(AppNetUsage other) {
        // The arguments are swapped so that larger traffic sorts first: A with 100 bytes and B
        // with 300 give Long.compare(300, 100) > 0, which places A after B. The sum uses the four
        // per-network counts, not total, so total has no effect on the order.
        return Long.compare(other.wifiRx + other.wifiTx + other.mobileRx + other.mobileTx,
                wifiRx + wifiTx + mobileRx + mobileTx);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getName() {
        return name;
    }

    /**
     * The label is stored in name and is returned by getName.
     */
    public void setLabel(String label) {
        this.name = label;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public long getWifiRx() {
        return wifiRx;
    }

    public void setWifiRx(long wifiRx) {
        this.wifiRx = wifiRx;
    }

    public long getWifiTx() {
        return wifiTx;
    }

    public void setWifiTx(long wifiTx) {
        this.wifiTx = wifiTx;
    }

    public long getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(long wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    public long getMobileRx() {
        return mobileRx;
    }

    public void setMobileRx(long mobileRx) {
        this.mobileRx = mobileRx;
    }

    public long getMobileTx() {
        return mobileTx;
    }

    public void setMobileTx(long mobileTx) {
        this.mobileTx = mobileTx;
    }

    public long getMobileTotal() {
        return mobileTotal;
    }

    public void setMobileTotal(long mobileTotal) {
        this.mobileTotal = mobileTotal;
    }

    public long getRxTotal() {
        return rxTotal;
    }

    public void setRxTotal(long rxTotal) {
        this.rxTotal = rxTotal;
    }

    public long getTxTotal() {
        return txTotal;
    }

    public void setTxTotal(long txTotal) {
        this.txTotal = txTotal;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
