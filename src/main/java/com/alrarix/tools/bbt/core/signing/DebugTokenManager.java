/*
 * Reads a device's PIN with the deploy tool and has the signer write a debug token for that PIN to
 * a temporary file. It then installs the file on the device and returns the install tool's output.
 * initialize must run first, or the call fails.
 */
package com.alrarix.tools.bbt.core.signing;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.tools.bbt.core.sdk.SDKTool;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;

class DebugTokenManager implements IDebugTokenManager
{
	private BarSigner signer;

	public void initialize(BarSigner signer)
	{
		this.signer = signer;
	}

	public String createAndInstallDebugToken(String hostname, String password) throws CoreException
	{
		if (signer == null)
		{
			throw new CoreException(BlackBerryTabletPlugin.createStatus("The debug token manager has no signer.")); //$NON-NLS-1$
		}
		String info = SDKTool.run(signer.getToolPath(), SDKTool.DEPLOY_TOOL, "-listDeviceInfo", "-device", hostname, "-password", password); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The PIN is everything after the devicepin:: marker in the tool's output, trimmed.
		String pin = info.substring(info.indexOf("devicepin::") + "devicepin::".length()).trim(); //$NON-NLS-1$ //$NON-NLS-2$
		try
		{
			File token = File.createTempFile("debugtoken-" + pin + '-', ".bar"); //$NON-NLS-1$ //$NON-NLS-2$
			try
			{
				signer.createDebugToken(pin, token);
				return SDKTool.run(signer.getToolPath(), SDKTool.DEPLOY_TOOL, "-installDebugToken", "-device", hostname, "-password", password, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"-package", token.getAbsolutePath()); //$NON-NLS-1$
			}
			finally
			{
				// The temporary token is deleted whether signing and installing succeed or throw.
				token.delete();
			}
		}
		catch (IOException e)
		{
			throw new CoreException(BlackBerryTabletPlugin.createStatus(e.getMessage()));
		}
	}
}
