/*
 * Stand-in for the host IDE's multi-platform API: an ActionScript project.
 */
package com.adobe.flexbuilder.project.actionscript;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;

public interface IActionScriptProject
{
	IProject getProject();

	IContainer getOutputContainer();
}
