package com.didi.common.map;

public class MapInstance {
}
