package com.zaldanix.font.storage

/**
 * The font downloads under way, by font name, so that one font is not downloaded twice at once.
 */
class FontTaskTracker {
    private val running = HashSet<String>()

    /** False when that font's download is already running. */
    @Synchronized
    fun startTask(fontName: String): Boolean = running.add(fontName)

    @Synchronized
    fun finishTask(fontName: String) {
        running.remove(fontName)
    }
}
