package com.alrarix.flexide.multiplatform.qnx.launching;

import com.adobe.flexide.launching.multiplatform.launchhandlers.IMultiPlatformLaunchHandler;

/**
 * The platform's handler for launching on a device.
 */
public class QnxOnDeviceLaunchHandler implements IMultiPlatformLaunchHandler
{
	public static final String PLATFORM_ID = "com.alrarix.flexide.multiplatform.qnx.platform"; //$NON-NLS-1$

	public String getPlatformId()
	{
		return PLATFORM_ID;
	}
}
