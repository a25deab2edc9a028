package com.didi.payment.utilities.scan.utils

/**
 * Looks at a camera preview frame (NV21: the luminance plane first) for the look of a bar code
 * before it can be read: rows across the middle of the frame that cross between dark and light
 * many times, as a bar code's bars do.
 */
object PreviewImageUtils {

    private const val MIN_EDGES = 20
    private const val CONTRAST = 24

    class BarcodeFeatureModel(val hasBarcodeFeature: Boolean)

    /** Null when the frame is smaller than the size it is said to have. */
    @JvmStatic
    fun checkOneBarcodeFeature(nv21: ByteArray, height: Int, width: Int): BarcodeFeatureModel? {
        if (width <= 0 || height <= 0 || nv21.size < width * height) {
            return null
        }
        val rows = intArrayOf(height / 2 - height / 8, height / 2, height / 2 + height / 8)
        val striped = rows.all { countEdges(nv21, it * width, width) >= MIN_EDGES }
        return BarcodeFeatureModel(striped)
    }

    /** Dark-light crossings along one row, around the row's mean, with a margin against noise. */
    private fun countEdges(luma: ByteArray, start: Int, width: Int): Int {
        var sum = 0L
        for (i in start until start + width) {
            sum += luma[i].toInt() and 0xFF
        }
        val mean = (sum / width).toInt()
        var edges = 0
        var dark: Boolean? = null
        for (i in start until start + width) {
            val value = luma[i].toInt() and 0xFF
            val now = when {
                value < mean - CONTRAST -> true
                value > mean + CONTRAST -> false
                else -> continue
            }
            if (dark != null && dark != now) {
                edges++
            }
            dark = now
        }
        return edges
    }
}
