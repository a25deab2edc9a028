/*
 * Text log message whose private fields are set only through its Builder, which copies each value
 * into a new instance. On every call, getMessage optionally applies String.format with the args.
 * When formatting is enabled and the text is non-empty, it then wraps the text with level, time,
 * file:line, tag, extras and process ids. getBytes is unsupported, so this type is read only as
 * text.
 */
package com.didi.sdk.logging.message;

import android.text.TextUtils;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.util.LogFormatter;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 日志文本格式
 */
public class TextLogMessage extends LogMessage {

    private String message;
    private Date time;
    private String tag;
    private String threadName;
    private Object[] args;
    private boolean formatEnabled;
    /**
     * build() overwrites this default with the builder's value, which is null unless setFileName
     * was called; a null then prints as "null" in the header.
     */
    private String fileName = "";
    private int line;
    private int pid;
    private Map<?, ?> extras;

    @Override
    public String getMessage() {
        String logMsg = message;
        // Formatting runs only when enabled and args are non-empty; any exception, such as a
        // mismatched format specifier, is swallowed and the unformatted message is kept.
        if (formatEnabled && args != null && args.length > 0) {
            try {
                logMsg = String.format(Locale.getDefault(), message, args);
            } catch (Exception e) {
            }
        }
        if (formatEnabled && !TextUtils.isEmpty(logMsg)) {
            StringBuilder builder = new StringBuilder();
            builder.append("[").append(level.name).append("]")
                   .append("[").append(LogFormatter.formatTime(time)).append("]")
                   .append("[").append(fileName).append(":").append(line).append("]")
                   .append("[").append(tag).append("]")
                   .append("||msg=").append(logMsg)
                   .append("||");
            // Extras appear as Map.toString() directly after the "||" with no separator; when
            // extras are null they are left out.
            if(extras != null){
                builder.append(extras.toString());
            }
            // The first id is the process rendering the message; the second is the pid given to
            // the Builder, which is 0 if it was never set.
            builder.append("[").append(android.os.Process.myPid()).append("-")
                   .append(pid).append("]");
            logMsg = builder.toString();
        }
        return logMsg;
    }
    
    @Override
    public String getTag() {
        // A null tag becomes "" for callers, though getMessage prints the raw field.
        return tag == null ? "" : tag;
    }

    @Override
    public byte[] getBytes() {
        throw new UnsupportedOperationException();
    }

    /**
     * 日志构造器
     */
    public static final class Builder {
        private String message;
        private Date time;
        private Level level;
        private String tag;
        private String threadName;
        private int pid;
        private Object[] args;
        /**
         * Defaults to true, so messages get the bracketed header unless the caller turns
         * formatting off.
         */
        private boolean formatEnabled = true;
        private String fileName;
        private int line;
        private Map<?, ?> extras;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLevel(Level level){
            this.level = level;
            return this;
        }

        public Builder setArgs(Object[] args) {
            this.args = args;
            return this;
        }

        public Builder setTime(Date time) {
            this.time = time;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Builder setThreadName(String threadName) {
            this.threadName = threadName;
            return this;
        }

        public Builder setFormatEnabled(boolean formatEnabled) {
            this.formatEnabled = formatEnabled;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder setExtras(Map<?, ?> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new message; the args array and the extras map are assigned by
         * reference, not copied.
         */
        public TextLogMessage build() {
            TextLogMessage logMessage = new TextLogMessage();
            logMessage.time = this.time;
            logMessage.level = this.level;
            logMessage.pid = this.pid;
            logMessage.message = this.message;
            logMessage.tag = this.tag;
            logMessage.threadName = this.threadName;
            logMessage.args = this.args;
            logMessage.formatEnabled = this.formatEnabled;
            logMessage.fileName = this.fileName;
            logMessage.line = this.line;
            logMessage.extras = this.extras;
            return logMessage;
        }
    }
}
