/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: the result of a match: the fix as matched, before and after the matcher's
 * adjustment, and which matcher gave it.
 */
package com.map.sdk.nav.libc.common;

public class DMKMatchResult {
    public DMKGPSPoint resOriginMatchPoint;
    public DMKGPSPoint resMatchPoint;
    public MatcherType matcherType = MatcherType.UNKNOWN;
    /** The fix rate handed in (seconds between fixes); the matched point's type and route event. */
    public float resGpsFrequency;
    public int resPointType;
    public DMKEventPoint resEventPoint;
}
