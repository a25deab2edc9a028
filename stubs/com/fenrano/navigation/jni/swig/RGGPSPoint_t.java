/*
 * Stand-in for the navigation engine's native route guidance bindings (SWIG, com.fenrano.navigation.jni.swig),
 * outside code that no registry serves and whose work is done in a native library that is not rebuilt:
 * a fix as the native matcher takes and answers it.
 */
package com.fenrano.navigation.jni.swig;

public class RGGPSPoint_t {
    public RGMapRoutePoint_t routeMapPos;
    public float heading;
    public float locationAccuracy;
    public float velocity;
    public int timestamp;
    public int phoneTimeStamp;
    public float flpBearing;
    public float flpConfidence;
    public int flpStatus;
    public int source;
    public int gpsProvider;
    public int vdrConf;
    public double orgLat;
    public double orgLng;
    public float orgDir;
    public float orgAcc;
    public int satNum;
}
