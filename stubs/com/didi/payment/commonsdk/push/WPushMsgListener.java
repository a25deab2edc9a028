/*
 * Stand-in for a service type of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists its providers under; the app's code calls none of its members.
 */
package com.didi.payment.commonsdk.push;

public interface WPushMsgListener {
}
