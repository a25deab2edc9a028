package com.didi.payment.wallet_ui.wheel

/**
 * One wheel of a linked option picker, named [name]. A child wheel ([parentName] set) lists its items
 * by the selection of its root wheel: the root's shown value and index are handed to each call.
 */
abstract class LinkageWheelAdapter<T>(
    val name: String,
    val parentName: String? = null,
    val childName: String? = null
) {
    abstract fun getItemsCountByRoot(rootValue: String?, rootIndex: Int, key: String): Int

    abstract fun getItemByRoot(rootValue: String?, rootIndex: Int, key: String, index: Int): T
}
