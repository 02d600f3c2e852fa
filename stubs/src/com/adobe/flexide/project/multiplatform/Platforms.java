/*
 * Stand-in for the host IDE's multi-platform API: its registry of platforms, read from the extension point
 * com.alrarix.flashbuilder.multiplatform.qnx.ui.platforms (elements <platform id name packagingUI launchHandler
 * launchHandlerUI permissionsUI aneHandler extension/>, each part a class name).
 */
package com.adobe.flexide.project.multiplatform;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class Platforms
{
	public static final String EXTENSION_POINT = "com.alrarix.flashbuilder.multiplatform.qnx.ui.platforms";

	private Platforms()
	{
	}

	private static IConfigurationElement find(String id)
	{
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
		{
			if (element.getAttribute("id").equals(id))
			{
				return element;
			}
		}
		return null;
	}

	/**
	 * Null when no platform has this id.
	 */
	public static IPlatform getPlatform(String id)
	{
		IConfigurationElement element = find(id);
		if (element == null)
		{
			return null;
		}
		return new IPlatform()
		{
			public String getPlatformId()
			{
				return id;
			}

			public String getName()
			{
				return element.getAttribute("name");
			}

			public IStatus validateProjectSettings(IMultiPlatformActionScriptProjectSettings settings)
			{
				return Status.OK_STATUS;
			}
		};
	}

	/**
	 * A new instance of the platform's part named by the attribute, or null when the platform has none.
	 */
	public static Object createPart(String platformId, String attribute) throws CoreException
	{
		IConfigurationElement element = find(platformId);
		return element == null || element.getAttribute(attribute) == null ? null : element.createExecutableExtension(attribute);
	}
}
