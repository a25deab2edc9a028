/*
 * Holds one enabled flag, off unless the caller sets it.
 */
package com.didiglobal.driver.home.component.bottomsheet.model

class ToggleConfig constructor(val enabled: Boolean = false) {
}
