/*
 * Stand-in for the face SDK's appeal done event (the maker's library, not served): the appeal's
 * materials are in, so its pages close.
 */
package com.didichuxing.diface.appeal;

public class AppealDoneEvent {
}
