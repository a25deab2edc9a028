package com.didi.sdk.push;

/**
 * The push server selection the client connects by: its name and version, how the address was
 * chosen, and the version of the configuration it came from.
 */
public final class PushSelector {

    private static final PushSelector INSTANCE = new PushSelector();

    private volatile String name = "default";
    private volatile int version;
    private volatile RouteType routeType = RouteType.SINGLE_ADDRESS;
    private volatile int confVersion;

    public static PushSelector getInstance() {
        return INSTANCE;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public RouteType getRouteType() {
        return routeType;
    }

    public int getConfVersion() {
        return confVersion;
    }
}
