/*
 * Plain stand-in for libpag's PAG view (an animation renderer whose work is native code, not
 * rebuilt here): it holds its composition and play state and draws nothing.
 */
package org.libpag;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {

    private PAGFile composition;
    private int repeatCount = 1;
    private int scaleMode;
    private boolean playing;
    private final List<PAGViewListener> listeners = new ArrayList<>();

    /** Told when the animation starts, ends, is cancelled, repeats or draws a frame. */
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    public PAGView(Context context) {
        super(context);
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    /** Plays when there is a composition to play. */
    public void play() {
        playing = composition != null;
        if (playing) {
            for (PAGViewListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationStart(this);
            }
        }
    }

    public void stop() {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying) {
            for (PAGViewListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCancel(this);
            }
        }
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public boolean isPlaying() {
        return playing;
    }
}
