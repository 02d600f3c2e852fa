/*
 * Stand-in for the host IDE's multi-platform API: multi-platform project settings that can be changed and saved.
 */
package com.adobe.flexide.project.multiplatform;

import com.adobe.flexbuilder.project.air.IMutableApolloActionScriptProjectSettings;

public interface IMutableMultiPlatformActionScriptProjectSettings extends IMultiPlatformActionScriptProjectSettings, IMutableApolloActionScriptProjectSettings
{
}
