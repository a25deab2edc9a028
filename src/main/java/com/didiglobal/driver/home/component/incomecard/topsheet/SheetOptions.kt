/*
 * Holds two sheet setting flags, and both default to false.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet

class SheetOptions(

    /**
     * 可展开
     */
    val expandable: Boolean = false,

    /** 可关闭模式 */
    private val dismissable: Boolean = false,
)
