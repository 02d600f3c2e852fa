/*
 * Tests the SDK, signing and target entry points of the SDK UI provider, along with the setup
 * wizard, by opening each modal dialog for real and driving it from a display timer. onDialog
 * schedules a job 300 ms ahead, then opens the dialog, which runs its own event loop until the job
 * closes it, and returns whatever the job produced. reset runs before and after each test, so the
 * latest-SDK setting, the target list and the signing node start empty and leave nothing behind.
 * texts, button, press and find are static helpers from QNXTargetDialogTest.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui;

import static com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest.*;
import static org.junit.Assert.*;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences.SigningPreferencePage;
import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.Messages;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;
import com.alrarix.test.Fixtures;
import com.alrarix.tools.bbt.core.sdk.BlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.ui.setupwizard.SetupWizardUtil;

import java.io.File;
import java.util.function.Function;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FlashBuilderSDKUIProviderTest
{
	/**
	 * Plugin preference node shared by the tests; they switch off the latest-installed flag here,
	 * and reset puts it back through Fixtures.
	 */
	private final IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
	/**
	 * Parent of every dialog; onDialog finds the open dialog as this shell's first child shell, so
	 * it must stay undisposed until dispose runs after the test.
	 */
	private final Shell parent = new Shell(Fixtures.display());

	@Before
	@After
	public void reset() throws Exception
	{
		Fixtures.useLatestInstalledSDK();
		// Removes every target and saves the manager, so the target dialog below shows only the
		// target the test adds.
		IQNXTargetManager.INSTANCE.getTargets().forEach(IQNXTargetManager.INSTANCE::removeTarget);
		IQNXTargetManager.INSTANCE.saveSettings();
		// Empties the signing node so no certificate is configured, which the signing assertion
		// depends on.
		InstanceScope.INSTANCE.getNode("com.alrarix.tools.bbt.signing").clear();
	}

	@After
	public void dispose()
	{
		parent.dispose();
	}

	@Test
	public void standaloneSDKSigningAndTargetDialogs() throws Exception
	{
		String sdk = Fixtures.sdk("2.1.0").getPath();
		// The parent folder of the 2.1.0 SDK exists but is not an SDK, so typing it provokes a
		// validation error.
		File noSDK = new File(sdk).getParentFile();
		preferences.putBoolean(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK, false);
		String errors = onDialog(() -> new FlashBuilderSDKUIProvider().openSDKConfigurationUI(parent, false), s -> {
			TitleAreaDialog dialog = (TitleAreaDialog)s.getData();
			// The error for the bad path is read before the valid path is typed; the valid path is
			// expected to clear it, so the joined result is "<validator message>|null".
			texts(s).get(0).setText(noSDK.getPath());
			String error = dialog.getErrorMessage();
			texts(s).get(0).setText(sdk);
			error += "|" + dialog.getErrorMessage();
			press(button(s, IDialogConstants.OK_LABEL));
			return error;
		});
		// The expected message comes from the descriptor's own validator, so the test does not
		// depend on its wording.
		assertEquals(new BlackBerryTabletSDKDescriptor(new Path(noSDK.getPath())).getValidator().validate().getMessage() + "|null", errors);

		String signing = onDialog(() -> new FlashBuilderSDKUIProvider().openSigningConfigurationUI(parent, false),
				s -> ((SigningPreferencePage)((PreferenceDialog)s.getData()).getSelectedPage()).getErrorMessage());
		assertEquals("No developer certificate is configured for signing.", signing);

		// The only target in the list; the expected row shows it marked as default and with its
		// hostname in the second column.
		IQNXTarget target = IQNXTargetManager.INSTANCE.addTarget("Tablet", "tablet1", null);
		String row = onDialog(() -> new FlashBuilderSDKUIProvider().openTargetConfigurationUI(parent, false), s -> {
			Table table = find(s, Table.class).get(0);
			String shown = table.getItemCount() + " " + table.getItem(0).getText(0) + " " + table.getItem(0).getText(1);
			table.setSelection(0);
			// Remove followed by OK commits the removal, which the final assertion checks on the
			// manager.
			press(button(s, Messages.QNXTargetsBlock_remove));
			press(button(s, IDialogConstants.OK_LABEL));
			return shown;
		});
		assertEquals("1 Tablet (default) tablet1", row);
		assertFalse(IQNXTargetManager.INSTANCE.getTargets().contains(target));
	}

	@Test
	public void setupWizardOpensWhileSigningIsMissing() throws Exception
	{
		// No SDK set, then the installed SDK: the wizard opens either way, as no certificate is configured.
		preferences.putBoolean(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK, false);
		// wizardSDKStatus returns the wizard title and the SDK label text joined by "|"; with no
		// SDK the label reports that none is configured.
		assertEquals(TITLE + "No BlackBerry Tablet OS SDK is configured.", wizardSDKStatus(null));
		// Removing the flag returns to latest-installed mode, and the installed 2.1.0 descriptor
		// is passed in.
		preferences.remove(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK);
		assertEquals(TITLE + "SDK is configured.", wizardSDKStatus(new BlackBerryTabletSDKDescriptor(new Path(Fixtures.sdk("2.1.0").getPath()))));
	}

	/**
	 * Expected wizard shell title plus the separator used by wizardSDKStatus.
	 */
	private static final String TITLE = "BlackBerry Tablet OS Setup|";

	private String wizardSDKStatus(BlackBerryTabletSDKDescriptor sdk)
	{
		// Takes the first label whose text contains "SDK is"; get() throws if the wizard shows no
		// such label, which fails the test.
		return onDialog(() -> SetupWizardUtil.openSetupWizard(parent, sdk, false, true, false),
				s -> s.getText() + "|" + find(s, Label.class).stream().map(Label::getText).filter(t -> t.contains("SDK is")).findFirst().get());
	}

	/**
	 * Opens a modal dialog and, from a timer, does the job on it; closes the dialog if the job did not.
	 */
	private String onDialog(Runnable open, Function<Shell, String> job)
	{
		// One-element array so the timer lambda can hand its result back to this method.
		String[] result = { null };
		Runnable timer = () -> {
			// The dialog is assumed to be the parent's first child shell by the time the timer
			// fires.
			Shell s = parent.getShells()[0];
			try
			{
				result[0] = job.apply(s);
			}
			finally
			{
				// Closing in finally means a job that throws still ends the modal loop, so
				// open.run returns instead of hanging the test.
				if (!s.isDisposed())
				{
					s.close();
				}
			}
		};
		// The 300 ms delay gives the dialog time to open before the job touches its widgets.
		parent.getDisplay().timerExec(300, timer);
		open.run();
		// Passing -1 cancels the timer if it has not fired, so it cannot run against a later
		// dialog.
		parent.getDisplay().timerExec(-1, timer);
		return result[0];
	}
}
