package com.didiglobal.permission.annotation.core;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations and their fields must be serializable.
 */
public interface PermissionListener extends Serializable {

    /**
     * 授权后 继续回到注解方法
     */
    void onGranted();

    /**
     * 在请求权限 或 取消授权 回调权限拒绝注解方法
     *
     * @param requestCode 请求码
     */
    void onDenied(int requestCode);

    /**
     * Reason for requesting permissions callback permission Rational annotation method
     *
     * @param requestCode 请求码
     */
    void onRationale(int requestCode);

}
