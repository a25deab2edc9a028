// Stand-in for DRouter, the maker's page and service router (served by no registry): a request
// built with DRouter.build, with its extras and start calls.
package com.didi.drouter.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class Request extends i {

    public Request(String uri) {
        super(uri);
    }

    public Request putExtra(String key, String value) {
        a.putString(key, value);
        return this;
    }

    public Request putExtra(String key, int value) {
        a.putInt(key, value);
        return this;
    }

    public Request putExtra(String key, long value) {
        a.putLong(key, value);
        return this;
    }

    public Request putExtra(String key, boolean value) {
        a.putBoolean(key, value);
        return this;
    }

    public Request putExtra(String key, double value) {
        a.putDouble(key, value);
        return this;
    }

    public Request putExtra(String key, Parcelable value) {
        a.putParcelable(key, value);
        return this;
    }

    public Request putExtra(String key, Serializable value) {
        a.putSerializable(key, value);
        return this;
    }

    public Request putIntegerArrayList(String key, java.util.ArrayList<Integer> value) {
        a.putIntegerArrayList(key, value);
        return this;
    }

    public android.net.Uri getUri() {
        return e();
    }

    public String getString(String key) {
        return a.getString(key);
    }

    public int getInt(String key) {
        return a.getInt(key);
    }

    public boolean getBoolean(String key) {
        return a.getBoolean(key);
    }

    public Serializable getSerializable(String key) {
        return a.getSerializable(key);
    }

    /** The context the request was started from. */
    public Context getContext() {
        return d();
    }

    /** The extras, with the uri's query parameters once started. */
    public Bundle getExtra() {
        return a;
    }

    public Request putExtras(Bundle extras) {
        a(extras);
        return this;
    }

    public void start() {
        dispatch(null, null, null);
    }

    /** Opens the target from the application's context, as start() does. */
    public void open() {
        start();
    }

    public void start(Context context) {
        dispatch(context, null, null);
    }

    public void start(Context context, RouterCallback callback) {
        dispatch(context, null, callback);
    }
}
