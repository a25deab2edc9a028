/*
 * A text view that toggles a speaker icon. Each click switches between playing, where an
 * AnimationDrawable runs as the background, and idle, where a static drawable is shown, and
 * reports the change to an optional SpeakerListener. The play icon is cast, so it must be an
 * AnimationDrawable. updateTypeface and stop change the state without notifying the listener.
 */
package com.didiglobal.driver.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.didi.ui.DidiTextView;
import com.didiglobal.R;

public class Speaker extends DidiTextView {

    private SpeakerListener listener;
    private AnimationDrawable animation = null;
    private boolean playing = false;
    private Drawable idleDrawable;

    /**
     * Uses the playing field, not the animation's own state, to decide which way to toggle.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!playing) {
                playing = true;
                setBackgroundDrawable(animation);
                animation.start();
                if (listener != null) {
                    listener.onStart();
                }
            } else {
                playing = false;
                animation.stop();
                setBackgroundDrawable(idleDrawable);
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    };

    public Speaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(clickListener);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Speaker);
        if (t.hasValue(R.styleable.Speaker_playIcon)) {
            animation = (AnimationDrawable) t.getDrawable(R.styleable.Speaker_playIcon);
        } else {
        	animation = (AnimationDrawable) getResources().getDrawable(
        			com.didiglobal.driver.au.R.drawable.main_announce_list_broadcast_speaker);
        }
        if (animation != null) {
            // Tints every frame with a fixed opaque ARGB color in SRC_ATOP mode, so only the
            // frames' non-transparent pixels are colored.
            animation.setColorFilter(0xFFFF7226, PorterDuff.Mode.SRC_ATOP);
        }
        if (t.hasValue(R.styleable.Speaker_stopIcon)) {
            idleDrawable = t.getDrawable(R.styleable.Speaker_stopIcon);
        } else {
            // Without a stopIcon, the first animation frame serves as the idle image.
            idleDrawable = animation.getFrame(0);
        }
        t.recycle();
        setBackgroundDrawable(idleDrawable);
        playing = false;
    }

    public interface SpeakerListener {

        void onStart();

        void onStop();
    }

    public void setSpeaker(SpeakerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playback and marks the view as playing without calling the listener. Does nothing if
     * there is no animation.
     */
    public void updateTypeface() {
        if (animation != null) {
            playing = true;
            setBackgroundDrawable(animation);
            animation.start();
        }
    }

    public void stop() {
        playing = false;
        animation.stop();
        setBackgroundDrawable(idleDrawable);
    }

    public boolean isPlaying() {
        return playing;
    }
}
