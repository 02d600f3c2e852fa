/*
 * Plug-in lifecycle for the Flash Builder UI side: start records the shared instance and registers
 * the credentials prompt and the SDK UI provider, and stop clears the instance. Bundle files are
 * handed out as real files, and error statuses go to the plug-in log, or to standard error while
 * no instance is active.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui;

import com.alrarix.flashbuilder.multiplatform.qnx.ui.target.PromptQNXTargetCredentialsProvider;
import com.alrarix.flexide.multiplatform.qnx.target.IQNXTargetCredentialsProviderRegistry;
import com.alrarix.tools.bbt.ui.sdk.AbstractSDKUIProvider;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. On start it registers the credentials prompt and the SDK UI provider.
 */
public class Activator extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui"; //$NON-NLS-1$

	/**
	 * Set only between start and stop; null outside that span.
	 */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception
	{
		// The superclass is started first, so the instance is fully started before it is published
		// and the providers are registered.
		super.start(context);
		plugin = this;
		IQNXTargetCredentialsProviderRegistry.INSTANCE.addProvider(new PromptQNXTargetCredentialsProvider());
		AbstractSDKUIProvider.setProvider(new FlashBuilderSDKUIProvider());
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault()
	{
		return plugin;
	}

	/**
	 * Returns a file of this plug-in as a real file, extracted from the bundle's jar when needed.
	 */
	public File getFileInPlugin(IPath path) throws IOException
	{
		// find returns null when the bundle has no such entry, which becomes an IOException
		// instead of a null file.
		URL url = FileLocator.find(getBundle(), path, null);
		if (url == null)
		{
			throw new IOException("No such file in the plug-in: " + path); //$NON-NLS-1$
		}
		// toFileURL extracts the entry to a local cache when the bundle is a jar, so the returned
		// path exists on disk.
		return new File(FileLocator.toFileURL(url).getPath());
	}

	public static void error(String message)
	{
		log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	public static void error(Throwable e)
	{
		log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	private static void log(IStatus status)
	{
		// Before start or after stop there is no log to write to, so the status is printed
		// instead.
		if (plugin != null)
		{
			plugin.getLog().log(status);
		}
		else
		{
			System.err.println(status);
		}
	}
}
