/*
 * Empty final class; it cannot be subclassed and holds no state.
 */
package com.didiglobal.driver.comp.safetoolkit.support;

public final class Placeholder {
}
