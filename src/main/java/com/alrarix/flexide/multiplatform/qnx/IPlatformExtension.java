package com.alrarix.flexide.multiplatform.qnx;

import com.adobe.flexbuilder.project.air.IApplicationXMLModelWriter;
import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IPlatformPermissions;

import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * Hooks the platform calls while a project for it is created.
 */
public interface IPlatformExtension
{
	/**
	 * Called when the project's application descriptor is written, with the permissions chosen for the platform.
	 */
	IStatus onApplicationDescriptorCreation(IMultiPlatformActionScriptProject project, IApplicationXMLModelWriter appXmlModelWriter,
			List<IPlatformPermissions> selectedPermissions, Object additionalData);

	/**
	 * Called once the project has been created.
	 */
	IStatus onProjectCreation(IMultiPlatformActionScriptProject project);
}
