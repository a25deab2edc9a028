/*
 * Pairs a position with an optional limit; Java callers may omit the limit, leaving it null.
 */
package com.didiglobal.driver.home.state.holder

class IndexPair @JvmOverloads constructor(
        val position: Int,
        val limit: Int? = null
)
