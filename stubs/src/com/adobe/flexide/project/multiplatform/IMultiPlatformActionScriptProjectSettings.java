/*
 * Stand-in for the host IDE's multi-platform API: the settings of a multi-platform project.
 */
package com.adobe.flexide.project.multiplatform;

public interface IMultiPlatformActionScriptProjectSettings
{
	IPlatform[] getPlatforms();
}
