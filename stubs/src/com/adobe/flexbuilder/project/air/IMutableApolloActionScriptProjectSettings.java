/*
 * Stand-in for the host IDE's multi-platform API: project settings that can be changed and saved.
 */
package com.adobe.flexbuilder.project.air;

import org.eclipse.core.runtime.CoreException;

public interface IMutableApolloActionScriptProjectSettings
{
	IMutableApolloBuildTargetSettings getBuildTargetSettings(String buildTarget);

	void setBuildTargetSettings(String buildTarget, IMutableApolloBuildTargetSettings settings);

	void save() throws CoreException;
}
