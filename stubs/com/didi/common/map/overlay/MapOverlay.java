package com.didi.common.map.overlay;

public class MapOverlay {
}
