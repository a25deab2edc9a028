/*
 * Declares an empty, non-final class with no members.
 */
package com.didiglobal.biz.broadorder.base.marker;

public class Placeholder {}
