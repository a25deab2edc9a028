/*
 * Copies a native toast's type and content into final fields at construction, so later reads come
 * from those fields and do not touch the native object.
 */
package com.fenrano.navigation.api.route;

import com.fenrano.navigation.base.route.IToastInfo;
import com.fenrano.navigation.jni.swig.NaviToastInfo;

public class SimpleToastInfo implements IToastInfo {
    //类型
    private final int type;
    //显示内容
    private final String content;

    /**
     * A null naviToastInfo throws NullPointerException here.
     */
    public SimpleToastInfo(NaviToastInfo naviToastInfo) {
        this.type = naviToastInfo.getType();
        this.content = naviToastInfo.getContent();
    }

    @Override
    public String toString() {
        return "SimpleToastInfo{" +
                "type=" + type +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getContent() {
        return content;
    }
}
