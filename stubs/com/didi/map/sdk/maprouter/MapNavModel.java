package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): which map shows and which navigation guides: DiDi (D), Google (G) or Huawei (H). */
public enum MapNavModel {
    GMap_GNav, DMap_DNav, DMap_GNav, HMap_NullNav, EMPTY
}
