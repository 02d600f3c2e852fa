package com.alrarix.tools.bbt.core.signing;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.tools.bbt.core.sdk.SDKTool;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Signs with the developer certificate set on the Signing preference page: a PKCS12 keystore whose password is kept in
 * Eclipse secure storage.
 */
public class BarSigner
{
	public static final String TOOL = "blackberry-signer"; //$NON-NLS-1$
	public static final String DEBUG_TOKEN_TOOL = "blackberry-debugtokenrequest"; //$NON-NLS-1$

	private static final String NODE = "com.alrarix.tools.bbt.signing"; //$NON-NLS-1$
	private static final String CERTIFICATE = "certificate"; //$NON-NLS-1$
	private static final String PASSWORD = "password"; //$NON-NLS-1$

	private final IPath toolPath;

	public BarSigner(IPath toolPath)
	{
		this.toolPath = toolPath;
	}

	public IPath getToolPath()
	{
		return toolPath;
	}

	private static IEclipsePreferences preferences()
	{
		return InstanceScope.INSTANCE.getNode(NODE);
	}

	public static String getCertificatePath()
	{
		return preferences().get(CERTIFICATE, ""); //$NON-NLS-1$
	}

	/**
	 * The certificate's password from secure storage, empty when none is kept or the storage cannot be opened.
	 */
	public static String getPassword()
	{
		try
		{
			return SecurePreferencesFactory.getDefault().node(NODE).get(PASSWORD, ""); //$NON-NLS-1$
		}
		catch (StorageException | RuntimeException e)
		{
			// The storage can also be unavailable, as outside a running Eclipse.
			return ""; //$NON-NLS-1$
		}
	}

	public static void setCertificate(String certificatePath, String password) throws CoreException
	{
		try
		{
			preferences().put(CERTIFICATE, certificatePath);
			preferences().flush();
			ISecurePreferences secure = SecurePreferencesFactory.getDefault();
			secure.node(NODE).put(PASSWORD, password, true);
			secure.flush();
		}
		catch (BackingStoreException | StorageException | java.io.IOException | RuntimeException e)
		{
			throw new CoreException(BlackBerryTabletPlugin.createStatus(e.getMessage()));
		}
	}

	/**
	 * OK only when a certificate and its password are configured and the signer can open the certificate with it.
	 */
	public IStatus validateBarSigning()
	{
		return validate(getCertificatePath(), getPassword());
	}

	public IStatus validate(String certificatePath, String password)
	{
		if (certificatePath.isEmpty())
		{
			return BlackBerryTabletPlugin.createStatus("No developer certificate is configured for signing."); //$NON-NLS-1$
		}
		if (password.isEmpty())
		{
			return BlackBerryTabletPlugin.createStatus("Enter the password of the developer certificate."); //$NON-NLS-1$
		}
		try
		{
			SDKTool.run(toolPath, TOOL, "-verify", "-keystore", certificatePath, "-storepass", password); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return Status.OK_STATUS;
		}
		catch (CoreException e)
		{
			return e.getStatus();
		}
	}

	/**
	 * Creates a debug token for the device with this PIN, signed with the configured certificate.
	 */
	public void createDebugToken(String devicePin, File token) throws CoreException
	{
		IStatus status = validateBarSigning();
		if (!status.isOK())
		{
			throw new CoreException(status);
		}
		SDKTool.run(toolPath, DEBUG_TOKEN_TOOL, "-keystore", getCertificatePath(), "-storepass", getPassword(), //$NON-NLS-1$ //$NON-NLS-2$
				"-devicepin", devicePin, token.getAbsolutePath()); //$NON-NLS-1$
	}
}
