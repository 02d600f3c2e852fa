package com.alrarix.tools.bbt.core.packaging;

import com.alrarix.tools.bbt.core.sdk.SDKTool;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.Version;

/**
 * The SDK's packager of AIR applications into .bar files.
 */
public class AirBarPackagerTool
{
	public static final String TOOL = "blackberry-airpackager"; //$NON-NLS-1$

	/**
	 * The first packager version that can bundle the AIR runtime with the application.
	 */
	private static final Version CAPTIVE_RUNTIME_VERSION = new Version(2, 0, 0);

	private final IPath toolPath;

	public AirBarPackagerTool(IPath toolPath)
	{
		this.toolPath = toolPath;
	}

	public Version getVersion() throws CoreException
	{
		return Version.parseVersion(SDKTool.run(toolPath, TOOL, "-version")); //$NON-NLS-1$
	}

	public boolean supportsCaptiveRuntime()
	{
		try
		{
			return getVersion().compareTo(CAPTIVE_RUNTIME_VERSION) >= 0;
		}
		catch (CoreException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
