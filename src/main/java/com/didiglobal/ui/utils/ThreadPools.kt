package com.didiglobal.ui.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Background threads of the UI kit (font loading).
 */
object ThreadPools {
    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { Thread(it, "global-ui").apply { isDaemon = true } }
    }

    fun executor(): ExecutorService = executor
}
