/*
 * Describes one playable item. Each constructor fixes the data type and fills only the matching
 * payload, so getDataType tells which getter holds the content; the other getters return null, or
 * 0 for getRaw. A list's entries are further PlayData, which may be lists themselves.
 */
package com.didichuxing.driver.sdk.tts;

import java.io.File;
import java.util.List;

/**
 * One thing to play: a text to speak, audio bytes, a raw resource, an audio file, or a list of
 * these played in turn.
 */
public final class PlayData {

    public enum DataType {
        /**
         * Each value equals the constant's position, 0 through 4.
         */
        DATA_TYPE_TXT(0),
        DATA_TYPE_BYTE(1),
        DATA_TYPE_RAW(2),
        DATA_TYPE_FILE(3),
        DATA_TYPE_LIST(4);

        private final int value;

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final DataType dataType;
    private String text;
    /**
     * Kept and returned as the same array the caller passed, so changes to that array show here.
     */
    private byte[] bytes;
    private int raw;
    private File file;
    private List<PlayData> dataList;

    public PlayData(String text) {
        this.dataType = DataType.DATA_TYPE_TXT;
        this.text = text;
    }

    public PlayData(byte[] bytes) {
        this.dataType = DataType.DATA_TYPE_BYTE;
        this.bytes = bytes;
    }

    public PlayData(int raw) {
        this.dataType = DataType.DATA_TYPE_RAW;
        this.raw = raw;
    }

    public PlayData(File file) {
        this.dataType = DataType.DATA_TYPE_FILE;
        this.file = file;
    }

    public PlayData(List<PlayData> dataList) {
        this.dataType = DataType.DATA_TYPE_LIST;
        this.dataList = dataList;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getText() {
        return text;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getRaw() {
        return raw;
    }

    public File getFile() {
        return file;
    }

    public List<PlayData> getDataList() {
        return dataList;
    }
}
