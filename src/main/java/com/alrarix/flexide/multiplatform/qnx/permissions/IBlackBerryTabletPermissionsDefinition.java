package com.alrarix.flexide.multiplatform.qnx.permissions;

import com.adobe.flexide.project.multiplatform.IMultiPlatformActionScriptProject;
import com.adobe.flexide.project.multiplatform.IPlatformPermissions;

import java.util.List;

/**
 * The permissions a BlackBerry Tablet OS application can ask for, and those a project asks for.
 */
public interface IBlackBerryTabletPermissionsDefinition
{
	IBlackBerryTabletPermissionsDefinition INSTANCE = new BlackBerryTabletPermissionsDefinition();

	/**
	 * Every permission of the platform, enabled when the project asks for it.
	 */
	List<IPlatformPermissions> getProjectPermissions(IMultiPlatformActionScriptProject project);

	/**
	 * Stores which of these permissions the project asks for.
	 */
	void persistPermissions(IMultiPlatformActionScriptProject project, List<IPlatformPermissions> permissions);
}
