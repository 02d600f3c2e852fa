/*
 * Stand-in for the host IDE's multi-platform API: the settings of a build target for one platform.
 */
package com.adobe.flexide.project.multiplatform;

import com.adobe.flexbuilder.project.air.IMutableApolloBuildTargetSettings;

public interface IMutableMultiPlatformBuildTargetSettings extends IMutableApolloBuildTargetSettings
{
	IPlatform getPlatform();
}
