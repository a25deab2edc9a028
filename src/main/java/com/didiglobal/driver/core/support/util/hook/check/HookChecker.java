/*
 * Contract for checking whether the app is hooked, either at all or by a given target.
 */
package com.didiglobal.driver.core.support.util.hook.check;

public interface HookChecker {
    boolean isHooked();
    boolean isHookedBy(String target);
}
