/*
 * Wraps one GDHomeXPopupV2.CustomBottomBehavior, fixed at construction, so it can be passed around
 * as a single value.
 */
package com.didiglobal.driver.home.component.bottomsheet.model

import com.didiglobal.driver.home.component.bottomsheet.view.GDHomeXPopupV2

class BottomBehaviorHolder constructor(bottomSheetBehavior: GDHomeXPopupV2.CustomBottomBehavior) {

    val behavior: GDHomeXPopupV2.CustomBottomBehavior = bottomSheetBehavior
}
