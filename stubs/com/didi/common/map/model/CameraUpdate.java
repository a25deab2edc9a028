package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a camera move, as the code builds it from its parameters. */
public class CameraUpdate {
    private final CameraUpdateParams params;

    public CameraUpdate(CameraUpdateParams params) {
        this.params = params;
    }

    public CameraUpdateParams getParams() {
        return params;
    }

    public static class CameraUpdateParams {
        public enum CameraUpdateType {
            CAMERA_POSITION
        }

        public final CameraUpdateType a;
        /** The target. */
        public LatLng b;
        /** The zoom level. */
        public double c;
        /** The tilt. */
        public float j;
        /** The bearing. */
        public float k;

        public CameraUpdateParams(CameraUpdateType type) {
            this.a = type;
        }
    }
}
