/*
 * Stand-in for the host IDE's multi-platform API: a launch configuration that can be changed.
 */
package com.adobe.flexide.launching.multiplatform;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface IMultiPlatformLaunchConfigurationWorkingCopy extends IMultiPlatformLaunchConfiguration
{
	ILaunchConfigurationWorkingCopy getLaunchConfiguration();
}
