/*
 * Groups events into one MMKV table per batch in the cache dir, keyed by event id. While a table
 * is being filled, its id is listed in the temp index. flush closes the table, moves its id to the
 * send index and triggers an upload.
 */
package com.didichuxing.omega.sdk.corelink.store;

import com.didichuxing.omega.sdk.analysis.AnalysisHelper;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * 批量事件缓存写入实现
 */
public class EventBatchBuffer {
    private String baseName;

    private String storeId = null;
    private MMKV store = null;
    private int count = 0;

    public EventBatchBuffer(String baseName) {
        this.baseName = baseName;
    }

    synchronized void addToBatch(List<OmegaEvent> writeMultiCacheQueue, OmegaEvent event) {
        if (count == 0 || store == null) {
            storeId = CacheKeyGenerator.uniqueName(baseName);

            // The id is registered as temp before anything is written, so a batch that is cut
            // short still has its id recorded.
            MmkvCacheManager.addTempKey(storeId);

            store = MMKV.mmkvWithID(
                    storeId,
                    CachePaths.getCacheDir()
            );
        }

        if (event != null) {
            store.encode(String.valueOf(event.getId()),
                    EventEncoder.encode(AnalysisHelper.getContext(), event.getData())

            );
        }

        // In debug mode, every queued event is also written into the same table.
        if (OmegaConfig.isDebugModel()) {
            if (writeMultiCacheQueue != null && writeMultiCacheQueue.size() > 0) {
                for (OmegaEvent e : writeMultiCacheQueue) {
                    store.encode(String.valueOf(e.getId()),
                            EventEncoder.encode(AnalysisHelper.getContext(), e.getData())
                    );
                }
            }
        }

        // Counts calls, not events, so a null event still advances the batch; debug mode flushes
        // after every call.
        count++;
        if (count >= OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER
                || OmegaConfig.isDebugModel()
        ) {
            flush();
        }

    }

    public synchronized void flush() {
        if (count == 0 || store == null) {
            return;
        }

        store.close();
        store = null;
        count = 0;

        // The id is added to the send index before it leaves the temp index, so it is never absent
        // from both.
        MmkvCacheManager.addSendKey(storeId);

        MmkvCacheManager.removeTempKey(storeId);

        MmkvCacheManager.flushCaches();
    }
}
