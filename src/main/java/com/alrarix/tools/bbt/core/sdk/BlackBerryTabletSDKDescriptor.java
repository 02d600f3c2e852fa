/*
 * Describes one SDK folder. It derives the tool folder and the version from the folder path,
 * checks that the folder exists and that each tool in TOOLS is executable, and hands out a
 * packager and a signer bound to the tool folder. Nothing is cached; each call recomputes from the
 * path.
 */
package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.tools.bbt.core.packaging.AirBarPackagerTool;
import com.alrarix.tools.bbt.core.signing.BarSigner;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Version;

/**
 * An SDK folder. Its tools are in bin/; its version is the end of the folder's name, as in blackberry-tablet-sdk-2.1.0.
 */
public class BlackBerryTabletSDKDescriptor implements IBlackBerryTabletSDKDescriptor
{
	public static final String[] TOOLS = { AirBarPackagerTool.TOOL, BarSigner.TOOL, BarSigner.DEBUG_TOKEN_TOOL, SDKTool.DEPLOY_TOOL };

	private final IPath basePath;

	public BlackBerryTabletSDKDescriptor(IPath basePath)
	{
		this.basePath = basePath;
	}

	public IPath getBasePath()
	{
		return basePath;
	}

	public IPath getToolPath()
	{
		return basePath.append("bin"); //$NON-NLS-1$
	}

	/**
	 * The version in the folder's name, or 0.0.0 when it has none.
	 */
	public Version getVersion()
	{
		String name = basePath.lastSegment();
		try
		{
			// Parses the text after the last hyphen; for blackberry-tablet-sdk-2.1.0 that is
			// 2.1.0. A name with no hyphen gives lastIndexOf -1, so the whole name is parsed, and
			// text that does not parse yields 0.0.0.
			return Version.parseVersion(name.substring(name.lastIndexOf('-') + 1));
		}
		catch (IllegalArgumentException e)
		{
			return Version.emptyVersion;
		}
	}

	public IValidator getValidator()
	{
		return new IValidator()
		{
			public IStatus validate()
			{
				// The checks run in order and the first failure is reported: empty path, missing
				// folder, then the first tool in TOOLS that is not executable.
				if (basePath.isEmpty())
				{
					return BlackBerryTabletPlugin.createStatus("Enter the location of the BlackBerry Tablet OS SDK."); //$NON-NLS-1$
				}
				if (!basePath.toFile().isDirectory())
				{
					return BlackBerryTabletPlugin.createStatus(NLS.bind("The folder {0} does not exist.", basePath.toOSString())); //$NON-NLS-1$
				}
				for (String tool : TOOLS)
				{
					if (!getToolPath().append(tool).toFile().canExecute())
					{
						return BlackBerryTabletPlugin.createStatus(NLS.bind("{0} is not a BlackBerry Tablet OS SDK: bin/{1} is missing.", basePath.toOSString(), tool)); //$NON-NLS-1$
					}
				}
				return Status.OK_STATUS;
			}
		};
	}

	public AirBarPackagerTool getBarPackager()
	{
		return new AirBarPackagerTool(getToolPath());
	}

	public BarSigner getBarSigner()
	{
		return new BarSigner(getToolPath());
	}
}
