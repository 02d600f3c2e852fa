/*
 * Checks the status handler that asks, in a question dialog, about packaging with the captive
 * runtime when the AIR runtime does not match. handle schedules answer on the display timer and
 * then calls handleStatus, which blocks while the question is open. answer polls every 100 ms for
 * a shell with the dialog title, counts it and presses the named button. A source that is not
 * UnsupportedAIRRuntimeInfo is expected to return false without any dialog.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.launching;

import static org.junit.Assert.*;

import com.alrarix.flexide.multiplatform.qnx.launching.MismatchedAIRRuntimeStatus;
import com.alrarix.flexide.multiplatform.qnx.launching.MismatchedAIRRuntimeStatus.UnsupportedAIRRuntimeInfo;
import com.alrarix.test.Fixtures;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class UnsupportedAIRRuntimeStatusHandlerTest
{
	private final Display display = Fixtures.display();
	/**
	 * Number of question dialogs answered so far, counted across every handle call in the test.
	 */
	private int dialogs;

	/**
	 * Presses the button of the question dialog once it is open.
	 */
	private Runnable answer(final String label)
	{
		return new Runnable()
		{
			public void run()
			{
				for (Shell shell : display.getShells())
				{
					if (Messages.UnsupportedRuntimeStatusHandler_packageWithCaptiveDlgTitle.equals(shell.getText()))
					{
						dialogs++;
						press(shell, label);
						return;
					}
				}
				// Reschedules itself until the dialog appears; handle cancels it when handleStatus
				// returns.
				display.timerExec(100, this);
			}
		};
	}

	/**
	 * Searches depth-first and stops at the first button with that label, so at most one button is
	 * pressed.
	 */
	private static boolean press(Composite parent, String label)
	{
		for (Control child : parent.getChildren())
		{
			if (child instanceof Button && label.equals(((Button)child).getText()))
			{
				child.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (child instanceof Composite && press((Composite)child, label))
			{
				return true;
			}
		}
		return false;
	}

	private Object handle(Object source, String label) throws Exception
	{
		Runnable answer = answer(label);
		display.timerExec(100, answer);
		try
		{
			return new UnsupportedAIRRuntimeStatusHandler().handleStatus(new MismatchedAIRRuntimeStatus("mismatch"), source);
		}
		finally
		{
			// Cancels the poller if no dialog appeared, so it does not carry into the next handle
			// call.
			display.timerExec(-1, answer);
		}
	}

	@Test
	public void answers() throws Exception
	{
		UnsupportedAIRRuntimeInfo info = new UnsupportedAIRRuntimeInfo("HelloWorld", "2.7");
		assertEquals(true, handle(info, IDialogConstants.YES_LABEL));
		assertEquals(false, handle(info, IDialogConstants.NO_LABEL));
		assertEquals(2, dialogs);
		// With a plain string as the source the result is false and the count stays at 2, showing
		// no dialog was opened.
		assertEquals(false, handle("other", IDialogConstants.YES_LABEL));
		assertEquals(2, dialogs);
	}
}
