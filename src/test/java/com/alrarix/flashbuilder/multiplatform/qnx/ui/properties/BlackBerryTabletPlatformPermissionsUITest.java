/*
 * Checks the permissions panel with and without a valid SDK. Perm is a minimal
 * IPlatformPermissions with one id, a name built from it and a mutable enabled flag. The shared
 * list holds an enabled camera permission and a disabled audio one. With a missing SDK path the
 * panel is expected to show only a wrapping label and report null permissions; with SDK 2.1.0 it
 * shows a checked table with one row per permission.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.properties;

import static org.junit.Assert.*;

import com.adobe.flexide.project.multiplatform.IPlatformPermissions;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.test.Fixtures;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BlackBerryTabletPlatformPermissionsUITest
{
	/**
	 * Also used by BlackBerryTabletProjectBuildPackagingUITest; it does not override equals, so
	 * two Perm objects are equal only when they are the same instance.
	 */
	static class Perm implements IPlatformPermissions
	{
		final String id;
		boolean enabled;

		Perm(String id, boolean enabled)
		{
			this.id = id;
			this.enabled = enabled;
		}

		public String[] getPermissionIDs()
		{
			return new String[] { id };
		}

		public String getName()
		{
			return "Name of " + id;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		/**
		 * Returns a new instance with the same id and flag, which is therefore not equal to the
		 * original.
		 */
		public IPlatformPermissions clone()
		{
			return new Perm(id, enabled);
		}
	}

	private final IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
	private final Shell shell = new Shell(Fixtures.display());
	private final List<IPlatformPermissions> permissions = Arrays.<IPlatformPermissions>asList(new Perm("use_camera", true),
			new Perm("record_audio", false));

	@Before
	@After
	public void resetPreferences()
	{
		Fixtures.useLatestInstalledSDK();
	}

	@After
	public void dispose()
	{
		shell.dispose();
	}

	@Test
	public void withoutValidSDKShowsOnlyMessage()
	{
		preferences.putBoolean(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK, false);
		// A path that does not exist makes the SDK invalid.
		preferences.put(BlackBerryTabletAIRSDKProvider.SDK_PATH, "target/no-such-sdk");
		shell.setLayout(new GridLayout());
		BlackBerryTabletPlatformPermissionsUI ui = new BlackBerryTabletPlatformPermissionsUI();
		ui.setPermissions(permissions);
		Composite control = ui.createControl(shell);
		// The composite returned by createControl is the one getControl reports.
		assertSame(control, ui.getControl());
		assertEquals(1, control.getChildren().length);
		assertTrue(control.getChildren()[0] instanceof Label);
		assertTrue((control.getChildren()[0].getStyle() & SWT.WRAP) != 0);
		// Without a valid SDK the panel reports no permissions, even though a list was set.
		assertNull(ui.getPermissions());
	}

	@Test
	public void withValidSDKShowsPermissions() throws Exception
	{
		preferences.putBoolean(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK, false);
		preferences.put(BlackBerryTabletAIRSDKProvider.SDK_PATH, Fixtures.sdk("2.1.0").getPath());
		shell.setLayout(new GridLayout());
		BlackBerryTabletPlatformPermissionsUI ui = new BlackBerryTabletPlatformPermissionsUI();
		ui.setPermissions(permissions);
		// The table is expected as the composite's first child.
		Table table = (Table)ui.createControl(shell).getChildren()[0];
		assertEquals(2, table.getItemCount());
		assertEquals("Name of use_camera", table.getItem(0).getText());
		// Each row's checkbox mirrors isEnabled: camera checked, audio not.
		assertTrue(table.getItem(0).getChecked());
		assertFalse(table.getItem(1).getChecked());
		// Because Perm has identity equality, this passes only if the panel returns the same
		// instances in the same order.
		assertEquals(permissions, ui.getPermissions());
	}
}
