package com.alrarix.flexide.multiplatform.qnx.launching;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Raised when the application needs an AIR runtime the device does not have. Its handler asks whether to package the
 * runtime with the application.
 */
public class MismatchedAIRRuntimeStatus extends Status
{
	public static final int CODE = 1001;

	public MismatchedAIRRuntimeStatus(String message)
	{
		super(IStatus.INFO, BlackBerryTabletPlugin.PLUGIN_ID, CODE, message, null);
	}

	/**
	 * The application and the runtime it needs, handed to the status handler as its source.
	 */
	public static class UnsupportedAIRRuntimeInfo
	{
		private final String application;
		private final String runtime;

		public UnsupportedAIRRuntimeInfo(String application, String runtime)
		{
			this.application = application;
			this.runtime = runtime;
		}

		public String getApplication()
		{
			return application;
		}

		public String getRuntime()
		{
			return runtime;
		}
	}
}
