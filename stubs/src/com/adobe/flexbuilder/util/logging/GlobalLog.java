/*
 * Stand-in for the host IDE's multi-platform API: its global log, written to the Eclipse log of the bundle that holds it.
 */
package com.adobe.flexbuilder.util.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class GlobalLog
{
	public static void log(String message, Throwable t)
	{
		Bundle bundle = FrameworkUtil.getBundle(GlobalLog.class);
		if (bundle == null)
		{
			System.err.println(message + (t == null ? "" : ": " + t));
			return;
		}
		Platform.getLog(bundle).log(new Status(IStatus.ERROR, bundle.getSymbolicName(), message, t));
	}
}
