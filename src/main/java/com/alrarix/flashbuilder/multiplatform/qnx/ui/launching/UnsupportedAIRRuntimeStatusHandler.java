/*
 * Asks the user, on the UI thread, whether to package with a captive runtime when a launch reports
 * an unsupported AIR runtime, and returns the answer as a Boolean. Any source that is not an
 * UnsupportedAIRRuntimeInfo yields false without showing a dialog.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.launching;

import com.alrarix.flexide.multiplatform.qnx.launching.MismatchedAIRRuntimeStatus;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.IStatusHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class UnsupportedAIRRuntimeStatusHandler implements IStatusHandler {

	@Override
	public Object handleStatus(IStatus status, final Object source) throws CoreException {
		
		// A one-element array lets the Runnable pass its answer out; it starts as false.
		final Object[] result = new Object[] { false };
		// syncExec blocks the calling thread until the dialog is closed, so result[0] is final
		// when read.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (!(source instanceof MismatchedAIRRuntimeStatus.UnsupportedAIRRuntimeInfo)) {
					return;
				}
				
				MismatchedAIRRuntimeStatus.UnsupportedAIRRuntimeInfo info = (MismatchedAIRRuntimeStatus.UnsupportedAIRRuntimeInfo)source;
				String dialogMessage = NLS.bind(Messages.UnsupportedRuntimeStatusHandler_packageWithCaptiveQuestion, info.getApplication(), info.getRuntime());
				
				// openQuestion returns true only when the user picks the affirmative button.
				result[0] = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), Messages.UnsupportedRuntimeStatusHandler_packageWithCaptiveDlgTitle, dialogMessage);
			}
		});
		
		return result[0];
	}

}
