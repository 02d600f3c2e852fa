package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Runs one of the SDK's command-line tools. A tool that fails prints "error: message" and exits non-zero.
 */
public class SDKTool
{
	public static final String DEPLOY_TOOL = "blackberry-deploy"; //$NON-NLS-1$

	private SDKTool()
	{
	}

	/**
	 * Returns what the tool printed, trimmed; a failure is a CoreException with the tool's message.
	 */
	public static String run(IPath toolPath, String tool, String... args) throws CoreException
	{
		if (toolPath == null)
		{
			throw new CoreException(BlackBerryTabletPlugin.createStatus("No BlackBerry Tablet OS SDK is configured.")); //$NON-NLS-1$
		}
		List<String> command = new ArrayList<String>();
		command.add(toolPath.append(tool).toOSString());
		command.addAll(Arrays.asList(args));
		try
		{
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (process.waitFor() != 0)
			{
				throw new CoreException(BlackBerryTabletPlugin.createStatus(output.replaceFirst("^error: ", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return output;
		}
		catch (IOException e)
		{
			throw new CoreException(BlackBerryTabletPlugin.createStatus(e.getMessage()));
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new CoreException(BlackBerryTabletPlugin.createStatus(e.getMessage()));
		}
	}
}
