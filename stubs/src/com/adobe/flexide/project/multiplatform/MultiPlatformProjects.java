/*
 * Stand-in for the host IDE's multi-platform API: its project model. A project's platforms and the settings of its
 * build targets (one per platform, named by the platform id) are kept in the project's preferences, node
 * com.adobe.flexide.project.multiplatform: key "platforms" (comma list) and keys "<build target>.<setting>".
 */
package com.adobe.flexide.project.multiplatform;

import com.adobe.flexbuilder.project.air.IMutableApolloBuildTargetSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class MultiPlatformProjects
{
	private static final String NODE = "com.adobe.flexide.project.multiplatform";
	private static final String PLATFORMS = "platforms";

	private MultiPlatformProjects()
	{
	}

	private static IEclipsePreferences preferences(IProject project)
	{
		return new ProjectScope(project).getNode(NODE);
	}

	/**
	 * Makes the project a multi-platform project for these platforms.
	 */
	public static IMultiPlatformActionScriptProject create(IProject project, String... platformIds) throws CoreException
	{
		IEclipsePreferences preferences = preferences(project);
		preferences.put(PLATFORMS, String.join(",", platformIds));
		flush(preferences);
		return get(project);
	}

	/**
	 * Null when the project is not a multi-platform project.
	 */
	public static IMultiPlatformActionScriptProject get(IProject project)
	{
		if (!project.isOpen() || preferences(project).get(PLATFORMS, null) == null)
		{
			return null;
		}
		return new IMultiPlatformActionScriptProject()
		{
			public IProject getProject()
			{
				return project;
			}

			public IContainer getOutputContainer()
			{
				// The output folder is always bin-debug in this stub, whatever the project's build
				// path says, while in the host IDE it is a project setting.
				return project.getFolder("bin-debug");
			}

			public IMultiPlatformActionScriptProjectSettings getMultiPlatformProjectSettings()
			{
				return new Settings(project);
			}

			public IMutableMultiPlatformActionScriptProjectSettings getMultiPlatformProjectSettingsClone()
			{
				return new Settings(project);
			}
		};
	}

	private static void flush(IEclipsePreferences preferences) throws CoreException
	{
		try
		{
			preferences.flush();
		}
		catch (BackingStoreException e)
		{
			throw new CoreException(new Status(IStatus.ERROR, NODE, e.getMessage(), e));
		}
	}

	/**
	 * The settings read from the project's preferences; changes stay in memory until save.
	 */
	private static class Settings implements IMutableMultiPlatformActionScriptProjectSettings
	{
		private final IProject project;
		private final Map<String, BuildTargetSettings> buildTargets = new HashMap<String, BuildTargetSettings>();

		Settings(IProject project)
		{
			this.project = project;
		}

		public IPlatform[] getPlatforms()
		{
			List<IPlatform> platforms = new ArrayList<IPlatform>();
			for (String id : preferences(project).get(PLATFORMS, "").split(","))
			{
				IPlatform platform = Platforms.getPlatform(id);
				if (platform != null)
				{
					platforms.add(platform);
				}
			}
			return platforms.toArray(new IPlatform[0]);
		}

		public IMutableApolloBuildTargetSettings getBuildTargetSettings(String buildTarget)
		{
			return buildTargets.computeIfAbsent(buildTarget, target -> new BuildTargetSettings(project, target));
		}

		public void setBuildTargetSettings(String buildTarget, IMutableApolloBuildTargetSettings settings)
		{
			buildTargets.put(buildTarget, (BuildTargetSettings)settings);
		}

		public void save() throws CoreException
		{
			IEclipsePreferences preferences = preferences(project);
			for (Map.Entry<String, BuildTargetSettings> buildTarget : buildTargets.entrySet())
			{
				for (Map.Entry<String, String> setting : buildTarget.getValue().values.entrySet())
				{
					preferences.put(buildTarget.getKey() + '.' + setting.getKey(), setting.getValue());
				}
			}
			flush(preferences);
		}
	}

	/**
	 * A build target's settings: the saved ones, overlaid with the changes made to this copy.
	 */
	static class BuildTargetSettings implements IMutableMultiPlatformBuildTargetSettings
	{
		private final IProject project;
		private final String buildTarget;
		final Map<String, String> values = new HashMap<String, String>();

		BuildTargetSettings(IProject project, String buildTarget)
		{
			this.project = project;
			this.buildTarget = buildTarget;
		}

		public boolean getBooleanSetting(String key)
		{
			return Boolean.parseBoolean(getStringSetting(key));
		}

		public String getStringSetting(String key)
		{
			String value = values.get(key);
			return value != null ? value : preferences(project).get(buildTarget + '.' + key, null);
		}

		public void setBooleanSetting(String key, boolean value)
		{
			values.put(key, Boolean.toString(value));
		}

		public void setStringSetting(String key, String value)
		{
			values.put(key, value);
		}

		public IPlatform getPlatform()
		{
			return Platforms.getPlatform(buildTarget);
		}
	}
}
