package com.didichuxing.comp.telecom.core.util;

/**
 * 进度回调监听器。
 */
public interface ProgressListener {

    /**
     * 进度回调方法。
     *
     * @param progress 当前进度
     */
    void onProgress(int progress);
}
