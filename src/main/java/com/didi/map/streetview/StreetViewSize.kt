/*
 * An immutable width and height pair for street view images, with value equality and a null-aware
 * validity check.
 */
package com.didi.map.streetview

class StreetViewSize constructor(width: Int, height: Int) {

    /**
     * get width.
     */
    val width: Int

    /**
     * get height.
     */
    val height: Int

    init {
        this.width = width
        this.height = height
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is StreetViewSize &&
                this.width == other.width &&
                this.height == other.height
    }

    override fun hashCode(): Int {
        // Kept consistent with equals. For example, 640x480 hashes to 31*640+480 = 20320.
        return 31 * width + height
    }

    override fun toString(): String {
        return "MapStreetViewSize(width=$width, height=$height)"
    }

    companion object {

        /**
         * size is valid or not.
         */
        fun isValid(size: StreetViewSize?): Boolean {
            // Null, or a width or height of zero or less, counts as invalid.
            return (size != null && size.width > 0 && size.height > 0)
        }
    }
}
