package com.alrarix.flexide.multiplatform.qnx.sdk;

import com.adobe.flexbuilder.util.logging.GlobalLog;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.tools.bbt.core.sdk.BlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Chooses the BlackBerry Tablet SDK in use: the latest SDK installed in the folder named by the environment variable
 * BBT_SDKS_DIR, or the path set by the user, as the preference use_latest_installed_sdk says.
 */
public class BlackBerryTabletAIRSDKProvider
{
	public static final String USE_LATEST_INSTALLED_SDK = "com.alrarix.flexide.multiplatform.qnx.use_latest_installed_sdk"; //$NON-NLS-1$
	public static final String SDK_PATH = "com.alrarix.flexide.multiplatform.qnx.sdk_path"; //$NON-NLS-1$
	public static final String INSTALLED_SDKS_VARIABLE = "BBT_SDKS_DIR"; //$NON-NLS-1$

	private BlackBerryTabletAIRSDKProvider()
	{
	}

	/**
	 * Validates the path as a BlackBerry Tablet SDK and, when it is one, makes it the SDK that is used while the latest
	 * installed one is not.
	 */
	public static IStatus setBlackBerryTabletSDKPath(String path)
	{
		IStatus status = new BlackBerryTabletSDKDescriptor(new Path(path)).getValidator().validate();
		if (status.isOK())
		{
			IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
			preferences.put(SDK_PATH, path);
			try
			{
				preferences.flush();
			}
			catch (BackingStoreException e)
			{
				GlobalLog.log("Error saving preferences", e); //$NON-NLS-1$
			}
		}
		return status;
	}

	/**
	 * The SDK in use, or null when none is installed or set.
	 */
	public static IBlackBerryTabletSDKDescriptor getSDK()
	{
		IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
		if (preferences.getBoolean(USE_LATEST_INSTALLED_SDK, true))
		{
			return getLatestInstalledSDK();
		}
		String path = preferences.get(SDK_PATH, null);
		return path == null ? null : new BlackBerryTabletSDKDescriptor(new Path(path));
	}

	/**
	 * The valid SDK of the highest version in the installed-SDKs folder.
	 */
	public static BlackBerryTabletSDKDescriptor getLatestInstalledSDK()
	{
		String folder = System.getenv(INSTALLED_SDKS_VARIABLE);
		File[] candidates = folder == null ? null : new File(folder).listFiles(File::isDirectory);
		BlackBerryTabletSDKDescriptor latest = null;
		for (File candidate : candidates == null ? new File[0] : candidates)
		{
			BlackBerryTabletSDKDescriptor sdk = new BlackBerryTabletSDKDescriptor(new Path(candidate.getAbsolutePath()));
			if (sdk.getValidator().validate().isOK() && (latest == null || sdk.getVersion().compareTo(latest.getVersion()) > 0))
			{
				latest = sdk;
			}
		}
		return latest;
	}
}
