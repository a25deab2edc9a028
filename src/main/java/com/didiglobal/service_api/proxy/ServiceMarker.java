/*
 * Declares an interface with no members, so implementing it adds only the type.
 */
package com.didiglobal.service_api.proxy;

public interface ServiceMarker {
}
