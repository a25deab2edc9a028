/*
 * Declares one boolean access check over a name, a target, an int code and an extra string.
 */
package com.didiglobal.service_api.proxy;

public interface PermissionService {
   boolean checkAccess(String name, String target, int code, String extra);
}
