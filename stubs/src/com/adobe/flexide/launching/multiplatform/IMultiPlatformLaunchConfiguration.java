/*
 * Stand-in for the host IDE's multi-platform API: a launch configuration of a multi-platform project.
 */
package com.adobe.flexide.launching.multiplatform;

import com.adobe.flexbuilder.project.actionscript.IActionScriptProject;
import com.adobe.flexide.launching.multiplatform.launchhandlers.IMultiPlatformLaunchHandler;
import com.adobe.flexide.project.multiplatform.IPlatform;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface IMultiPlatformLaunchConfiguration
{
	IPlatform getPlatform();

	IMultiPlatformLaunchHandler getLaunchHandler();

	IActionScriptProject getProject();

	IFile getApplication();

	ILaunchConfiguration getLaunchConfiguration();
}
