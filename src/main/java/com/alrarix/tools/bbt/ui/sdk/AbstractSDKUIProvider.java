package com.alrarix.tools.bbt.ui.sdk;

import org.eclipse.swt.widgets.Shell;

/**
 * Opens the IDE's configuration UI for targets, the SDK and signing. The plug-in registers its provider when it starts.
 */
public abstract class AbstractSDKUIProvider
{
	private static AbstractSDKUIProvider provider;

	public static AbstractSDKUIProvider getProvider()
	{
		return provider;
	}

	public static void setProvider(AbstractSDKUIProvider sdkUIProvider)
	{
		provider = sdkUIProvider;
	}

	/**
	 * @param usePreferencePage true for the preference page alone, false for a standalone dialog
	 */
	public abstract void openTargetConfigurationUI(Shell parent, boolean usePreferencePage);

	public abstract void openSDKConfigurationUI(Shell parent, boolean usePreferencePage);

	public abstract void openSigningConfigurationUI(Shell parent, boolean usePreferencePage);
}
