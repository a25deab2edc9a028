/*
 * Announces the result of one speak attempt as a local broadcast carrying the text, the success
 * flag and the send time in milliseconds. LocalBroadcastManager delivers only inside this process,
 * and the logged result tells whether any registered receiver matched the intent.
 */
package com.didichuxing.driver.sdk.tts.player;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.sdk.tts.log.TtsLog;

class BroadcastRunnable implements Runnable {

    final SystemTtsPlayer player;
    final String text;
    final boolean success;

    BroadcastRunnable(SystemTtsPlayer player, String text, boolean succeess) {

        this.player = player;
        this.text = text;
        this.success = succeess;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.didichuxing.sdk.tts.ACTION");
        intent.putExtra("tts", text);
        intent.putExtra("success", success);
        intent.putExtra("time", System.currentTimeMillis());
        boolean result = LocalBroadcastManager.getInstance(player.context).sendBroadcast(intent);
        TtsLog.getInstance().log("TTSPlayer sendBroadcast result = " + result);
    }
}
