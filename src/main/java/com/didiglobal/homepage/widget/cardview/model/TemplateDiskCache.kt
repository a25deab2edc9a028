/*
 * Stores XML text on disk in a size-bounded LRU directory under the app cache dir, keyed by
 * ResUtils.md5Hex of a URL. put hashes the URL and wraps the text in XmlWriter. XMLDiskCache then
 * takes a per-key write lock, opens an editor, lets the writer fill the entry file and commits
 * only on success. get returns the entry File or null. clear deletes the whole cache and drops the
 * handle, so the next call reopens it lazily. DiskCacheWriteLocker serializes writers per key with
 * reference-counted, pooled ReentrantLocks.
 */
package com.didiglobal.homepage.widget.cardview.model

import android.content.Context
import com.bumptech.glide.disklrucache.DiskLruCache
import com.didiglobal.homepage.widget.cardview.utils.LogUtils
import com.didiglobal.homepage.widget.cardview.utils.ResUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.util.ArrayDeque
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * put and clear catch any Exception and only log it, so callers never see write or clear failures.
 */
class TemplateDiskCache(context: Context) : IDiskCache {
    companion object {
        const val DEFAULT_DISK_CACHE_DIR = "card_xml_disk_cache"
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, passed to DiskLruCache.open as the size bound.
         */
        const val DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024
    }

    /**
     * Building this creates the directory at once but opens the DiskLruCache only on first use.
     */
    private val cache = XMLDiskCache(context, DEFAULT_DISK_CACHE_DIR, DEFAULT_DISK_CACHE_SIZE)

    override fun put(url: String, xml: String) {
        try {
            val key: String = urlToKey(url)
            cache.put(key, XmlWriter(xml))
        } catch (e: Exception) {
            LogUtils.e("diskcache error", e)
        }
    }

    /**
     * IOException is handled inside XMLDiskCache.get, which yields null both for a miss and for a
     * read error.
     */
    override fun get(url: String): File? {
        return cache.get(urlToKey(url))
    }

    override fun clear() {
        try {
            cache.clear()
        } catch (e: Exception) {
            LogUtils.e("diskcache error", e)
        }
    }

    /**
     * The same URL always maps to the same key, so put and get meet on one entry.
     */
    private fun urlToKey(url: String): String {
        return ResUtils.md5Hex(url)
    }

    /**
     * Returns true once the file opens and the text is written and flushed without an error
     * reported by PrintWriter.
     */
    class XmlWriter(private val data: String) : Writer {
        override fun write(file: File): Boolean {
            var success = false
            var writer: PrintWriter? = null
            try {
                // FileOutputStream truncates the editor's file; a FileNotFoundException here
                // leaves success false.
                writer = PrintWriter(FileOutputStream(file))
                writer.write(data)
                // PrintWriter does not throw on write errors; checkError flushes and is the only
                // place such a failure shows up.
                success = !writer.checkError()
            } catch (e: FileNotFoundException) {
                LogUtils.e("Failed to find file to write to disk cache", e)
            } finally {
                try {
                    writer?.close()
                } catch (e: IOException) {
                }
            }
            return success
        }
    }

    class XMLDiskCache(val context: Context, diskCacheName: String, private val maxSize: Int) {
        private val TAG = "XMLDiskCache"
        private val directory: File
        private var diskLruCache: DiskLruCache? = null
        private val writeLocker: DiskCacheWriteLocker = DiskCacheWriteLocker()

        init {
            val cache = File(context.cacheDir, diskCacheName)
            // mkdirs returns false when the directory already exists, so the warning fires only
            // when the path is missing or is not a directory; the path is kept either way.
            if (!cache.mkdirs() && (!cache.exists() || !cache.isDirectory)) {
                LogUtils.w(TAG, "cacheDirectory not exist " + cache)
            }
            directory = cache
        }

        /**
         * Synchronized so that concurrent first calls open a single instance, with one value per
         * entry, which is why get and put use index 0.
         */
        @Synchronized
        private fun getDiskCache(): DiskLruCache {
            if (diskLruCache == null) {
                diskLruCache = DiskLruCache.open(directory, 1, 1, maxSize.toLong())
            }
            return diskLruCache!!
        }

        operator fun get(key: String): File? {
            try {
                val diskLruCache = getDiskCache()
                val snapshot: DiskLruCache.Value? = diskLruCache[key]
                return snapshot?.getFile(0)
            } catch (e: IOException) {
                LogUtils.w(TAG, "Unable to get from disk cache", e)
            }
            return null
        }

