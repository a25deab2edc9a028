/*
 * Stand-in for the face SDK's event that closes its liveness check page (the maker's library,
 * not served).
 */
package com.didichuxing.diface.biz.bioassay.alpha;

public class AlphaFinishEvent {
}
