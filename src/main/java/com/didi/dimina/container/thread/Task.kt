package com.didi.dimina.container.thread

/**
 * Work for the container's thread; its result goes to onResult, on that thread.
 */
abstract class Task<T> {
    abstract fun run(): T

    open fun onResult(result: T) {}
}
