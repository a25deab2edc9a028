package com.zaldanix.font.support

/**
 * Service that tells whether fonts may be created from downloaded font files rather than assets.
 */
interface FontFileSupport {
    fun isCreateFontFromFile(): Boolean
}
