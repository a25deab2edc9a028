/*
 * Stores fetched XML strings on disk, keyed by a hash of their URL, inside a Glide DiskLruCache
 * limited to 1 MB under the app cache directory. put hands a StringEntryWriter to
 * DiskCacheWrapper, which opens the cache lazily, edits the entry and commits it only if the write
 * succeeded. Writes to the same key are serialized by KeyLockManager, which hands out one
 * reference-counted lock per key and recycles the lock objects through a small pool. Reads return
 * the entry's file directly, or null when it is missing or unreadable.
 */
package com.didiglobal.xml2view.cache

import android.content.Context
import com.bumptech.glide.disklrucache.DiskLruCache as DiskLruCache2
import com.didiglobal.xml2view.util.UrlHasher
import com.didiglobal.xml2view.util.XCardLog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.util.ArrayDeque
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class XmlDiskCache(context: Context) {

    private val wrapper = DiskCacheWrapper(context, "card_xml_disk_cache", 1024 * 1024)

    fun put(url: String, xml: String) {
        try {
            // I/O and cache errors are logged and swallowed, so a failed store simply leaves the
            // entry absent.
            wrapper.put(hashKey(url), StringEntryWriter(xml))
        } catch (e: Exception) {
            XCardLog.logger.debug("diskcache error", e)
        }
    }

    fun getFile(url: String): File? {
        // The returned File points inside the cache directory. A later put or eviction for the
        // same key can replace or delete it.
        return wrapper.getFile(hashKey(url))
    }

    private fun hashKey(url: String): String {
        return UrlHasher.hash(url)
    }

    internal class DiskCacheWrapper(private val context: Context, diskCacheName: String, private val maxSize: Int) {
        private val cacheDir: File
        private var diskCache: DiskLruCache2? = null
        private val keyLocks = KeyLockManager()
        private val tag = "XMLDiskCache"

        init {
            this.cacheDir = File(context.cacheDir, diskCacheName)
            val mkdirs = this.cacheDir.mkdirs()
            // mkdirs returns false when the directory already exists, so the error is logged only
            // when the path is missing or is not a directory.
            if (!mkdirs && (!this.cacheDir.exists() || !this.cacheDir.isDirectory)) {
                XCardLog.logger.error(tag, "cacheDirectory not exist $cacheDir")
            }
        }

        @Synchronized
        @Throws(IOException::class)
        private fun openCache(): DiskLruCache2? {
            if (diskCache == null) {
                // The cache is opened with app version 1 and a single value per entry, which is
                // why every read and write uses file index 0. @Synchronized guarantees only one
                // DiskLruCache is opened.
                diskCache = DiskLruCache2.open(cacheDir, 1, 1, maxSize.toLong())
            }
            return diskCache
        }

        fun getFile(key: String): File? {
            var result: File? = null
            try {
                // If opening the cache fails, the IOException is caught below and null is
                // returned.
                val snapshot = openCache()!!.get(key)
                if (snapshot != null) {
                    result = snapshot.getFile(0)
                }
            } catch (e: IOException) {
                XCardLog.logger.warn(tag, "Unable to get from disk cache", e)
            }

            return result
        }

        fun put(key: String, writer: DiskCacheWriter) {
            keyLocks.lock2(key)
            try {
                val cache = openCache()
                val editor = cache!!.edit(key)
                // DiskLruCache returns a null editor while another edit of this key is in
                // progress. Returning here still runs the outer finally, so the key lock is
                // released.
                if (editor == null) {
                    return
                }

                try {
                    val file = editor.getFile(0)
                    if (writer.write(file)) {
                        editor.commit()
                    }
                } finally {
                    // Discards the partially written file whenever the writer reported failure or
                    // threw, so readers never see a half-written entry.
                    editor.abortUnlessCommitted()
                }
            } catch (e: IOException) {
                XCardLog.logger.warn(tag, "Unable to put to disk cache", e)
            } finally {
                keyLocks.unlock2(key)
            }
        }
    }

    /**
     * Holds one lock per key only while at least one thread is interested in that key. holdCount
     * counts threads that have asked for the lock, including ones still waiting for it.
     */
    internal class KeyLockManager {
        private val locks = HashMap<String, LockEntry>()
        private val pool = LockPool()

        /**
         * Marks the current thread as interested in the given key and then blocks until it holds
         * the lock for that key.
         */
        fun lock2(key: String) {
            val entry: LockEntry
            // The count is raised under the manager's monitor, but entry.lock.lock() is called
            // outside it. A thread waiting on one key therefore does not block lock2 or unlock2
            // calls for other keys.
            synchronized(this) {
                entry = locks[key]
                        ?: pool.acquire().also { locks[key] = it }
                ++entry.holdCount
            }
            entry.lock.lock()
        }

        /**
         * Declares the current thread to no longer be interested in the key and allows another thread
         * to lock on the given key.
         */
        fun unlock2(key: String) {
            val entry: LockEntry
            synchronized(this) {
                // Calling unlock2 for a key with no entry, or more times than lock2, throws
                // instead of corrupting the counts.
                entry = locks[key] ?: throw IllegalArgumentException(
                        "Cannot release a lock that is not held,"
                                + " key: " + key + ", interestedThreads: " + 0)
                if (entry.holdCount <= 0) {
                    throw IllegalArgumentException(
                            "Cannot release a lock that is not held,"
                                    + " key: " + key + ", interestedThreads: " + entry.holdCount)
                }

                --entry.holdCount
                // When the last interested thread leaves, the entry is removed from the map and
                // returned to the pool. The next lock2 for that key then gets a pooled or new
                // entry.
                if (entry.holdCount == 0) {
                    val removed = locks.remove(key)
                    if (removed != entry) {
                        throw IllegalStateException(
                                "Removed the wrong lock, expected to remove: " + entry
                                        + ", but actually removed: " + removed + ", key: " + key)
                    }
                    pool.release(removed)
                }
            }
            // The ReentrantLock is released after leaving the monitor, and it must be released by
            // the same thread that locked it in lock2.
            entry.lock.unlock()
        }

        private class LockPool {
            private val entries = ArrayDeque<LockEntry>()

            fun acquire(): LockEntry {
                var entry: LockEntry? = null
                synchronized(entries) {
                    entry = entries.poll()
                }
                if (entry == null) {
                    entry = LockEntry()
                }
                return entry!!
            }

            fun release(writeLock: LockEntry) {
                synchronized(entries) {
                    // At most MAX_POOL_SIZE entries are kept. If 12 entries are released while the
                    // pool is empty, 10 are pooled and the other 2 are left for the garbage
                    // collector.
                    if (entries.size < MAX_POOL_SIZE) {
                        entries.offer(writeLock)
                    }
                }
            }

            companion object {

                private val MAX_POOL_SIZE = 10
            }
        }

        private class LockEntry {
            val lock: Lock = ReentrantLock()
            var holdCount: Int = 0
        }
    }

    internal class StringEntryWriter(private val data: String) : DiskCacheWriter {

        /**
         * Returns true only if the whole string was written. DiskCacheWrapper.put commits the
         * entry only on true.
         */
        override fun write(file: File): Boolean {
            var result = false
            val writer: PrintWriter
            try {
                // An unopenable target file means nothing is written, and false makes the caller
                // abort the edit.
                writer = PrintWriter(FileOutputStream(file))
            } catch (e: FileNotFoundException) {
                XCardLog.logger.debug("Failed to find file to write to disk cache", e)
                return false
            }

            try {
                // PrintWriter records I/O errors internally instead of throwing, so checkError
                // flushes and reports whether any write failed.
                writer.write(data)
                result = !writer.checkError()
            } finally {
                try {
                    // The file is closed in every case, and an error while closing does not change
                    // the result already computed.
                    writer.close()
                } catch (e: IOException) {
                    // Do nothing
                }

            }
            return result
        }
    }

    companion object {

    }

}
