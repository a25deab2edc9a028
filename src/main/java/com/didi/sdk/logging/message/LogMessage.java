/*
 * Base for log messages: subclasses supply the text, tag or byte form, and may throw for forms
 * they lack.
 */
package com.didi.sdk.logging.message;

import com.didi.sdk.logging.Level;

/**
 * 日志信息表面类
 */
public abstract class LogMessage {
	//日志等级
    protected Level level;

    //获取日志内容
    public abstract String getMessage();

    //日志标签
    public abstract String getTag();

    //日志字节码
    public abstract byte[] getBytes();

    public Level getLevel() {
        return this.level;
    }
}
