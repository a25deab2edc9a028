/*
 * Speaks text through the Android TextToSpeech engine and maps the engine's utterance callbacks
 * back to the caller's listener and id. The constructor reads the context from TtsManager.config,
 * and the engine reports that it is ready later, through onInit. Each accepted speak call queues
 * its text behind earlier ones under a new string key and stores a SpeechListener for that key in
 * pending. dispatcher removes the entry on done or error and forwards the callback. stopUtterance
 * halts the engine and drops all pending entries, so stopped utterances report nothing.
 */
package com.didichuxing.driver.sdk.tts.player;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.tts.listener.TtsListener;
import com.didichuxing.driver.sdk.tts.log.TtsLog;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SystemTtsPlayer implements TextToSpeech.OnInitListener, TtsPlayer {

    /**
     * Any value other than TextToSpeech.SUCCESS makes speak refuse; -101 marks the player not
     * ready, both before onInit and after release.
     */
    private volatile int initStatus = -101;

    private TextToSpeech tts;

    private Locale locale; // current default locale

    /**
     * Id of the latest accepted speak call, matched by stopUtterance.
     */
    private int utteranceId = -1;

    private volatile boolean released;

    /**
     * Entries are removed on the first done or error callback, so each listener hears at most
     * once.
     */
    private final Map<String, SpeechListener> pending = new ConcurrentHashMap<>();

    private int speakCount;

    private final UtteranceProgressListener dispatcher = new UtteranceProgressListener() {
        @Override
        public void onStart(String s) {
        }

        @Override
        public void onDone(String s) {
            SpeechListener l = pending.remove(s);
            if (l != null) l.onDone(s);
        }

        @Override
        public void onError(String s) {
            SpeechListener l = pending.remove(s);
            if (l != null) l.onError(s);
        }

        @Override
        public void onError(String s, int i) {
            SpeechListener l = pending.remove(s);
            if (l != null) l.onError(s, i);
        }
    };

    Context context;

    public SystemTtsPlayer() {
        context = TtsManager.config.getContext();
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void init() {
    }

    @Override
    public void onInit(int status) {
        // If release ran before the engine finished starting, a success status is ignored and the
        // player stays unusable.
        initStatus = released ? -101 : status;

        if (initStatus == TextToSpeech.SUCCESS && tts != null) {
            TtsLog.getInstance().log("TTS initialize success");
        } else {
            TtsLog.getInstance().log("TTS initialize error");
        }
    }

    @Override
    public void stopUtterance(int utteranceId) {
        // Example: after speak with id 7, stopUtterance(7) and stopUtterance(-1) stop the engine,
        // while stopUtterance(3) and stopUtterance(0) do nothing. tts.stop ends every queued
        // utterance, not just the matching one.
        if ((utteranceId > 0 && utteranceId == this.utteranceId) || utteranceId < 0) {
            synchronized (tts) {
                tts.stop();
                pending.clear();
            }
        }
    }

    @Override
    public boolean speak(String text, TtsListener listener, int utteranceId) {
        boolean success = false;
        if (initStatus == TextToSpeech.SUCCESS && !TextUtils.isEmpty(text) && utteranceId >= 0) {
            applyLocale();

            this.utteranceId = utteranceId;
            synchronized (tts) {
                // Each utterance gets its own engine id, so utterances queued under QUEUE_ADD
                // report to the listener and id of the call that queued them.
                String key = String.valueOf(++speakCount);
                pending.put(key, new SpeechListener(listener, utteranceId));
                tts.setOnUtteranceProgressListener(dispatcher);
                success = tts.speak(text, TextToSpeech.QUEUE_ADD, null, key) == TextToSpeech.SUCCESS;
                // A failed submit never gets an engine callback, so its entry is dropped at once.
                if (!success) pending.remove(key);
                recordResult(text, success);
            }
        } else {
            // Rejected calls return false and report onError on the caller's thread.
            TtsLog.getInstance().log("TTSPlayer play onError return");
            // Reports the rejected argument id.
            if (listener != null) listener.onError(utteranceId);
        }
        return success;
    }

    @Override
    public void release() {
        if (!released && tts != null) {
            released = true;
            tts.shutdown();
            // Resetting initStatus makes every later speak call fail with onError.
            initStatus = -101;
        }
    }

    private void applyLocale() {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // setLanguage runs only when the resolved locale object differs from the last one
            // applied. Its result is only logged, so speaking goes on even when the language is
            // missing or unsupported.
            if (this.locale == null || this.locale != locale) {
                this.locale = locale;
                int setLanguage = tts.setLanguage(locale);
                switch (setLanguage) {
                    case TextToSpeech.LANG_AVAILABLE:
                        TtsLog.getInstance().log("TTS set language: Language available");
                        break;
                    case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                        TtsLog.getInstance().log("TTS set language: Language country available");
                        break;
                    case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                        TtsLog.getInstance().log("TTS set language: Language country var available");
                        break;
                    case TextToSpeech.LANG_MISSING_DATA:
                        TtsLog.getInstance().log("TTS set language: Language missing data");
                        break;
                    case TextToSpeech.LANG_NOT_SUPPORTED:
                        TtsLog.getInstance().log("TTS set language: Language not supported");
                        break;
                    default:
                        TtsLog.getInstance().log("TTS set language: Unknown error");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TtsLog.getInstance().log(e);
        }
    }

    private void recordResult(String text, boolean success) {
    }

    private static final class SpeechListener extends UtteranceProgressListener {

        private TtsListener listener;
        /**
         * The caller's id, reported in place of the engine key s.
         */
        private final int utteranceId;

        public SpeechListener(TtsListener listener, int utteranceId) {
            this.listener = listener;
            this.utteranceId = utteranceId;
        }

        @Override
        public void onStart(String s) {
        }

        @Override
        public void onDone(String s) {
            TtsLog.getInstance().log("TTSPlayer OnCompleteListener onDone");
            if (listener != null) listener.onComplete(utteranceId);
        }

        @Override
        public void onError(String s) {
            TtsLog.getInstance().log("TTSPlayer OnCompleteListener onError " + s);
            if (listener != null) listener.onError(utteranceId);
        }

        /**
         * Both error forms report the same onError(utteranceId); the code i appears only in the
         * log.
         */
        @Override
        public void onError(String s, int i) {
            TtsLog.getInstance().log("TTSPlayer OnCompleteListener onError " + s + " " + i);
            if (listener != null) listener.onError(utteranceId);
        }
    }
}
