/*
 * Holds one push message string as an immutable value object.
 */
package com.didiglobal.driver.home.component.earningnotice.event

class PushMessage(val pushMsg: String)
