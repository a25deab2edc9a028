/*
 * Mutable holder pairing an enabled flag, false by default, with a router string.
 */
package com.didiglobal.driver.home.state

class MenuState2(var isEnabled: Boolean = false,
                 var menuRouter: String = ""
)
