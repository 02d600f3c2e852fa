/*
 * Drives the on-device launch handler UI against a fake launch configuration built from dynamic
 * proxies. config() wraps a working copy that reads and writes the shared attributes map, a
 * project whose output folder is /ws/proj/bin-debug, and an application file Main.mxml. Because
 * attributes outlives each config() call, applySettings on one config can be read back by a UI
 * opened later with another. setUp creates targets "one" and "two", makes two the default and
 * selects SDK 2.1.0 by path; reset removes the targets and restores the latest-installed setting.
 * Widgets are found by walking the shell tree, checkboxes by their label.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.launching;

import static org.junit.Assert.*;

import com.adobe.flexbuilder.project.actionscript.IActionScriptProject;
import com.adobe.flexide.launching.multiplatform.MultiPlatformLaunchConfiguration;
import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.launching.QnxOnDeviceLaunchHandler;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTarget;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetManager;
import com.alrarix.test.Fixtures;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class QnxOnDeviceLaunchingHandlerUITest
{
	/**
	 * Prefix of the launch attribute keys that the assertions read from attributes.
	 */
	private static final String ATTR = "com.alrarix.flexide.multiplatform.qnx.launching.";

	private final IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
	private final Shell shell = new Shell(Fixtures.display());
	/**
	 * Backing store of the working-copy proxy; it persists across config() calls within one test.
	 */
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private IQNXTarget one;
	private IQNXTarget two;

	@Before
	public void setUp() throws Exception
	{
		// Clears targets left by another test first, so the combo lists exactly one and two.
		reset();
		one = IQNXTargetManager.INSTANCE.addTarget("one", "tablet1", null);
		two = IQNXTargetManager.INSTANCE.addTarget("two", "tablet2", null);
		// With two as default, a configuration with no saved target shows "two".
		IQNXTargetManager.INSTANCE.setDefaultTarget(two);
		useSDK("2.1.0");
		shell.setLayout(new GridLayout());
	}

	@After
	public void reset()
	{
		for (IQNXTarget target : IQNXTargetManager.INSTANCE.getTargets())
		{
			IQNXTargetManager.INSTANCE.removeTarget(target);
		}
		Fixtures.useLatestInstalledSDK();
	}

	@After
	public void dispose()
	{
		shell.dispose();
	}

	private void useSDK(String version) throws Exception
	{
		// Turning off latest-installed makes the provider use SDK_PATH, set on the next line.
		preferences.putBoolean(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK, false);
		preferences.put(BlackBerryTabletAIRSDKProvider.SDK_PATH, Fixtures.sdk(version).getPath());
	}

	private static <T> T proxy(Class<T> type, Map<String, Object> results)
	{
		// The handler ignores arguments and returns the entry for the method name, or null for any
		// method not in the map.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> results.get(method.getName())));
	}

	private MultiPlatformLaunchConfiguration config()
	{
		ILaunchConfigurationWorkingCopy wc = (ILaunchConfigurationWorkingCopy)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunchConfigurationWorkingCopy.class }, (p, method, args) -> {
					if (method.getName().equals("setAttribute"))
					{
						// setAttribute returns the previous value, as the interface's put-like
						// contract suggests.
						return attributes.put((String)args[0], args[1]);
					}
					if (method.getName().equals("getAttribute"))
					{
						// getAttribute returns the stored value or the default passed as its
						// second argument, so unset keys behave as on a real configuration.
						return attributes.getOrDefault(args[0], args[1]);
					}
					// getName gives "Main"; with the output folder this yields the expected
					// /ws/proj/bin-debug/Main.bar.
					return method.getName().equals("getName") ? "Main" : null;
				});
		Map<String, Object> output = new HashMap<String, Object>();
		output.put("getLocation", new Path("/ws/proj/bin-debug"));
		Map<String, Object> project = new HashMap<String, Object>();
		project.put("getOutputContainer", proxy(IContainer.class, output));
		IFile application = proxy(IFile.class, Map.of("getFullPath", new Path("/proj/src/ui/Main.mxml")));
		return new MultiPlatformLaunchConfiguration(wc, proxy(IActionScriptProject.class, project), null, new QnxOnDeviceLaunchHandler(),
				application);
	}

	/**
	 * Depth-first, with each parent added before its children; the results are appended to the
	 * list passed in, which is then returned.
	 */
	private List<Control> controls(Composite parent, List<Control> controls)
	{
		for (Control child : parent.getChildren())
		{
			controls.add(child);
			if (child instanceof Composite)
			{
				controls(((Composite)child), controls);
			}
		}
		return controls;
	}

	private Button checkbox(String text)
	{
		for (Control control : controls(shell, new ArrayList<Control>()))
		{
			if (control instanceof Button && ((Button)control).getText().equals(text))
			{
				return (Button)control;
			}
		}
		// Null when no button has that label; runWithOldSDK relies on this to show that the
		// install checkbox was never created.
		return null;
	}

	private Combo combo()
	{
		for (Control control : controls(shell, new ArrayList<Control>()))
		{
			if (control instanceof Combo)
			{
				// First combo in tree order; the target selector is the only combo these tests
				// expect.
				return (Combo)control;
			}
		}
		return null;
	}

	private QnxOnDeviceLaunchingHandlerUI open(String mode)
	{
		QnxOnDeviceLaunchingHandlerUI ui = new QnxOnDeviceLaunchingHandlerUI();
		MultiPlatformLaunchConfiguration config = config();
		// The controls are created first, then initialize fills them from the configuration.
		ui.createLaunchHandlerUI(shell, config, mode);
		ui.initialize(config);
		return ui;
	}

	@Test
	public void debugSettingsAppliedAndShown() throws Exception
	{
		QnxOnDeviceLaunchingHandlerUI ui = open("debug");
		Combo combo = combo();
		assertEquals(Arrays.asList("one", "two"), Arrays.asList(combo.getItems()));
		assertEquals("two", combo.getText());
		Button install = checkbox(Messages.QnxOnDeviceLaunchingHandlerUI_installAndLaunchOnDevice0);
		Button captive = checkbox(Messages.QnxOnDeviceLaunchingHandlerUI_useCaptiveRuntimeButton);
		assertTrue(install.getSelection());
		assertTrue(captive.isEnabled());
		assertFalse(captive.getSelection());
		// Initialized again, as when the user comes back to this configuration: one click on the SDK error link
		// still opens one preference dialog.
		ui.initialize(config());
		// The error link is private, so it is read by reflection to count its selection listeners.
		Field errorLink = QnxOnDeviceLaunchingHandlerUI.class.getDeclaredField("onDeviceErrorLink");
		errorLink.setAccessible(true);
		assertEquals(1, ((Link)errorLink.get(ui)).getListeners(SWT.Selection).length);

		combo.select(0);
		// select() fires no event, so Selection is sent by hand for the UI to take the new target.
		combo.notifyListeners(SWT.Selection, new Event());
		install.setSelection(false);
		captive.setSelection(true);
		ui.applySettings(config());
		// The bar path is the output location plus the configuration name and ".bar", in OS form.
		assertEquals(new Path("/ws/proj/bin-debug/Main.bar").toOSString(), attributes.get(ATTR + "ATTR_BAR_FILE_PATH"));
		// Unticking install on device stores the manual-launch deploy command.
		assertEquals("Launch Manually", attributes.get(ATTR + "ATTR_DEPLOY_COMMAND"));
		assertEquals(true, attributes.get(ATTR + "ATTR_USE_CAPTIVE_RUNTIME"));
		assertEquals(one.getId(), attributes.get(ATTR + "ATTR_TARGET"));

		// Disposes the old controls so the reopened UI is the only one found by combo() and
		// checkbox().
		for (Control control : shell.getChildren())
		{
			control.dispose();
		}
		// Reopening shows the saved target and checkboxes from attributes, not the defaults.
		open("debug");
		assertEquals("one", combo().getText());
		assertFalse(checkbox(Messages.QnxOnDeviceLaunchingHandlerUI_installAndLaunchOnDevice0).getSelection());
		assertTrue(checkbox(Messages.QnxOnDeviceLaunchingHandlerUI_useCaptiveRuntimeButton).getSelection());
	}

	@Test
	public void runWithOldSDK() throws Exception
	{
		useSDK("1.0.0");
		// Captive runtime is preset to true to show that the old SDK overrides it.
		attributes.put(ATTR + "ATTR_USE_CAPTIVE_RUNTIME", true);
		QnxOnDeviceLaunchingHandlerUI ui = open("run");
		// In run mode with SDK 1.0.0 the install checkbox is not created at all.
		assertNull(checkbox(Messages.QnxOnDeviceLaunchingHandlerUI_installAndLaunchOnDevice0));
		Button captive = checkbox(Messages.QnxOnDeviceLaunchingHandlerUI_useCaptiveRuntimeButton);
		assertFalse(captive.isEnabled());
		assertFalse(captive.getSelection());
		// applySettings writes false over the preset true, leaves no deploy command, and stores
		// the default target two.
		ui.applySettings(config());
		assertFalse(attributes.containsKey(ATTR + "ATTR_DEPLOY_COMMAND"));
		assertEquals(false, attributes.get(ATTR + "ATTR_USE_CAPTIVE_RUNTIME"));
		assertEquals(two.getId(), attributes.get(ATTR + "ATTR_TARGET"));
	}
}
