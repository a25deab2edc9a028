/*
 * Singleton that passes every Logger call to a delegate loaded once through ServiceFactory for
 * FloatWindowCallback. When the lookup yields null, checks answer false, paths answer null and log
 * does nothing. The instance is created on the first getInstance call through the holder class's
 * initialization.
 */
package com.didiglobal.driverfloatingwindows.log;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driverfloatingwindows.callback.FloatWindowCallback;

public final class ProxyLogger implements Logger
{

	/**
	 * Fixed when the singleton is built, so an implementation that becomes available later is
	 * never picked up.
	 */
	private final Logger delegate;

	private ProxyLogger()
	{
		this.delegate =  ServiceFactory.load(FloatWindowCallback.class).get();
	}

	public static final ProxyLogger getInstance()
	{
		return SingletonHolder.INSTANCE;
	}

	@Override
	public final boolean isEnabled()
	{
		return delegate != null ? delegate.isEnabled() : false;
	}

	@Override
	public final boolean isFileEnabled()
	{
		return delegate != null ? delegate.isFileEnabled() : false;
	}

	@Override
	public final String getLogDirectory()
	{
		return delegate != null ? delegate.getLogDirectory() : null;
	}

	@Override
	public String getLogFileName()
	{
		return delegate != null ? delegate.getLogFileName() : null;
	}

	@Override
	public void log(String tag, Object... args)
	{
		if (delegate != null)
		{
			// args goes on as the varargs array itself instead of being wrapped as a single
			// element.
			delegate.log(tag, args);
		}
	}

	// Custom views (tips cards) follow the same switch as the icon.
	public boolean isCustomViewEnabled()
	{
		return isEnabled();
	}

	@Override
	public boolean isConsoleEnabled()
	{
		return delegate != null ? delegate.isConsoleEnabled() : false;
	}


	/**
	 * The JVM initializes this holder only when getInstance first reads INSTANCE, which creates
	 * exactly one ProxyLogger.
	 */
	private static final class SingletonHolder
	{
		static final ProxyLogger INSTANCE = new ProxyLogger();
	}
}
