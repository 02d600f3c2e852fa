package com.alrarix.tools.bbt.core.signing;

import org.eclipse.core.runtime.CoreException;

/**
 * Creates debug tokens with a signer and installs them on devices.
 */
public interface IDebugTokenManager
{
	IDebugTokenManager INSTANCE = new DebugTokenManager();

	/**
	 * Sets the signer used for the tokens that follow.
	 */
	void initialize(BarSigner signer);

	/**
	 * Reads the device's PIN, creates a debug token for it and installs the token on the device. Returns the tool's
	 * message.
	 */
	String createAndInstallDebugToken(String hostname, String password) throws CoreException;
}
