/*
 * A stateless single instance that gives the platform's instance-scope preference node, keyed by
 * this plug-in id, and builds error statuses with that same id.
 */
package com.alrarix.flexide.multiplatform.qnx;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The platform core: its instance preferences and its statuses.
 */
public class BlackBerryTabletPlugin
{
	public static final String PLUGIN_ID = "com.alrarix.flexide.multiplatform.qnx"; //$NON-NLS-1$

	private static final BlackBerryTabletPlugin plugin = new BlackBerryTabletPlugin();

	private BlackBerryTabletPlugin()
	{
	}

	public static BlackBerryTabletPlugin getDefault()
	{
		return plugin;
	}

	public IEclipsePreferences getPreferenceStore()
	{
		// The instance-scope node holds workspace-wide settings, such as the SDK preferences
		// BlackBerryTabletAIRSDKProvider reads and writes.
		return InstanceScope.INSTANCE.getNode(PLUGIN_ID);
	}

	public static IStatus createStatus(String message)
	{
		// The severity is always ERROR and no exception is attached.
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}
}
