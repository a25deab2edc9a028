/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didichuxing.omega.sdk.common;

public class OmegaDomainService implements com.didiglobal.domainservice.IDomainService {
}
