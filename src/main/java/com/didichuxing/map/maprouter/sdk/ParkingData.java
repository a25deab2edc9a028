/*
 * A Parcelable enum with two constants, each holding an int status that can be changed at runtime.
 * A parcel carries only the ordinal. Reading it back looks the constant up by ordinal, so the
 * status is not transferred: the reader sees whatever status its own constant holds.
 */
package com.didichuxing.map.maprouter.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public enum ParkingData implements Parcelable {
    STATION(0), POINT(0);
    public static final Creator<ParkingData> CREATOR = new Creator<ParkingData>() {
        public ParkingData fromParcel(Parcel in)
                 {
            // Looks the constant up by ordinal; any int outside 0 to 1 throws
            // ArrayIndexOutOfBoundsException.
            return ParkingData.values()[in.readInt()];
        }
        public ParkingData[] createArray(int size)
                 { return new ParkingData[size]; }
        @Override public ParkingData createFromParcel(Parcel parcel) { return fromParcel(parcel); }
        @Override public ParkingData[] newArray(int size) { return createArray(size); }
    };
    /**
     * Enum constants are single instances, so setStatus changes the value every user of that
     * constant sees in the process.
     */
    private int status = 0;

    ParkingData(int status) {
        this.status = status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    // 描述包含有特殊对象的编组的编码
    @Override
    public int describeContents() {
        return 0;
    }
    // 写入枚举序号，读取时按序号还原
    @Override public void writeToParcel(Parcel parcel, int i) { parcel.writeInt(ordinal()); }
}
