package com.alrarix.tools.bbt.ui.preferences;

import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentials;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProviderRegistry;
import com.alrarix.tools.bbt.core.signing.IDebugTokenManager;
import com.alrarix.tools.bbt.core.targets.impl.IBaseTarget;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class SigningUIUtils
{
	private static final String TITLE = "Debug Token"; //$NON-NLS-1$

	private SigningUIUtils()
	{
	}

	/**
	 * Creates a debug token for the target's device with the debug token manager's signer and installs it on the
	 * device. The device password comes from the target's credentials, else from the user; errors are shown in a dialog.
	 */
	public static void createAndUploadDebugToken(Shell shell, IBaseTarget target)
	{
		IQNXTargetCredentials credentials = IQNXTargetCredentialsProviderRegistry.INSTANCE.getCredentials((IQNXTarget)target, 1);
		if (credentials == null)
		{
			return;
		}
		String[] result = new String[1];
		try
		{
			new ProgressMonitorDialog(shell).run(true, false, monitor -> {
				monitor.beginTask("Creating a debug token for " + target.getName(), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
				try
				{
					result[0] = IDebugTokenManager.INSTANCE.createAndInstallDebugToken(target.getHostname(), credentials.getPassword());
				}
				catch (CoreException e)
				{
					throw new InvocationTargetException(e, e.getMessage());
				}
				finally
				{
					monitor.done();
				}
			});
			MessageDialog.openInformation(shell, TITLE, result[0]);
		}
		catch (InvocationTargetException e)
		{
			MessageDialog.openError(shell, TITLE, e.getMessage());
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
