/*
 * Repairs a recording whose audio plays a whole number of times longer than the wall-clock time it
 * covered. repairMultiVoice compares the two lengths with calcSpeedRatio. For a ratio of 2, 3 or 4
 * it runs convertAmr, which decodes the AMR frames to 8 kHz 16-bit PCM. applySonicSpeed then
 * speeds that PCM up by the ratio, reencodeToAmr encodes it back to AMR with MediaCodec, and
 * writeAmrFile writes it with a header to a new file in outputDir. Each step returns the new path
 * or an empty string, and failures are recorded in trackParams, which is sent as a tracking event.
 */
package com.didi.sdk.audiorecorder.helper.fixMultiVoice;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.audiorecorder.utils.AudioFileUtils;
import com.didi.sdk.audiorecorder.utils.LogUtils2;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import io.kvh.media.amr.AmrDecoder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MultiVoiceFixer {
    /**
     * Holds one 32-byte read from the AMR file; allocated by convertAmr.
     */
    byte[] frameBuffer;
    /**
     * The encoder opened by reencodeToAmr and used by drainEncoder; it is released and set back to
     * null when encoding ends.
     */
    private MediaCodec codec;
    /**
     * Native decoder handle from AmrDecoder.init; zero means none is open, and convertAmr sets it
     * back to zero after exit.
     */
    private long decoderHandle;
    /**
     * Filled by dequeueOutputBuffer in drainEncoder with the size and flags of each encoded
     * buffer.
     */
    private MediaCodec.BufferInfo bufferInfo;
    /**
     * Set by convertAmr and read by writeAmrFile, so it must be set before the chain reaches the
     * file write.
     */
    private String outputDir;
    /**
     * One 320-byte PCM chunk, 160 samples or 20 ms at 8 kHz, copied into each encoder input
     * buffer.
     */
    private final byte[] inputChunk = new byte[320];
    /**
     * Receives each encoded output buffer before it is written out, so an encoded buffer must fit
     * in 320 bytes.
     */
    private final byte[] outputChunk = new byte[320];
    /**
     * Tracking fields: status becomes 1 once a repaired file exists, while errstate and errmsg
     * name the failing step and its exception message.
     */
    private Map<String, Object> trackParams = new HashMap<String, Object>() {{
        put("status", "0");
        put("errmsg", "");
        put("errstate", "0");
    }};
    /**
     * Written at the start of every repaired file because the encoder output holds only frames;
     * convertAmr skips the same six bytes on input.
     */
    private static final byte[] AMR_HEADER = new byte[]{0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A};

    /**
     * Changes result only when the repaired file's length matches the wall-clock span; otherwise
     * the original file and result stay as they were.
     */
    public void repairMultiVoice(RecordResult result, String outputDir) {

        String originFilePath = result.getFilePath();
        // Wall-clock span in whole seconds; integer division turns anything under one second into
        // zero, which returns early and keeps calcSpeedRatio from dividing by zero.
        long originSeconds = (result.getEndTime() - result.getStartTime()) / 1000;
        if (originSeconds == 0) {
            return;
        }
        long recordSeconds = result.getDuration();
        
        // Example: 60 s of audio over a 30 s span gives 2, so the audio is sped up twice; a result
        // of 1 or 0 leaves everything untouched.
        int num = calcSpeedRatio(recordSeconds, originSeconds);

        if (num > 1) {
            // Sent once before the repair with status 0, and again below with the outcome.
            OmegaSDKAdapter.trackEvent("tech_record_multi_handle_status", trackParams);
            String repairFilePath = convertAmr(result.getFilePath(), num, outputDir);
            if (!repairFilePath.isEmpty()) {
                trackParams.put("status", "1");
                long durationMs = AudioFileUtils.getDuration(repairFilePath);
                // Rounds milliseconds to whole seconds, e.g. 29,600 ms becomes 30.
                long repairSeconds = Math.round(durationMs * 1.0 / 1000);
                if (repairSeconds > 0) {
                    // Accepts the repair only at ratio 1, e.g. 30 s of repaired audio against a 30
                    // s span; only then is the original file deleted.
                    long repairNum = calcSpeedRatio(repairSeconds, originSeconds);
                    if (repairNum == 1) {
                        File file = new File(originFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                        result.setFilePath(repairFilePath);
                        result.setDuration(repairSeconds);
                        OmegaSDKAdapter.trackEvent("tech_record_multi_handle_status", trackParams);
                    } else {
                        trackParams.put("errstate", "file length error:" + repairSeconds + "," + originSeconds);
                        OmegaSDKAdapter.trackEvent("tech_record_multi_handle_status", trackParams);
                    }
                } else {
                    trackParams.put("errstate", "file length < 0");
                    OmegaSDKAdapter.trackEvent("tech_record_multi_handle_status", trackParams);
                }
            } else {
                OmegaSDKAdapter.trackEvent("tech_record_multi_handle_status", trackParams);
            }
        }
    }

    public String convertAmr(String amrPath, int num, String outputDir) {
        // Stored for writeAmrFile at the end of the chain.
        this.outputDir = outputDir;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream pcmOutputStream = null;
        try {
            fileInputStream = new FileInputStream(amrPath);
            decoderHandle = AmrDecoder.init();

            // skip the 6-byte AMR file header
            fileInputStream.skip(6);

            // Each read takes 32 bytes, the size of one 12.2 kbit/s AMR-NB frame including its
            // header byte.
            frameBuffer = new byte[32];
            pcmOutputStream = new ByteArrayOutputStream();

            while (fileInputStream.read(frameBuffer) != -1) {
                byte[] frame = frameBuffer.clone();
                // Each frame decodes to 160 samples, 20 ms at 8 kHz, which become 320
                // little-endian PCM bytes.
                short[] outputBuffer = new short[160];
                AmrDecoder.decode(decoderHandle, frame, outputBuffer);
                byte[] outputBytes = shortsToBytes(outputBuffer);
                pcmOutputStream.write(outputBytes);
            }

            byte[] outPut = pcmOutputStream.toByteArray();
            fileInputStream.close();
            pcmOutputStream.close();

            // The decoder handle is released in finally.
            return applySonicSpeed(outPut, num);

        } catch (Exception e) {
            // Reading and decoding failures end here; the later steps catch their own errors and
            // return an empty string instead.
            trackParams.put("errstate", "amrtopcm");
            trackParams.put("errmsg", e.getMessage());
        } finally {
            if (decoderHandle != 0) {
                AmrDecoder.exit(decoderHandle);
                decoderHandle = 0;
            }
            closeQuietly(fileInputStream);
            closeQuietly(pcmOutputStream);
        }
        return "";
    }


    /**
     * Speeds up 8 kHz mono PCM by num through SonicProcessor, keeping pitch, rate and volume at 1,
     * then hands the result to reencodeToAmr.
     */
    private String applySonicSpeed(byte[] pcmData, int num) throws FileNotFoundException {
        SonicProcessor sonicProcessor = new SonicProcessor(8000, 1);
        sonicProcessor.setSpeed((float) num);
        sonicProcessor.setPitch(1.0F);
        sonicProcessor.setRate(1.0F);
        sonicProcessor.setVolume(1.0F);
        sonicProcessor.setChordPitch(false);
        sonicProcessor.setQuality(0);

        // Input is fed in blocks of up to 320,000 bytes, a thousand 20 ms frames, and output is
        // drained through a buffer of the same size.
        byte[] buffer = new byte[320 * 1000];
        byte[] outBuffer = new byte[320 * 1000];

        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            inputStream = new ByteArrayInputStream(pcmData);
            outputStream = new ByteArrayOutputStream();
            int bytesRead;
            // When the input is exhausted read returns -1, so flush pushes out the remaining
            // samples and the outer loop ends after that last drain. Example: 500,000 bytes are
            // read as 320,000, then 180,000, then -1 triggers the flush.
            do {
                bytesRead = inputStream.read(buffer, 0, buffer.length);
                if (bytesRead <= 0) {
                    sonicProcessor.flush();
                } else {
                    sonicProcessor.putBytes(buffer, bytesRead);
                }

                int bytesProcessed;
                // Drains everything the processor has ready before more input goes in, stopping
                // when receiveBytes returns 0.
                do {
                    bytesProcessed = sonicProcessor.receiveBytes(outBuffer, outBuffer.length);
                    if (bytesProcessed > 0) {
                        byte[] output = new byte[bytesProcessed];
                        System.arraycopy(outBuffer, 0, output, 0, bytesProcessed);
                        outputStream.write(output);
                    }
                } while (bytesProcessed > 0);
            } while (bytesRead > 0);

            byte[] outPut = outputStream.toByteArray();
            inputStream.close();
            outputStream.close();

            return reencodeToAmr(outPut);

        } catch (Exception e) {
            trackParams.put("errstate", "sonic");
            trackParams.put("errmsg", e.getMessage());
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return "";
    }

    /**
     * Asks for audio/3gpp at 12,200 bit/s, the AMR-NB 12.2 kbit/s mode, which matches the frame
     * size convertAmr reads. The encoder yields raw frames without a file header.
     */
    private String reencodeToAmr(byte[] pcm8k) {
        MediaFormat encoderFormat = new MediaFormat();
        encoderFormat.setString(MediaFormat.KEY_MIME, "audio/3gpp");
        encoderFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 8000);
        encoderFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 12200);

        // findEncoderForFormat returns null when no regular codec can encode this format.
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        String encoderName = mcl.findEncoderForFormat(encoderFormat);
        if (encoderName != null) {
            MediaCodec encoder = null;
            try {
                encoder = MediaCodec.createByCodecName(encoderName);
                encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
            } catch (Exception e) {
                // A codec that failed to configure or start is released here before the empty
                // string is returned.
                if (encoder != null) {
                    encoder.release();
                }
                trackParams.put("errstate", "codec init");
                trackParams.put("errmsg", e.getMessage());
                return "";
            }
            if (encoder != null) {
                bufferInfo = new MediaCodec.BufferInfo();
            }
            codec = encoder;
        }

        ByteArrayOutputStream amrOutputStream = null;

        int length = pcm8k.length;

        try {
            amrOutputStream = new ByteArrayOutputStream();
            int pcmOffset = 0;
            // Feeds 320-byte chunks, and the last one may be shorter: 1,000 bytes go in as 320,
            // 320, 320 and 40.
            while (pcmOffset < length) {
                // Non-blocking; the loop drains ready output and spins until an input buffer frees up.
                int inputIndex = codec.dequeueInputBuffer(0);
                if (inputIndex < 0) {
                    drainEncoder(amrOutputStream, 0);
                    continue;
                }
                int chunkLen = Math.min(inputChunk.length, length - pcmOffset);
                System.arraycopy(pcm8k, pcmOffset, inputChunk, 0, chunkLen);

                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.put(inputChunk, 0, chunkLen);

                codec.queueInputBuffer(inputIndex, 0, chunkLen, 0, 0);
                pcmOffset += chunkLen;

                // Takes whatever output is ready without waiting. Negative info codes are skipped
                // without writing anything.
                drainEncoder(amrOutputStream, 0);
            }
            // The end-of-stream marker also needs an input buffer, so this waits for one the same
            // way, draining output in the meantime.
            int eosIndex;
            do {
                eosIndex = codec.dequeueInputBuffer(0);
                if (eosIndex < 0) {
                    drainEncoder(amrOutputStream, 0);
                }
            } while (eosIndex < 0);
            // An empty buffer carrying only the end-of-stream flag tells the encoder no more input
            // follows.
            codec.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // Blocks until the encoder has emitted its last frame.
            drainEncoder(amrOutputStream, -1);
            byte[] result = amrOutputStream.toByteArray();
            amrOutputStream.close();

            return writeAmrFile(result);

        } catch (Exception e) {
            trackParams.put("errstate", "pcm8k to arm8k");
            trackParams.put("errmsg", e.getMessage());
        } finally {
            closeQuietly(amrOutputStream);
            if (codec != null) {
                try {
                    // stop throws IllegalStateException when the codec is not in a state that
                    // allows it; release still runs and the field is cleared for the next call.
                    codec.stop();
                } catch (IllegalStateException e) {
                    // ignore
                }
                codec.release();
                codec = null;
            }
        }
        return "";
    }

    /**
     * Copies each ready encoded buffer into out. With timeout 0 it returns as soon as nothing is
     * ready; with -1 dequeueOutputBuffer waits indefinitely, so the loop ends only on the
     * end-of-stream flag.
     */
    private void drainEncoder(ByteArrayOutputStream out, long timeoutUs) {
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            }
            if (outputIndex < 0) {
                continue;
            }
            int outChunkLen = bufferInfo.size;
            if (outChunkLen > 0) {
                ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                outputBuffer.get(outputChunk, 0, outChunkLen);
                out.write(outputChunk, 0, outChunkLen);
            }
            // Every dequeued buffer, empty ones included, is handed back so the encoder does not
            // run out of output buffers.
            codec.releaseOutputBuffer(outputIndex, false);
            // Checked after the write and release, so the final buffer's data is already in out.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }


    /**
     * Returns the absolute path of the new file. A null file from createTempAmrFile makes
     * FileOutputStream throw, and that failure is reported as file create.
     */
    private String writeAmrFile(byte[] result) {
        File tempFile = createTempAmrFile(new File(outputDir));
        DataOutputStream dos = null;
        try {
            dos = openOutputStream(tempFile);
            dos.write(AMR_HEADER);
            dos.write(result);
            // Closing here flushes the buffered stream before the path is returned; closeQuietly
            // covers the failure path.
            dos.close();
            return tempFile.getAbsolutePath();
        } catch (Exception e) {
            trackParams.put("errstate", "file create");
            trackParams.put("errmsg", e.getMessage());
            return "";
        } finally {
            closeQuietly(dos);
        }
    }

    private DataOutputStream openOutputStream(File file) throws FileNotFoundException {
        return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    /**
     * The name is a random UUID with hyphens removed, 32 hex characters, plus .amr. An existing
     * file of that name is returned as is, and a failed createNewFile or an IOException gives
     * null.
     */
    private File createTempAmrFile(File outputDir) {
        String amrFileName = UUID.randomUUID().toString().replace("-", "");
        File amrFile = new File(outputDir, amrFileName + ".amr");
        if (amrFile.exists()) {
            return amrFile;
        }
        LogUtils2.log(new String[]{"AudioUploaderImpl -> ", "file name" + amrFileName + ":" + amrFile.getAbsolutePath() + System.currentTimeMillis()});
        try {
            return amrFile.createNewFile() ? amrFile : null;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Packs each 16-bit sample low byte first, so 160 samples become 320 bytes; null input gives
     * null.
     */
    public static byte[] shortsToBytes(short[] shorts) {
        if (shorts == null) {
            return null;
        }
        byte[] bytes = new byte[shorts.length * 2];
        ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .put(shorts);
        return bytes;
    }

    /**
     * Swallows IOException so cleanup in finally never replaces a result or an earlier error.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Divides fileSeconds by audioSeconds, rounded half-up to one decimal, and maps a quotient
     * near 1, 2, 3 or 4 to that integer, otherwise 0. Example: 118 over 60 rounds to 2.0 and gives
     * 2, while 150 over 60 is 2.5 and gives 0. audioSeconds must not be zero, since BigDecimal
     * division by zero throws.
     */
    public int calcSpeedRatio(long fileSeconds, long audioSeconds) {
        BigDecimal bigFileSeconds = BigDecimal.valueOf(fileSeconds);
        BigDecimal bigAudioSeconds = BigDecimal.valueOf(audioSeconds);

        BigDecimal result = bigFileSeconds.divide(
                bigAudioSeconds,
                1, // scale
                RoundingMode.HALF_UP
        );
        double num = result.floatValue();
        if (num > 0.9 && num < 1.1) {
            return 1;
        }
        if (num > 1.9 && num < 2.1) {
            return 2;
        }
        if (num > 2.9 && num < 3.1) {
            return 3;
        }
        if (num > 3.9 && num < 4.1) {
            return 4;
        }
        return 0;
    }

}
