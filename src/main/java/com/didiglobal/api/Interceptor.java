/*
 * Decides whether a call, identified by property name, method name and params, is intercepted, and
 * exposes a key for the interceptor. DefaultImpls.isIntercept fills defaults from a bitmask before
 * delegating, and rejects any non-null handler with an exception.
 */
package com.didiglobal.api;

public interface Interceptor {

    boolean isIntercept(String propertyName, String methodName, Object params);

    String getKey();

    final class DefaultImpls {

        public static boolean isIntercept(Interceptor interceptor, String propertyName, String methodName, Object params, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: isIntercept");
            } else {
                // Bit 2 replaces methodName with an empty string and bit 4 replaces params with
                // null, so mask 6 resets both and mask 0 passes both unchanged.
                if ((mask & 2) != 0) {
                    methodName = "";
                }

                if ((mask & 4) != 0) {
                    params = null;
                }

                return interceptor.isIntercept(propertyName, methodName, params);
            }
        }
    }
}
