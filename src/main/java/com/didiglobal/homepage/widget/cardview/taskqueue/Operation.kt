/*
 * A delayed callback with a tag that identifies it; the dispatcher reads time as its wait in ms.
 */
package com.didiglobal.homepage.widget.cardview.taskqueue

class Operation {

    /**
     * Negatives are clamped to 0 on both write and read, so a value such as -20 is treated as 0
     * and the operation runs without waiting.
     */
    var time: Long = 0L
        get() {
            return if (field < 0L) {
                0L
            } else {
                field
            }
        }
        set(value) {
            field = if (value < 0L) {
                0L
            } else {
                value
            }
        }
    val tag: Any?
    private val callback: () -> Unit

    constructor(time: Long, tag: Any?, callback: () -> Unit) {
        this.time = time
        this.tag = tag
        this.callback = callback
    }

    fun onExecute() {
        callback()
    }

    /**
     * Equality and hashCode use only the tag, so two operations with the same tag are equal
     * whatever their time or callback, and two null tags are equal as well.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) return false
        return tag == (other as Operation).tag
    }

    override fun hashCode(): Int {
        return tag?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Operation(tag=$tag, time=$time)"
    }
}
