/*
 * Checks that BlackBerryTabletDeviceDeployer copies a bar package onto a device and removes it
 * again, and that its failures arrive as a CoreException carrying the tools' message. setUp
 * prepares SDK 2.1.0, resets the device folder, makes the plugin pick the latest installed SDK,
 * writes a temporary app.bar holding "package", and removes every QNX target. The first test then
 * builds the device from the default target and the registry's credentials. The second test runs
 * one failing case after another through assertFails.
 */
package com.alrarix.flexide.multiplatform.qnx.launching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.devices.QnxDevice;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProviderRegistry;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;
import com.alrarix.flexide.multiplatform.qnx.target.QNXTargetCredentials;
import com.alrarix.test.Fixtures;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.junit.Before;
import org.junit.Test;

public class BlackBerryTabletDeviceDeployerTest
{
	private final BlackBerryTabletDeviceDeployer deployer = new BlackBerryTabletDeviceDeployer();
	/**
	 * Where the tests expect the package on tablet1: under the device folder, in apps, with the
	 * same file name as the bar.
	 */
	private File installed;
	private IPath bar;

	@Before
	public void setUp() throws Exception
	{
		Fixtures.sdk("2.1.0");
		// Fixtures.devices() deletes and re-copies the device folder, so a package left by an
		// earlier test is gone before any assertion on this path.
		installed = new File(Fixtures.devices(), "tablet1/apps/app.bar");
		IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
		// Setting the flag and removing SDK_PATH keeps a path chosen by another test from deciding
		// which SDK the deployer uses; flush writes both changes to the store.
		preferences.putBoolean(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK, true);
		preferences.remove(BlackBerryTabletAIRSDKProvider.SDK_PATH);
		preferences.flush();
		// writeString returns the file's path, which is wrapped as an IPath; its content "package"
		// is what the install test reads back from the device.
		bar = new Path(Files.writeString(Files.createTempDirectory("bar").resolve("app.bar"), "package").toString());
		// With no targets left, the single target added by a test is the one getDefaultTarget
		// returns.
		for (IQNXTarget target : IQNXTargetManager.INSTANCE.getTargets())
		{
			IQNXTargetManager.INSTANCE.removeTarget(target);
		}
	}

	@Test
	public void installsAndUninstallsOnTheDefaultTarget() throws Exception
	{
		// What DeploymentCommandHandler does below the workbench.
		IQNXTarget target = IQNXTargetManager.INSTANCE.addTarget("Tablet", "tablet1", null);
		// Stored credentials are what the registry hands out on attempt 1, so "secret" reaches the
		// device below.
		IQNXTargetManager.INSTANCE.setCredentials(target, new QNXTargetCredentials("secret"), false);
		target = IQNXTargetManager.INSTANCE.getDefaultTarget();
		QnxDevice device = new QnxDevice(target.getName(), target.getHostname());
		device.setDevicePassword(IQNXTargetCredentialsProviderRegistry.INSTANCE.getCredentials(target, 1).getPassword());

		deployer.install(bar, device, new NullProgressMonitor());
		// The installed copy must have the package's exact content.
		assertEquals("package", Files.readString(installed.toPath()));
		deployer.uninstall(bar, device, new NullProgressMonitor());
		assertFalse(installed.exists());
	}

	@Test
	public void failuresGiveTheToolsMessage()
	{
		// Three cases: a wrong password, a host with no device folder (tablet9), and uninstalling
		// a package that was never installed.
		assertFails(true, "tablet1", "wrong", "Invalid password for device tablet1");
		assertFails(true, "tablet9", "secret", "Cannot connect to device tablet9");
		assertFails(false, "tablet1", "secret", "Package app.bar is not installed on tablet1");
		// None of the failing calls may leave the package behind.
		assertFalse(installed.exists());
	}

	private void assertFails(boolean install, String hostname, String password, String message)
	{
		QnxDevice device = new QnxDevice("Tablet", hostname);
		device.setDevicePassword(password);
		try
		{
			if (install)
			{
				deployer.install(bar, device, new NullProgressMonitor());
			}
			else
			{
				deployer.uninstall(bar, device, new NullProgressMonitor());
			}
			// fail throws an AssertionError, not a CoreException, so a call that succeeds escapes
			// the catch and fails the test.
			fail(message);
		}
		catch (CoreException e)
		{
			assertEquals(message, e.getStatus().getMessage());
		}
	}
}
