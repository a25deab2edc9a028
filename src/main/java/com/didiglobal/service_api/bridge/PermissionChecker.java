/*
 * Answers whether a check passes for a type and version string.
 */
package com.didiglobal.service_api.bridge;

public interface PermissionChecker {
    boolean check(String type, String version);
}
