/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didi.sdk.ms.gms.common.account;

public class GMSAccountChooser implements com.didi.sdk.ms.common.account.IAccountChooser {
}
