/*
 * Switches, file settings and sink for log output. ProxyLogger forwards every call to an
 * implementation of this interface.
 */
package com.didiglobal.driverfloatingwindows.log;

public interface Logger
{

	public abstract boolean isEnabled();

	public abstract boolean isFileEnabled();

	public abstract String getLogDirectory();

	public abstract String getLogFileName();

	public abstract void log(String tag, Object... args);

	public abstract boolean isConsoleEnabled();
}
