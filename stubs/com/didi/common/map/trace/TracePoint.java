/*
 * Stand-in for the map SDK's trace point (com.didi.common.map.trace), outside code that no registry
 * serves: the point type of a trace that the route drawer is handed; nothing reads its fields.
 */
package com.didi.common.map.trace;

public class TracePoint {
}
