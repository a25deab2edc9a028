/*
 * Log message that carries only raw bytes. Its text accessors throw UnsupportedOperationException,
 * so callers must read it through getBytes.
 */
package com.didi.sdk.logging.message;

/**
 * 日志字节码
 */
public class ByteLogMessage  extends LogMessage{
    private byte[] data;

    @Override
    public String getMessage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTag() {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    public ByteLogMessage(byte[] data) {
        this.data = data;
    }
}
