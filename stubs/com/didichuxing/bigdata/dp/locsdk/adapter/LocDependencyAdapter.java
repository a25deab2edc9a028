/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didichuxing.bigdata.dp.locsdk.adapter;

public class LocDependencyAdapter implements com.didichuxing.bigdata.dp.locsdk.LocDependencyProvider {
}
