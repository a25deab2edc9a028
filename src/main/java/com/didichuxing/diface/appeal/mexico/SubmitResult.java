package com.didichuxing.diface.appeal.mexico;

/**
 * The reply's data to a materials submission; nothing in it is read, the reply's code tells.
 */
public class SubmitResult {
}
