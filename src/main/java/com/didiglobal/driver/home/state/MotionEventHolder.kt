/*
 * Holds one MotionEvent in a read-only property, storing the reference as given.
 */
package com.didiglobal.driver.home.state

import android.view.MotionEvent

class MotionEventHolder(
        val event: MotionEvent
)
