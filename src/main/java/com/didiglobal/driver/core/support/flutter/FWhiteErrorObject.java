/*
 * Carries an error message and a list of string items across an Android Parcel. writeToParcel
 * writes the message and then the list, and the creator reads them back in that same order, so
 * both sides must change together.
 */
package com.didiglobal.driver.core.support.flutter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FWhiteErrorObject implements Parcelable {

    public String message;

    public ArrayList<String> items = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeList(this.items);
    }


    /**
     * A raw Creator whose two interface methods delegate to readFromParcel and createArray. Those
     * helpers build a fresh object per read and a typed array sized by the caller.
     */
    public static final Creator<FWhiteErrorObject> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public FWhiteErrorObject readFromParcel(Parcel source) {
            FWhiteErrorObject object = new FWhiteErrorObject();
            object.message = source.readString();
            // Replaces the default empty list with whatever list was written. The String class
            // loader is passed for reading the list elements.
            object.items = source.readArrayList(String.class.getClassLoader());
            return object;
        }

        public FWhiteErrorObject[] createArray(int size) {
            return new FWhiteErrorObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
