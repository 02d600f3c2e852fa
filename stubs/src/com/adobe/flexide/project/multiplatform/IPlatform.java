/*
 * Stand-in for the host IDE's multi-platform API: a platform that projects can build for.
 */
package com.adobe.flexide.project.multiplatform;

import org.eclipse.core.runtime.IStatus;

public interface IPlatform
{
	String getPlatformId();

	String getName();

	IStatus validateProjectSettings(IMultiPlatformActionScriptProjectSettings settings);
}
