/*
 * Holds search parameters set through chained setters, each returning the same instance so calls
 * can be strung together. Keyword, count and flag default to null, 0 and false, while max starts
 * at Integer.MAX_VALUE until setMax is called.
 */
package com.didi.safetoolkit.business.share.model;

public class SfSearchQuery {

    private String keyword;
    private int count;
    private boolean flag;
    private int max = Integer.MAX_VALUE;

    public SfSearchQuery setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SfSearchQuery setCount(int count) {
        this.count = count;
        return this;
    }

    public SfSearchQuery setMax(int max) {
        this.max = max;
        return this;
    }

    public SfSearchQuery setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getCount() {
        return count;
    }

    public int getMax() {
        return max;
    }

    public boolean isFlag() {
        return flag;
    }
}
