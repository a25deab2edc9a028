/*
 * Names each thread it makes dimina-container- plus a counter shared by the factory, starting at
 * 1: first dimina-container-1, then dimina-container-2.
 */
package com.didi.dimina.container.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The container's threads, named and numbered.
 */
class ContainerThreadFactory : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(r: Runnable): Thread = Thread(r, "dimina-container-" + count.incrementAndGet())
}
