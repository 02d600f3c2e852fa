/*
 * Stand-in for the host IDE's multi-platform API: its multi-platform launch configuration, over an Eclipse launch
 * configuration of the type TYPE_ID (registered in plugin.xml).
 */
package com.adobe.flexide.launching.multiplatform;

import com.adobe.flexbuilder.project.actionscript.IActionScriptProject;
import com.adobe.flexide.launching.multiplatform.launchhandlers.IMultiPlatformLaunchHandler;
import com.adobe.flexide.project.multiplatform.IPlatform;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class MultiPlatformLaunchConfiguration implements IMultiPlatformLaunchConfigurationWorkingCopy
{
	public static final String TYPE_ID = "com.adobe.flexide.launching.multiplatform.launchConfigurationType";

	private final ILaunchConfigurationWorkingCopy launchConfiguration;
	private final IActionScriptProject project;
	private final IPlatform platform;
	private final IMultiPlatformLaunchHandler launchHandler;
	private final IFile application;

	public MultiPlatformLaunchConfiguration(ILaunchConfigurationWorkingCopy launchConfiguration, IActionScriptProject project, IPlatform platform,
			IMultiPlatformLaunchHandler launchHandler, IFile application)
	{
		this.launchConfiguration = launchConfiguration;
		this.project = project;
		this.platform = platform;
		this.launchHandler = launchHandler;
		this.application = application;
	}

	public IPlatform getPlatform()
	{
		return platform;
	}

	public IMultiPlatformLaunchHandler getLaunchHandler()
	{
		return launchHandler;
	}

	public IActionScriptProject getProject()
	{
		return project;
	}

	public IFile getApplication()
	{
		return application;
	}

	public ILaunchConfigurationWorkingCopy getLaunchConfiguration()
	{
		return launchConfiguration;
	}
}
