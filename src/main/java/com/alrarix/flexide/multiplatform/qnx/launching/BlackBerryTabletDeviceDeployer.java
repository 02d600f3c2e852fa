/*
 * Installs or removes a .bar package on a device by running the SDK's deploy tool with one action
 * flag, the device's hostname and password, and the package path. The tool is found through the
 * platform manager on each call, and the progress monitor is opened and closed around every run.
 */
package com.alrarix.flexide.multiplatform.qnx.launching;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlatformManager;
import com.alrarix.flexide.multiplatform.qnx.devices.QnxDevice;
import com.alrarix.tools.bbt.core.sdk.SDKTool;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Installs and uninstalls .bar packages on a device with the SDK's deploy tool.
 */
public class BlackBerryTabletDeviceDeployer
{
	public String install(IPath barPath, QnxDevice device, IProgressMonitor monitor) throws CoreException
	{
		return deploy("-installApp", barPath, device, monitor); //$NON-NLS-1$
	}

	public String uninstall(IPath barPath, QnxDevice device, IProgressMonitor monitor) throws CoreException
	{
		return deploy("-uninstallApp", barPath, device, monitor); //$NON-NLS-1$
	}

	private String deploy(String action, IPath barPath, QnxDevice device, IProgressMonitor monitor) throws CoreException
	{
		// The task is named after the package file and the device, joined by a separator, and has
		// one unit of work.
		monitor.beginTask(barPath.lastSegment() + " \u2192 " + device.getName(), 1); //$NON-NLS-1$
		try
		{
			// Returns whatever SDKTool.run returns for the argument list; the action flag is the
			// only part that differs between install and uninstall.
			return SDKTool.run(BlackBerryTabletPlatformManager.getManager().getBlackBerryTabletSDKToolPath(), SDKTool.DEPLOY_TOOL, action,
					"-device", device.getHostname(), "-password", device.getDevicePassword(), "-package", barPath.toOSString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		finally
		{
			// In finally, so the monitor is closed even when the tool throws.
			monitor.done();
		}
	}
}
