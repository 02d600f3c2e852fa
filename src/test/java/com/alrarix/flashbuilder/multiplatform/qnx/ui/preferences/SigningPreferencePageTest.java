/*
 * Checks the signing preference page from an unconfigured state through to a saved certificate.
 * The SDK and signing node are reset and the 2.1.0 SDK and a certificate fixture are created
 * before the page is built. The page checks a typed keystore and password after a pause, so
 * waitForCheck pumps events before each error assertion. performOk must store the path where
 * BarSigner reads it.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.QNXTargetDialogTest;
import com.alrarix.test.Fixtures;
import com.alrarix.tools.bbt.core.signing.BarSigner;

import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class SigningPreferencePageTest
{
	@Test
	public void certificateCheckedWithTheSDKSignerAndKept() throws Exception
	{
		Fixtures.useLatestInstalledSDK();
		InstanceScope.INSTANCE.getNode("com.alrarix.tools.bbt.signing").clear();
		Fixtures.sdk("2.1.0");
		String certificate = Fixtures.certificate("secret").getPath();
		Shell shell = new Shell(Fixtures.display());
		try
		{
			SigningPreferencePage page = new SigningPreferencePage();
			page.init(null);
			page.createControl(shell);
			assertEquals("No developer certificate is configured for signing.", page.getErrorMessage());

			// The first editable field is the certificate path and the second is the password, in
			// creation order.
			List<Text> texts = QNXTargetDialogTest.texts(shell);
			texts.get(0).setText(certificate);
			texts.get(1).setText("wrong");
			waitForCheck();
			// A wrong password gives an error naming the keystore path.
			assertEquals("Cannot open keystore " + certificate + ": wrong password or not a PKCS12 keystore", page.getErrorMessage());
			texts.get(1).setText("secret");
			waitForCheck();
			assertNull(page.getErrorMessage());

			page.performOk();
			assertEquals(certificate, BarSigner.getCertificatePath());
		}
		finally
		{
			shell.dispose();
		}
	}

	/**
	 * The page checks the certificate after a pause in typing.
	 */
	private static void waitForCheck()
	{
		Display display = Fixtures.display();
		// Pumps events for a fixed 1.5 s rather than stopping early, long enough for the delayed
		// check to run.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end)
		{
			if (!display.readAndDispatch())
			{
				// The no-op 50 ms timer wakes sleep, so the loop rechecks the clock even when no
				// other event arrives.
				display.timerExec(50, () -> {});
				display.sleep();
			}
		}
	}
}
