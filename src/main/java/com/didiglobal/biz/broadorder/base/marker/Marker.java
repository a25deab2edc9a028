/*
 * Declares an empty final class with no members.
 */
package com.didiglobal.biz.broadorder.base.marker;

public final class Marker {}
