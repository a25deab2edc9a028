/*
 * Stand-in for the pool kinds of the maker's analytics SDK (Omega, not served): part of the key
 * under which a thread pool is kept.
 */
package com.didichuxing.omega.sdk.common.threadpool;

public enum ThreadPoolType {
    SCHEDULED
}
