/*
 * Supplies target credentials by showing a password dialog on the UI thread and blocking the
 * calling thread until the dialog closes. If the user confirms, the credentials are also stored in
 * the shared target manager, and they are persisted when the save box was ticked. If the user
 * cancels, an OperationCanceledException tells the caller. The priority and the attempt limit are
 * fixed values returned to whatever code consults the provider.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.target;

import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentials;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProvider;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * Prompts the user for target credentials using QNXTargetLoginDialog.
 */
public class PromptQNXTargetCredentialsProvider implements
		IQNXTargetCredentialsProvider {
	
	/* (non-Javadoc)
	 * @see com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProvider#getCredentials(com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget)
	 */
	@Override
	public IQNXTargetCredentials getCredentials(final IQNXTarget target)
			throws OperationCanceledException {

		// The one-element array lets the anonymous Runnable pass its result back out, because
		// locals captured by an anonymous class must be final.
		final IQNXTargetCredentials[] credentials = new IQNXTargetCredentials[1];
		// the prompter must be executed from a UI thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			
			/* (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			@Override
			public void run() {
				QNXTargetLoginDialog dlg = new QNXTargetLoginDialog(
						target.getHostname(), PlatformUI.getWorkbench().getDisplay().getActiveShell());
				// A cancelled dialog leaves credentials[0] null, and that null becomes the
				// cancellation exception below.
				if (dlg.open() == Window.OK) {
					credentials[0] = dlg.getCredentials();
					IQNXTargetManager.INSTANCE.setCredentials(target, dlg
							.getCredentials(), dlg.isSaveCredentials());
				}
			}
		});
		// syncExec blocks until run has finished, so credentials[0] has its final value by the
		// time this check runs.
		if (credentials[0] == null)
			throw new OperationCanceledException();

		return credentials[0];
	}

	/* (non-Javadoc)
	 * @see com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProvider#getPriority()
	 */
	@Override
	public int getPriority() {
		return 10;
	}

	/* (non-Javadoc)
	 * @see com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProvider#getMaximumAttempts()
	 */
	@Override
	public int getMaximumAttempts() {
		return 10;
	}
}
