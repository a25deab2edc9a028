/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: the map matcher's mock-location settings.
 */
package com.map.sdk.nav.libc.common;

public class DMKMockConfig {
    public boolean enableMock;
    public double coefficient;
    public int distDisableMock;
}
