/*
 * Stand-in for the host IDE's multi-platform API: a project that builds an AIR application.
 */
package com.adobe.flexbuilder.project.air;

import org.eclipse.core.resources.IProject;

public interface IAIRBasedProject
{
	IProject getProject();
}
