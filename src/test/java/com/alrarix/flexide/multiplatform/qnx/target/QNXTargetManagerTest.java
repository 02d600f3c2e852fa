/*
 * Drives the QNX targets preference page in a real SWT shell against the IQNXTargetManager
 * singleton, and checks the manager's working-copy and default-target rules directly. The page
 * edits a copy: targets are added through the modal QNXTargetDialog, filled in by a timer, and
 * nothing reaches the manager until performOk. performOk also saves settings, which
 * QNXTargetManager.load() reads back as a new manager. reset() removes all targets and saves, so
 * each test starts from an empty persisted state.
 */
package com.alrarix.flexide.multiplatform.qnx.target;

import static com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest.button;
import static com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest.find;
import static com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest.press;
import static com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest.texts;
import static com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.QNXTargetPreferencePage;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.Messages;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialog;
import com.alrarix.test.Fixtures;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/**
 * The QNX Targets preference page with the real manager behind it, in this package to read the saved targets back
 * with the package-private load().
 */
public class QNXTargetManagerTest
{
	private static final IQNXTargetManager MANAGER = IQNXTargetManager.INSTANCE;

	@Before
	public void reset()
	{
		for (IQNXTarget target : MANAGER.getTargets())
		{
			MANAGER.removeTarget(target);
		}
		// Saving the emptied manager keeps load() from bringing back targets saved by an earlier
		// test.
		MANAGER.saveSettings();
	}

	@Test
	public void preferencePageOkSavesTheTargetsAndCancelDiscards()
	{
		QNXTargetPreferencePage page = openPage();
		Shell shell = page.getShell();
		// Only Tablet gets its own debug host; the other two keep the default debug interface.
		add(shell, "Tablet", "tablet1", "devhost");
		add(shell, "Another", "tablet2", null);
		add(shell, "Spare", "tablet3", null);
		Table table = find(shell, Table.class).get(0);
		// The first target added becomes the default. The expected rows put the default first,
		// marked "(default)", and the rest by name, as Spare before Tablet below shows.
		assertRows(table, "Tablet (default)", "Another", "Spare");
		select(table, 1);
		press(button(shell, Messages.QNXTargetsBlock_setDefault));
		assertRows(table, "Another (default)", "Spare", "Tablet");
		select(table, 0);
		press(button(shell, Messages.QNXTargetsBlock_remove));
		// Removing the default Another is expected to pass the mark to Tablet.
		assertRows(table, "Tablet (default)", "Spare");
		select(table, 1);
		press(button(shell, Messages.QNXTargetsBlock_setDefault));
		// The page's first text field holds the default debug host. The spaces around "myhost" are
		// gone after saving, as the load check below expects.
		texts(shell).get(0).setText(" myhost ");
		// The page's edits so far have not touched the manager.
		assertTrue(MANAGER.getTargets().isEmpty());

		assertTrue(page.performOk());
		shell.dispose();
		assertEquals("Spare", MANAGER.getDefaultTarget().getName());
		// The password typed in the dialog is kept as the target's credentials.
		assertEquals("secret", MANAGER.getCredentials(tablet(MANAGER)).getPassword());
		// load() reads the saved settings into a separate manager, so these checks cover
		// persistence and not just memory.
		IQNXTargetManager loaded = QNXTargetManager.load();
		assertEquals(2, loaded.getTargets().size());
		assertEquals("Spare", loaded.getDefaultTarget().getName());
		assertEquals("tablet1 devhost", tablet(loaded).getHostname() + " " + tablet(loaded).getDebugHostname());
		assertEquals("myhost", loaded.getDefaultDebugHostIP());

		// Cancel: the page is closed without performOk.
		shell = openPage().getShell();
		select(find(shell, Table.class).get(0), 0);
		press(button(shell, Messages.QNXTargetsBlock_remove));
		texts(shell).get(0).setText("otherhost");
		// Disposing the shell without performOk must drop the removal and the new host.
		shell.dispose();
		assertEquals(2, MANAGER.getTargets().size());
		assertEquals("myhost", MANAGER.getDefaultDebugHostIP());
	}

	@Test
	public void defaultTargetAndWorkingCopyRules()
	{
		assertNull(MANAGER.getDefaultTarget());
		IQNXTarget a = MANAGER.addTarget("A", "ha", null);
		IQNXTarget b = MANAGER.addTarget("B", "hb", null);
		MANAGER.setDefaultTarget(b);
		IQNXTargetManager copy = MANAGER.getWorkingCopy();
		copy.getTarget(a.getId()).setName("A2");
		copy.removeTarget(copy.getTarget(b.getId()));
		// Removing the copy's default b leaves a, the only target, as its default.
		assertEquals(a, copy.getDefaultTarget());
		assertEquals("A", a.getName());
		assertEquals(2, MANAGER.getTargets().size());
		assertEquals(b, MANAGER.getDefaultTarget());

		// update applies the copy: one target, a as default, named A2.
		MANAGER.update(copy);
		assertEquals(1, MANAGER.getTargets().size());
		assertEquals(a, MANAGER.getDefaultTarget());
		// After update the copy stays detached, so these changes do not reach the manager.
		copy.getTarget(a.getId()).setName("A3");
		copy.addTarget("C", "hc", null);
		assertEquals("A2", MANAGER.getTarget(a.getId()).getName());
		assertEquals(1, MANAGER.getTargets().size());
	}

	private static IQNXTarget tablet(IQNXTargetManager manager)
	{
		// Finds the target by name; get() throws if there is none.
		return manager.getTargets().stream().filter(t -> t.getName().equals("Tablet")).findFirst().get();
	}

	private static QNXTargetPreferencePage openPage()
	{
		QNXTargetPreferencePage page = new QNXTargetPreferencePage();
		page.init(null);
		// createControl on a new shell of the shared display; page.getShell() returns that shell.
		page.createControl(new Shell(Fixtures.display()));
		return page;
	}

	/**
	 * Add... opens the dialog modally: a timer fills it in and presses OK.
	 */
	private static void add(Shell shell, String name, String hostname, String debugHost)
	{
		Display display = shell.getDisplay();
		// The timer has to be set before pressing Add, because press blocks inside the modal
		// dialog's event loop; the timer runs in that loop. JFace stores the dialog in its shell's
		// data, which picks the dialog out from the page shell. Text fields in order: name,
		// hostname, password, debug host.
		display.timerExec(100, () -> {
			for (Shell dialog : display.getShells())
			{
				if (dialog.getData() instanceof QNXTargetDialog)
				{
					List<Text> t = texts(dialog);
					t.get(0).setText(name);
					t.get(1).setText(hostname);
					t.get(2).setText("secret");
					if (debugHost != null)
					{
						// Unticking the default debug interface makes the fourth field the
						// target's debug host.
						tick(button(dialog, Messages.QNXTargetDialog_useDefaultDebugInterface), false);
						t.get(3).setText(debugHost);
					}
					press(button(dialog, IDialogConstants.OK_LABEL));
				}
			}
		});
		press(button(shell, Messages.QNXTargetsBlock_add));
	}

	private static void select(Table table, int row)
	{
		table.setSelection(row);
		// setSelection sends no Selection event in SWT, so the event is fired by hand for the
		// page's listeners to react as to a click.
		table.notifyListeners(SWT.Selection, new Event());
	}

	private static void assertRows(Table table, String... names)
	{
		assertEquals(names.length, table.getItemCount());
		for (int i = 0; i < names.length; i++)
		{
			assertEquals(names[i], table.getItem(i).getText(0));
		}
	}
}
