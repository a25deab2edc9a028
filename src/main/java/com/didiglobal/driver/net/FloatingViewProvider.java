/*
 * Answers checkAccess by passing all four arguments to FloatingManager.showNotice and returning
 * its boolean result unchanged.
 */
package com.didiglobal.driver.net;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.gsui.floating.FloatingManager;
import com.didiglobal.service_api.proxy.PermissionService;

@AutoRegister
public class FloatingViewProvider implements PermissionService {
    @Override
    public boolean checkAccess(String orderId, String oid, int isShow, String noticeMsg) {
        return FloatingManager.getInstance().showNotice(orderId, oid, isShow, noticeMsg);
    }
}
