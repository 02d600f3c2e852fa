/*
 * Checks BarSigner's validation of a developer certificate and its password. Also checks that
 * IDebugTokenManager refuses to create a debug token until a certificate and its password are
 * usable. setUp points the signer at the bin folder of SDK 2.1.0 and has keytool create a new
 * PKCS12 certificate with password "secret". It also clears the signing preference node, so
 * nothing configured in an earlier run remains. Each failure is matched by its exact status
 * message.
 */
package com.alrarix.tools.bbt.core.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrarix.test.Fixtures;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.Before;
import org.junit.Test;

public class BarSignerTest
{
	private BarSigner signer;
	private String certificate;

	@Before
	public void setUp() throws Exception
	{
		signer = new BarSigner(new Path(Fixtures.sdk("2.1.0").getAbsolutePath()).append("bin"));
		certificate = Fixtures.certificate("secret").getPath();
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode("com.alrarix.tools.bbt.signing");
		// Without this, a certificate saved before could hide the "No developer certificate" case
		// below.
		preferences.clear();
		preferences.flush();
	}

	@Test
	public void validateChecksCertificateAndPassword() throws Exception
	{
		// A file that is not a keystore gets the same message as a wrong password.
		String text = Files.writeString(Files.createTempFile("author", ".p12"), "not a keystore").toString();
		// An empty certificate path is reported before the password is looked at.
		assertError("No developer certificate is configured for signing.", signer.validate("", "secret"));
		assertError("Enter the password of the developer certificate.", signer.validate(certificate, ""));
		assertError("Cannot open keystore " + certificate + ": wrong password or not a PKCS12 keystore", signer.validate(certificate, "wrong"));
		assertError("Cannot open keystore " + text + ": wrong password or not a PKCS12 keystore", signer.validate(text, "secret"));
		assertTrue(signer.validate(certificate, "secret").isOK());
	}

	@Test
	public void debugTokenNeedsAConfiguredCertificate() throws Exception
	{
		File tokens = new File(Fixtures.devices(), "tablet1/debugtokens");
		// The token manager must be given the signer before it creates tokens.
		IDebugTokenManager.INSTANCE.initialize(signer);
		assertTokenFails("secret", "No developer certificate is configured for signing.");
		// With "wrong" the device password error wins even though no certificate is configured.
		// With "secret" the certificate error shows. So the expected messages put the device check
		// first.
		assertTokenFails("wrong", "Invalid password for device tablet1");
		try
		{
			BarSigner.setCertificate(certificate, "secret");
		}
		catch (CoreException e)
		{
			// The password cannot be kept without Eclipse's secure storage.
		}
		// The certificate path is kept even when storing its password fails.
		assertEquals(certificate, BarSigner.getCertificatePath());
		// With the password not kept, token creation asks for it.
		assertTokenFails("secret", "Enter the password of the developer certificate.");
		// No failing call may leave a token bar on the device.
		assertEquals(0, tokens.list((dir, name) -> name.endsWith(".bar")).length);
	}

	private static void assertTokenFails(String devicePassword, String message)
	{
		try
		{
			IDebugTokenManager.INSTANCE.createAndInstallDebugToken("tablet1", devicePassword);
			// fail's AssertionError is not a CoreException, so a call that succeeds fails the
			// test.
			fail(message);
		}
		catch (CoreException e)
		{
			assertEquals(message, e.getStatus().getMessage());
		}
	}

	private static void assertError(String message, IStatus status)
	{
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(message, status.getMessage());
	}
}
