/*
 * Plays one audio clip at a time through an Android MediaPlayer, from a raw resource, a file path
 * or a byte array, and reports to a TtsListener under the streamId given at construction.
 * playBytes writes the bytes to a private file and hands its path to playPath, which prepares
 * synchronously before starting. A clip that plays to the end reaches completionListener, which
 * releases the player and calls onComplete. A failure or a stop releases the player and calls
 * onError. Public methods lock this instance and then the player, and the completion callback
 * locks this instance too.
 */
package com.didichuxing.driver.sdk.tts.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.driver.sdk.tts.listener.TtsListener;
import com.didichuxing.driver.sdk.tts.log.TtsLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioPlayer {

    private MediaPlayer player;
    /**
     * Passed back unchanged in every listener call so the listener can tell which request ended.
     */
    private int streamId = -1;

    private TtsListener listener;

    public AudioPlayer(int streamId, TtsListener listener) {
        this.streamId = streamId;
        this.listener = listener;
    }

    public synchronized void playRaw(Context context, int resId) {
        // MediaPlayer.create returns null on failure; then nothing plays and the error is
        // reported.
        player = MediaPlayer.create(context, resId);
        if (player == null) {
            reportError();
        } else {
            synchronized (player) {
                player.setOnCompletionListener(completionListener);
                try {
                    player.start();
                    TtsLog.getInstance().log("AudioPlayer>>>play  raw");
                } catch (IllegalStateException e) {
                    TtsLog.getInstance().log(Log.getStackTraceString(e));
                    reportError();
                }
            }
        }
    }

    public synchronized void playPath(Context context, String filePath) {
        // Null or empty paths fail at once with onError; this includes the empty path playBytes
        // passes when it has no data.
        if (TextUtils.isEmpty(filePath)) {
            reportError();
            return;
        }
        player = new MediaPlayer();
        synchronized (player) {
            player.setOnCompletionListener(completionListener);
            FileInputStream fis = null;
            try {
                File file = new File(filePath);
                fis = new FileInputStream(file);
                FileDescriptor fd = fis.getFD();
                player.setDataSource(fd);
                // prepare blocks until the file is ready. Closing the stream in the finally block
                // does not stop playback, because MediaPlayer lets the caller close the descriptor
                // once setDataSource returns.
                player.prepare();
                TtsLog.getInstance().log("AudioPlayer>>>play  path：" + filePath.toString());
            } catch (Exception e) {
                TtsLog.getInstance().log(e);
                // The partly set-up player is released and cleared, so stop and the completion
                // callback have nothing to act on.
                player.release();
                player = null;
                reportError();
                return;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        // 忽略关闭异常
                    }
                }
            }
        }
        // start runs outside the preparing block but still under this instance's lock, so no other
        // public method can replace the player in between.
        try {
            if (player != null) {
                synchronized (player) {
                    player.start();
                }
            }
        } catch (IllegalStateException e) {
            TtsLog.getInstance().log(e);
            reportError();
        }
    }

    public synchronized void playBytes(Context context, byte[] data) {
        try {
            // 此处data是音频数据
            if (data != null && data.length > 0 && context != null) {
                // Every call reuses the same file name and deletes the old content first, so only
                // the latest byte clip is on disk.
                String tempPlayFileName = "temp";
                context.deleteFile(tempPlayFileName);
                FileOutputStream fos = context.openFileOutput(tempPlayFileName,
                        Context.MODE_PRIVATE);
                try {
                    fos.write(data);
                    fos.flush();
                } finally {
                    fos.close();
                }
                playPath(context, context.getFileStreamPath(tempPlayFileName).getAbsolutePath());
            } else {
                playPath(context, "");
            }
        } catch (IOException e) {
            TtsLog.getInstance().log(e);
            reportError();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            synchronized (player) {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    TtsLog.getInstance().log(e);
                } finally {
                    TtsLog.getInstance().log("AudioPlayer：stop complete");
                    // onError is sent for every stop of a live player, whether or not stop threw,
                    // and the player is always released; with no player nothing is reported.
                    reportError();
                    player.release();
                    player = null;
                }
            }
        }
    }


    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            TtsLog.getInstance().log("AudioPlayer onCompletion");
            synchronized (AudioPlayer.this) {
                // A callback from a player that is no longer the current one still releases that
                // player in the else branch; onComplete is then sent in both cases, outside the
                // lock.
                if (player != null && mp != null && player == mp) {
                    try {
                        player.stop();
                    } catch (IllegalStateException e) {
                        TtsLog.getInstance().log(e);
                    } finally {
                        player.release();
                        player = null;
                    }
                } else {
                    if (mp != null) {
                        mp.release();
                    }
                }
            }

            if (listener != null) {
                listener.onComplete(streamId);
            }
        }
    };

    // 播放出错或停止时回调
    private void reportError() {
        if (listener != null) {
            listener.onError(streamId);
        }
    }
}
