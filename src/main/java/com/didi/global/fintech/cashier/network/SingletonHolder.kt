package com.didi.global.fintech.cashier.network

/**
 * Lazily creates a single instance from the given creator, which is released after first use.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    /**
     * The volatile read skips the lock once created; the second check under the lock stops a
     * second creation.
     */
    fun getInstance(arg: A): T {
        val existing = instance
        if (existing != null) {
            return existing
        }

        return synchronized(this) {
            val existingInLock = instance
            if (existingInLock != null) {
                existingInLock
            } else {
                val created = creator!!(arg)
                instance = created
                // Dropped after first use; later args are ignored.
                creator = null
                created
            }
        }
    }
}
