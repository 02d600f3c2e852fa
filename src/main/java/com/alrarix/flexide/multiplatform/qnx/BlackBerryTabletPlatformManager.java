/*
 * A single shared manager answers the SDK's base path and tool path by asking the SDK registry for
 * the BlackBerry Tablet SDK kind on every call, so it keeps no state of its own and reflects the
 * registry's current answer.
 */
package com.alrarix.flexide.multiplatform.qnx;

import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;

import org.eclipse.core.runtime.IPath;

/**
 * Gives the paths of the BlackBerry Tablet SDK in use, or null when there is none.
 */
public class BlackBerryTabletPlatformManager
{
	private static final BlackBerryTabletPlatformManager manager = new BlackBerryTabletPlatformManager();

	public static BlackBerryTabletPlatformManager getManager()
	{
		return manager;
	}

	public String getBlackBerryTabletSDKPath()
	{
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
		// The base path is converted to the operating system's separator form; with no SDK both
		// getters return null.
		return sdk == null ? null : sdk.getBasePath().toOSString();
	}

	public IPath getBlackBerryTabletSDKToolPath()
	{
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null);
		return sdk == null ? null : sdk.getToolPath();
	}
}
