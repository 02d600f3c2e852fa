/*
 * Stand-in for the host IDE's multi-platform API: an ActionScript project that builds for several platforms.
 */
package com.adobe.flexide.project.multiplatform;

import com.adobe.flexbuilder.project.actionscript.IActionScriptProject;
import com.adobe.flexbuilder.project.air.IAIRBasedProject;

import org.eclipse.core.resources.IProject;

public interface IMultiPlatformActionScriptProject extends IActionScriptProject, IAIRBasedProject
{
	IProject getProject();

	IMultiPlatformActionScriptProjectSettings getMultiPlatformProjectSettings();

	/**
	 * A copy of the settings; its changes reach the project when it is saved.
	 */
	IMutableMultiPlatformActionScriptProjectSettings getMultiPlatformProjectSettingsClone();
}