        fun put(key: String, writer: Writer) {
            // The key lock is taken before edit, so two puts for the same key run one after the
            // other instead of one finding the entry already being edited.
            writeLocker.acquire(key)
            try {
                val diskLruCache = getDiskCache()
                // edit returns null while another editor is open for the key; the early return
                // still passes through the finally that releases the lock.
                val editor = diskLruCache.edit(key) ?: return
                try {
                    val file: File = editor.getFile(0)
                    // Commit only when the writer reports success; otherwise abortUnlessCommitted
                    // discards the partial file and keeps any earlier entry.
                    if (writer.write(file)) {
                        editor.commit()
                    }
                } finally {
                    editor.abortUnlessCommitted()
                }
            } catch (e: IOException) {
                LogUtils.w(TAG, "Unable to put to disk cache", e)
            } finally {
                // Releasing in finally means neither an exception nor the early return leaves the
                // key locked.
                writeLocker.release(key)
            }
        }

        fun delete(key: String) {
            try {
                getDiskCache().remove(key)
            } catch (e: IOException) {
                LogUtils.w(TAG, "Unable to delete from disk cache", e)
            }
        }

        @Synchronized
        fun clear() {
            try {
                // delete closes the cache and removes its files; nulling the field makes the next
                // getDiskCache call open a fresh cache.
                getDiskCache().delete()
                diskLruCache = null
            } catch (e: IOException) {
                LogUtils.w(TAG, "Unable to clear disk cache", e)
            }
        }
    }

    class DiskCacheWriteLocker {
        private val locks: HashMap<String, WriteLock> = HashMap()
        private val writeLockPool: WriteLockPool = WriteLockPool()

        fun acquire(key: String) {
            var writeLock: WriteLock
            synchronized(this) {
                // Only take a lock from the pool when none is registered for this key yet
                writeLock = locks[key] ?: writeLockPool.obtain().also { locks[key] = it }
                // The count rises inside the monitor before blocking. Example: A holds key k
                // (count 1), B arrives (count 2) and waits; A releases (count 1, entry kept), so B
                // locks the same object.
                writeLock.interestedThreads++
            }
            // Blocking happens outside the monitor, so a writer waiting on one key does not stall
            // acquire or release for other keys.
            writeLock.lock.lock()
        }

        fun release(key: String) {
            var writeLock: WriteLock? = null
            synchronized(this) {
                writeLock = locks[key]
                // A key with no entry or a zero count throws, so every release must match an
                // earlier acquire of the same key.
                if (writeLock == null || writeLock!!.interestedThreads <= 0) {
                    throw IllegalArgumentException(
                        "Cannot release a lock that is not held"
                            + ", key: " + key
                            + ", interestedThreads: " + (if (writeLock != null)
                            writeLock!!.interestedThreads else 0)
                    )
                }
                writeLock!!.interestedThreads--
                if (0 == writeLock!!.interestedThreads) {
                    val remove: WriteLock? = locks.remove(key)
                    if (remove != writeLock) {
                        throw IllegalStateException(
                            "Removed the wrong lock, expected to remove: "
                                + writeLock + ", but actually removed: "
                                + remove + ", key: " + key
                        )
                    }
                    writeLockPool.offer(remove!!)
                }
            }
            // ReentrantLock.unlock throws IllegalMonitorStateException unless called by the thread
            // that locked it in acquire.
            writeLock!!.lock.unlock()
        }

        private class WriteLock {
            /**
             * Read and changed only inside the DiskCacheWriteLocker monitor, not under lock.
             */
            internal var interestedThreads = 0
            internal val lock: Lock = ReentrantLock()
        }

        private class WriteLockPool {
            private val pool = ArrayDeque<WriteLock>()
            internal fun obtain(): WriteLock {
                var result: WriteLock? = null
                // The pool has its own monitor, separate from the locker's.
                synchronized(pool) { result = pool.poll() }
                return if (result == null) WriteLock() else result!!
            }

            internal fun offer(writeLock: WriteLock) {
                synchronized(pool) {
                    // Keeps at most MAX_POOL_SIZE (10) idle locks; any beyond that are dropped for
                    // garbage collection.
                    if (pool.size < MAX_POOL_SIZE) {
                        pool.offer(writeLock)
                    }
                }
            }

            companion object {
                private var MAX_POOL_SIZE = 10
            }
        }
    }
}
