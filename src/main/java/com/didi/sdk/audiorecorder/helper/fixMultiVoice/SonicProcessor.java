package com.didi.sdk.audiorecorder.helper.fixMultiVoice;

import java.io.ByteArrayOutputStream;

/**
 * Changes the speed of 16-bit little-endian PCM while the pitch stays: windowed frames of 20 ms
 * are taken from the input every hop times speed and overlap-added every hop (half a frame), so
 * speed 2 gives half the length. Volume scales the samples. Pitch, rate, chord pitch and quality
 * are kept as given; only their neutral values (1, 1, false) are supported.
 */
public class SonicProcessor {
    private final int channels;
    private final int frame;
    private final int hop;
    private final float[] window;
    private float speed = 1f;
    private float pitch = 1f;
    private float rate = 1f;
    private float volume = 1f;
    private boolean chordPitch;
    private int quality;

    private short[] input = new short[0];
    private int inputFrames;
    private double inputPos;
    private float[] overlap = new float[0];
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    public SonicProcessor(int sampleRate, int channels) {
        this.channels = channels;
        this.frame = Math.max(2, sampleRate / 50);
        this.hop = frame / 2;
        this.window = new float[frame];
        for (int i = 0; i < frame; i++) {
            window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / frame));
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setChordPitch(boolean chordPitch) {
        this.chordPitch = chordPitch;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void putBytes(byte[] buffer, int length) {
        int samples = length / 2;
        short[] grown = new short[inputFrames * channels + samples];
        System.arraycopy(input, 0, grown, 0, inputFrames * channels);
        for (int i = 0; i < samples; i++) {
            grown[inputFrames * channels + i] = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
        }
        input = grown;
        inputFrames = grown.length / channels;
        process(false);
    }

    /** Processes what input is left, padded with silence, and releases all output. */
    public void flush() {
        process(true);
        writeSamples(overlap, overlap.length / channels);
        overlap = new float[0];
    }

    /** Moves up to max bytes of processed output into buffer; the count moved. */
    public int receiveBytes(byte[] buffer, int max) {
        byte[] ready = output.toByteArray();
        int count = Math.min(max, ready.length);
        System.arraycopy(ready, 0, buffer, 0, count);
        output.reset();
        output.write(ready, count, ready.length - count);
        return count;
    }

    private void process(boolean last) {
        int need = last ? 1 : frame;
        while ((int) inputPos + need <= inputFrames) {
            int start = (int) inputPos;
            float[] acc = new float[Math.max(overlap.length, frame * channels)];
            System.arraycopy(overlap, 0, acc, 0, overlap.length);
            for (int i = 0; i < frame; i++) {
                for (int c = 0; c < channels; c++) {
                    int index = (start + i) * channels + c;
                    float sample = index < input.length ? input[index] : 0;
                    acc[i * channels + c] += sample * window[i] * volume;
                }
            }
            writeSamples(acc, hop);
            overlap = new float[acc.length - hop * channels];
            System.arraycopy(acc, hop * channels, overlap, 0, overlap.length);
            inputPos += hop * speed;
        }
        int consumed = Math.min((int) inputPos, inputFrames);
        short[] rest = new short[(inputFrames - consumed) * channels];
        System.arraycopy(input, consumed * channels, rest, 0, rest.length);
        input = rest;
        inputFrames -= consumed;
        inputPos -= consumed;
    }

    private void writeSamples(float[] samples, int frames) {
        for (int i = 0; i < frames * channels; i++) {
            int value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(samples[i])));
            output.write(value & 0xff);
            output.write((value >> 8) & 0xff);
        }
    }
}
