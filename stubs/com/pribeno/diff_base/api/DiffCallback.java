/*
 * Stand-in for the regional difference library's callback (not served) that an initializer is
 * handed; the program calls none of its members.
 */
package com.pribeno.diff_base.api;

public interface DiffCallback {
}
