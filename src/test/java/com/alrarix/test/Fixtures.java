package com.alrarix.test;

import com.alrarix.flexide.multiplatform.qnx.BlackBerryTabletPlugin;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.widgets.Display;

/**
 * Test fixtures: SDK and device stand-ins copied from stubs/ into the folders that BBT_SDKS_DIR and BBT_DEVICES_DIR
 * name (set by the build), a developer certificate, and the SWT display.
 */
public final class Fixtures
{
	public static final String SDK = "blackberry-tablet-sdk-"; //$NON-NLS-1$

	private Fixtures()
	{
	}

	/**
	 * An installed copy of the SDK stand-in with this version.
	 */
	public static File sdk(String version) throws IOException
	{
		Path target = Paths.get(System.getenv("BBT_SDKS_DIR"), SDK + version); //$NON-NLS-1$
		if (!Files.exists(target))
		{
			copy(Paths.get("stubs/sdks/" + SDK + "2.1.0"), target); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return target.toFile();
	}

	/**
	 * Resets the devices to the stand-in's devices (tablet1, password "secret").
	 */
	public static File devices() throws IOException
	{
		Path target = Paths.get(System.getenv("BBT_DEVICES_DIR")); //$NON-NLS-1$
		delete(target);
		copy(Paths.get("stubs/devices"), target); //$NON-NLS-1$
		return target.toFile();
	}

	/**
	 * A new PKCS12 developer certificate with this password.
	 */
	public static File certificate(String password) throws Exception
	{
		File file = File.createTempFile("author", ".p12"); //$NON-NLS-1$ //$NON-NLS-2$
		file.delete();
		file.deleteOnExit();
		Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				password, "-alias", "author", "-keyalg", "RSA", "-dname", "CN=Author").inheritIO().start(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		if (keytool.waitFor() != 0)
		{
			throw new IOException("keytool failed"); //$NON-NLS-1$
		}
		return file;
	}

	/**
	 * Back to the SDK choice's default: the latest installed SDK.
	 */
	public static void useLatestInstalledSDK()
	{
		IEclipsePreferences preferences = BlackBerryTabletPlugin.getDefault().getPreferenceStore();
		preferences.remove(BlackBerryTabletAIRSDKProvider.USE_LATEST_INSTALLED_SDK);
		preferences.remove(BlackBerryTabletAIRSDKProvider.SDK_PATH);
	}

	public static Display display()
	{
		return Display.getDefault();
	}

	private static void copy(Path source, Path target) throws IOException
	{
		Files.createDirectories(target.getParent());
		try (Stream<Path> paths = Files.walk(source))
		{
			for (Path path : (Iterable<Path>)paths::iterator)
			{
				Files.copy(path, target.resolve(source.relativize(path).toString()), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}

	private static void delete(Path path) throws IOException
	{
		if (Files.exists(path))
		{
			try (Stream<Path> paths = Files.walk(path))
			{
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}
}
