/*
 * Stand-in for the host IDE's multi-platform API: a permission an application of a platform can ask for.
 */
package com.adobe.flexide.project.multiplatform;

public interface IPlatformPermissions extends Cloneable
{
	String[] getPermissionIDs();

	String getName();

	boolean isEnabled();

	void setEnabled(boolean enabled);

	IPlatformPermissions clone();
}
