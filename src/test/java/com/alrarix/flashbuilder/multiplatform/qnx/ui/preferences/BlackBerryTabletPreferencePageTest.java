/*
 * Drives the SDK preference page, starting with "use latest installed SDK" on and then typing
 * paths by hand. Controls are gathered depth-first into one list and picked by type and by index
 * among controls of that type. registrySDK reads the base path the SDK registry currently reports,
 * showing which typed paths the page applies at once.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.preferences;

import static org.junit.Assert.*;

import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.test.Fixtures;
import com.alrarix.tools.bbt.core.sdk.BlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BlackBerryTabletPreferencePageTest
{
	private final IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
	private final Shell shell = new Shell(Fixtures.display());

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
	public void latestSDKThenTypedPath() throws Exception
	{
		shell.setLayout(new GridLayout());
		File sdk1 = Fixtures.sdk("1.0.0");
		File sdk2 = Fixtures.sdk("2.1.0");
		// An empty folder named like an SDK with a higher version, used both to check it is not
		// chosen as latest and to produce a validation error.
		File noTools = new File(sdk1.getParentFile(), Fixtures.SDK + "9.0.0");
		noTools.mkdirs();

		BlackBerryTabletPreferencePage page = new BlackBerryTabletPreferencePage();
		page.init(null);
		page.createControl(shell);
		List<Control> controls = new ArrayList<Control>();
		collect(shell, controls);
		// Picks the first text field, the first button (the latest-SDK checkbox) and the third
		// link, the setup link.
		Text text = (Text)find(controls, Text.class, 0);
		Button latest = (Button)find(controls, Button.class, 0);
		Link setupLink = (Link)find(controls, Link.class, 2);
		assertTrue((latest.getStyle() & SWT.CHECK) != 0 && latest.getSelection());
		// The page shows 2.1.0 as the latest even though the empty 9.0.0 folder exists, and the
		// path field stays disabled while the box is ticked.
		assertEquals(sdk2.getPath(), text.getText());
		assertFalse(text.isEnabled());
		assertNull(page.getErrorMessage());
		assertTrue(setupLink.isEnabled());

		latest.setSelection(false);
		// setSelection fires no event, so Selection is sent by hand for the page to enable the
		// path field.
		latest.notifyListeners(SWT.Selection, new Event());
		assertTrue(text.isEnabled());
		text.setText(noTools.getPath());
		// An invalid path shows the validator's own message and disables the setup link.
		assertEquals(new BlackBerryTabletSDKDescriptor(new Path(noTools.getPath())).getValidator().validate().getMessage(),
				page.getErrorMessage());
		assertNotNull(page.getErrorMessage());
		assertFalse(setupLink.isEnabled());
		// The invalid path is not pushed to the registry, which still reports 2.1.0.
		assertEquals(sdk2.getPath(), registrySDK());

		// A valid path clears the error, re-enables the setup link and is applied to the registry
		// right away.
		text.setText(sdk1.getPath());
		assertNull(page.getErrorMessage());
		assertTrue(setupLink.isEnabled());
		assertEquals(sdk1.getPath(), registrySDK());
	}

	private static String registrySDK()
	{
		return IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTAIRSDK.KIND, null).getBasePath().toOSString();
	}

	private static void collect(Composite parent, List<Control> controls)
	{
		for (Control child : parent.getChildren())
		{
			controls.add(child);
			if (child instanceof Composite)
			{
				collect((Composite)child, controls);
			}
		}
	}

	private static Control find(List<Control> controls, Class<?> type, int index)
	{
		for (Control control : controls)
		{
			// index counts down on each match of the type, so index 2 returns the third such
			// control; null if there are fewer.
			if (type.isInstance(control) && index-- == 0)
			{
				return control;
			}
		}
		return null;
	}
}
