package com.didi.common.map.trace;

public class TracePoint {
}
