package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.flexide.multiplatform.qnx.BBTAIRSDK;
import com.alrarix.flexide.multiplatform.qnx.sdk.BlackBerryTabletAIRSDKProvider;
import com.alrarix.tools.bbt.core.packaging.AirBarPackagerTool;
import com.alrarix.tools.bbt.core.signing.BarSigner;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * A BlackBerry Tablet SDK: its folder, its tools and their validation.
 */
public interface IBlackBerryTabletSDKDescriptor
{
	IPath getBasePath();

	/**
	 * The folder that holds the SDK's command-line tools.
	 */
	IPath getToolPath();

	IValidator getValidator();

	AirBarPackagerTool getBarPackager();

	BarSigner getBarSigner();

	interface IValidator
	{
		/**
		 * OK only when the SDK folder holds the SDK's tools.
		 */
		IStatus validate();
	}

	interface IRegistry
	{
		/**
		 * The SDK in use for one kind of SDK. Every project uses the workspace's SDK.
		 */
		IRegistry INSTANCE = new IRegistry()
		{
			public IBlackBerryTabletSDKDescriptor getSDK(String kind, IProject project)
			{
				return BBTAIRSDK.KIND.equals(kind) ? BlackBerryTabletAIRSDKProvider.getSDK() : null;
			}
		};

		IBlackBerryTabletSDKDescriptor getSDK(String kind, IProject project);
	}
}
