// Stand-in for DRouter, the maker's page and service router (served by no registry): the result of a request.
package com.didi.drouter.router;

public class Result extends j {
    private final i request;
    /** What the handler hands back to the caller. */
    public final android.os.Bundle extra = new android.os.Bundle();

    Result(i request) {
        this.request = request;
    }

    public Result putExtra(String key, int value) {
        extra.putInt(key, value);
        return this;
    }

    public Result putExtra(String key, String value) {
        extra.putString(key, value);
        return this;
    }

    public int getInt(String key) {
        return extra.getInt(key);
    }

    public String getString(String key) {
        return extra.getString(key);
    }

    public i getRequest() {
        return request;
    }
}
