/*
 * Stand-in for a client of the maker's track upload SDK (not served). While started, it asks the
 * data delegate for the business data every upload interval and sends it on the data channel that
 * the SDK was initialized with, when that channel is connected.
 */
package com.didi.trackupload.sdk;

import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.datachannel.DataChannel;

import okio.ByteString;

public class TrackClient {

    /** The push command that carries the uploads: the dispatch server's no-response request. */
    public static final int CMD_TRACK_UPLOAD = 0x0303;

    private final TrackClientType type;
    private final String token;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITrackDataDelegate dataDelegate;
    private TrackOptions options = new TrackOptions(TrackOptions.GatherIntervalMode.NORMAL, TrackOptions.UploadIntervalMode.LOW_FREQUENCY);
    private boolean started;

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            uploadOnce();
            handler.postDelayed(this, options.getUploadIntervalMode().getMillis());
        }
    };

    TrackClient(TrackClientType type, String token) {
        this.type = type;
        this.token = token;
    }

    public void setDataDelegate(ITrackDataDelegate delegate) {
        dataDelegate = delegate;
    }

    public void setTrackOptions(TrackOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public TrackOptions getTrackOptions() {
        return options;
    }

    /** Starts the uploads; a started client only takes the new interval. */
    public void startTrack() {
        handler.removeCallbacks(upload);
        started = true;
        handler.post(upload);
    }

    public void stopTrack() {
        started = false;
        handler.removeCallbacks(upload);
    }

    public boolean isTracking() {
        return started;
    }

    public TrackClientType getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    private void uploadOnce() {
        DataChannel channel = TrackManager.getInstance().getInitParams().getDataChannel();
        if (channel == null || !channel.isConnected() || dataDelegate == null) {
            return;
        }
        byte[] data = dataDelegate.getTrackData();
        if (data != null) {
            channel.sendMessage(CMD_TRACK_UPLOAD, new BinaryMsg.Builder().type(CMD_TRACK_UPLOAD).payload(ByteString.of(data)).build());
        }
    }
}
