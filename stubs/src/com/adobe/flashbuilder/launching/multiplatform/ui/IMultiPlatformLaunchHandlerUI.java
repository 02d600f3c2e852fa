/*
 * Stand-in for the host IDE's multi-platform API: a platform's part of the launch configuration tab.
 */
package com.adobe.flashbuilder.launching.multiplatform.ui;

import com.adobe.flexide.launching.multiplatform.IMultiPlatformLaunchConfiguration;
import com.adobe.flexide.launching.multiplatform.IMultiPlatformLaunchConfigurationWorkingCopy;
import com.adobe.flexide.launching.multiplatform.launchhandlers.IMultiPlatformLaunchHandler;
import com.adobe.flexide.project.multiplatform.IPlatform;

import org.eclipse.swt.widgets.Composite;

public interface IMultiPlatformLaunchHandlerUI
{
	void createLaunchHandlerUI(Composite parent, IMultiPlatformLaunchConfiguration configuration, String launchMode);

	void initialize(IMultiPlatformLaunchConfiguration configuration);

	void updateUI(IPlatform platform, IMultiPlatformLaunchHandler launchHandler);

	void applySettings(IMultiPlatformLaunchConfigurationWorkingCopy configuration);

	void dispose();
}
