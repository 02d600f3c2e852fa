/*
 * Tests the target dialog's validation, then adding and editing a target, and provides the widget
 * helpers other UI tests import statically. The dialog is opened without blocking so the test can
 * type into its fields and press buttons directly. assertError checks the message shown and that
 * OK is enabled only when there is none. The dialog works on a working copy of the target manager,
 * and results are read back from that copy.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;
import com.alrarix.test.Fixtures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class QNXTargetDialogTest
{
	@Test
	public void validatesThenAddsAndEditsATarget()
	{
		IQNXTargetManager manager = IQNXTargetManager.INSTANCE.getWorkingCopy();
		Shell parent = new Shell(Fixtures.display());
		QNXTargetDialog dialog = new QNXTargetDialog(parent, manager, null);
		// Without blocking, open returns at once and the test drives the shell itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		List<Text> t = texts(shell); // name, hostname, password, debug host
		Button ok = button(shell, IDialogConstants.OK_LABEL);
		Button useDefault = button(shell, Messages.QNXTargetDialog_useDefaultDebugInterface);
		Button save = button(shell, Messages.QNXTargetDialog_savePassword);
		// Errors appear one at a time: name first, then a blank hostname, then the debug host once
		// the default interface is unticked, then the password once saving it is ticked.
		assertError(dialog, ok, Messages.QNXTargetDialog_errDeviceName);
		t.get(0).setText("Tablet");
		t.get(1).setText("  ");
		assertError(dialog, ok, Messages.QNXTargetDialog_errHostname);
		t.get(1).setText("tablet1");
		assertError(dialog, ok, null);
		tick(useDefault, false);
		assertError(dialog, ok, Messages.QNXTargetDialog_errDebugHostIP);
		t.get(3).setText("devhost");
		tick(save, true);
		assertError(dialog, ok, Messages.QNXTargetDialog_errPassword);
		t.get(2).setText("secret");
		assertError(dialog, ok, null);
		press(ok);
		// The created target is read from the dialog's package-visible field.
		IQNXTarget target = dialog.target;
		assertEquals("tablet1", target.getHostname());
		assertEquals("devhost", target.getDebugHostname());
		assertEquals("secret", manager.getCredentials(target).getPassword());
		assertTrue(manager.isCredentialsPersisted(target));

		// Edit: the fields show the target; a blank password clears its credentials.
		dialog = new QNXTargetDialog(parent, manager, target);
		dialog.setBlockOnOpen(false);
		dialog.open();
		shell = dialog.getShell();
		t = texts(shell);
		// Editing reopens with the name, password and debug host filled in from the target and its
		// credentials.
		assertEquals("Tablet secret devhost", t.get(0).getText() + " " + t.get(2).getText() + " " + t.get(3).getText());
		assertTrue(button(shell, Messages.QNXTargetDialog_savePassword).getSelection());
		t.get(0).setText("Renamed");
		t.get(2).setText("");
		tick(button(shell, Messages.QNXTargetDialog_savePassword), false);
		tick(button(shell, Messages.QNXTargetDialog_useDefaultDebugInterface), true);
		press(button(shell, IDialogConstants.OK_LABEL));
		// Still one target, and the same object is renamed, so editing updates the target in
		// place.
		assertEquals(1, manager.getTargets().size());
		assertEquals("Renamed", target.getName());
		assertTrue(target.useDefaultDebugHostname());
		assertNull(manager.getCredentials(target));
		parent.dispose();
	}

	private static void assertError(QNXTargetDialog dialog, Button ok, String error)
	{
		assertEquals(error, dialog.getErrorMessage());
		// OK is enabled exactly when there is no error message.
		assertEquals(error == null, ok.getEnabled());
	}

	/**
	 * Depth-first search that returns matches in tree order, including those nested inside
	 * matching composites.
	 */
	public static <T> List<T> find(Composite parent, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Composite)
			{
				found.addAll(find((Composite)child, type));
			}
		}
		return found;
	}

	/**
	 * The editable text fields in creation order.
	 */
	public static List<Text> texts(Composite parent)
	{
		List<Text> texts = find(parent, Text.class);
		// Drops read-only text widgets, so the indexes used by callers count only input fields.
		texts.removeIf(text -> !text.getEditable());
		return texts;
	}

	public static Button button(Composite parent, String text)
	{
		// Returns the first button in tree order with that exact label; get() throws if none
		// exists.
		return find(parent, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	public static void press(Button button)
	{
		// Fires the Selection listeners directly, without changing the button's selection state.
		button.notifyListeners(SWT.Selection, new Event());
	}

	public static void tick(Button checkbox, boolean selected)
	{
		// Selection is set first because notifyListeners does not toggle the checkbox itself.
		checkbox.setSelection(selected);
		press(checkbox);
	}
}
