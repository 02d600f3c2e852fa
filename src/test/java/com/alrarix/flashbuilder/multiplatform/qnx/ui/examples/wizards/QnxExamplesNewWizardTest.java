/*
 * Checks the example wizard's configuration defaults and the layout of the shipped HelloWorld
 * archive. missingAttributes feeds WizardConfiguration a dynamic proxy, so absent and empty
 * attributes can be set exactly. shippedArchiveImportsAtProjectTop opens the zip with the Eclipse
 * leveled structure provider to check what an import would lay out.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.examples.wizards;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.internal.wizards.datatransfer.ZipLeveledStructureProvider;
import org.junit.Test;

@SuppressWarnings("restriction")
public class QnxExamplesNewWizardTest
{
	@Test
	public void missingAttributes()
	{
		final Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("archive", "examples/HelloWorld.zip");
		attributes.put("pageTitle", "");
		attributes.put("openPath", "src/HelloWorld.as");
		attributes.put("openCheatSheet", "");
		// Every proxied call returns the map entry for its first argument, so a key not in the map
		// reads as null.
		WizardConfiguration configuration = new WizardConfiguration((IConfigurationElement)Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IConfigurationElement.class },
				(proxy, method, args) -> attributes.get(args[0])));
		assertEquals("examples/HelloWorld.zip", configuration.getArchivePath());
		// An absent name and an empty pageTitle are each expected to come back as "!" plus the
		// key.
		assertEquals("!name", configuration.getName());
		assertEquals("!pageTitle", configuration.getPageTitle());
		assertEquals("src/HelloWorld.as", configuration.getOpenFile());
		// The cheat sheet id is expected to be "" both when the attribute is empty and when it is
		// removed.
		assertEquals("", configuration.getCheatSheetId());
		attributes.remove("openCheatSheet");
		assertEquals("", configuration.getCheatSheetId());
	}

	@Test
	public void shippedArchiveImportsAtProjectTop() throws Exception
	{
		try (ZipFile zip = new ZipFile("src/main/resources/examples/HelloWorld.zip"))
		{
			ZipLeveledStructureProvider provider = new ZipLeveledStructureProvider(zip);
			List<?> top = provider.getChildren(provider.getRoot());
			// The archive must hold exactly one top-level entry.
			assertEquals(1, top.size());
			// Stripping one level drops that top folder, so the paths below are relative to the
			// project root.
			provider.setStrip(1);
			TreeSet<String> paths = new TreeSet<String>();
			for (Object entry : provider.getChildren(top.get(0)))
			{
				paths.add(new Path(provider.getFullPath(entry)).makeRelative().removeTrailingSeparator().toString());
			}
			assertTrue(paths.toString(), paths.contains(".project"));
			for (String path : paths)
			{
				// Each path must be a single segment, meaning files such as .project land directly
				// in the project, not in a subfolder.
				assertEquals(path, 1, new Path(path).segmentCount());
			}
		}
	}
}
