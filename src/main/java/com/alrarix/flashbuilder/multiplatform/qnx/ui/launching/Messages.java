/*
 * Holds the localized strings for the launching UI. When the class loads, Eclipse NLS fills every
 * public static String field from a properties bundle, matching each field name to a key.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.launching;

import org.eclipse.osgi.util.NLS;

/**
 * This class contains the messages used by the launching UI
 */
public class Messages extends NLS
{
	/**
	 * The base name of the properties file, resolved relative to the classpath. Locale-specific
	 * variants are chosen by NLS.
	 */
	private static final String BUNDLE_NAME = "com.alrarix.flashbuilder.multiplatform.qnx.ui.launching.messages"; //$NON-NLS-1$
	
	/**
	 * Each field name must equal a key in the bundle exactly. Renaming a field without renaming
	 * its key leaves NLS to substitute its missing-message text.
	 */
	public static String QnxOnDeviceLaunchingHandlerUI_installAndLaunchOnDevice0;
	public static String QnxOnDeviceLaunchingHandlerUI_noDevicesConfigured;
	public static String QnxOnDeviceLaunchingHandlerUI_Target;
	public static String QnxOnDeviceLaunchingHandlerUI_DeploymentGroup;
	public static String QnxOnDeviceLaunchingHandlerUI_PackagingLink;
	public static String QnxOnDeviceLaunchingHandlerUI_Password;
	public static String QnxOnDeviceLaunchingHandlerUI_SavePassword;
	public static String QnxOnDeviceLaunchingHandlerUI_onDeviceErrorSDK0;
	public static String QnxOnDeviceLaunchingHandlerUI_configure;
	public static String QnxOnDeviceLaunchingHandlerUI_configureTheContentsOfGeneratedPackage;
	public static String QnxOnDeviceLaunchingHandlerUI_sdkDoesNotSupportCaptiveRuntime;
	public static String QnxOnDeviceLaunchingHandlerUI_DeploymentMode;
	public static String QnxOnDeviceLaunchingHandlerUI_DeploymentMethod;
	public static String QnxOnDeviceLaunchingHandlerUI_DebugHost;
	public static String QnxOnDeviceLaunchingHandlerUI_DebugHostToolTip;
	public static String QnxOnDeviceLaunchingHandlerUI_useCaptiveRuntimeButton;
	public static String QnxOnDeviceLaunchingHandlerUI_DevelopmentMode;
	public static String QnxOnDeviceLaunchingHandlerUI_ProductionMode;
	
	/**
	 * These fields follow the same rule and come from the same bundle as the launching-handler
	 * strings above.
	 */
	public static String UnsupportedRuntimeStatusHandler_packageWithCaptiveQuestion;
	public static String UnsupportedRuntimeStatusHandler_packageWithCaptiveDlgTitle;
	
	/**
	 * The fields are assigned once, when the class is initialized, so they are filled before any
	 * of them is first read.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages( BUNDLE_NAME, Messages.class );
	}
	
	/**
	 * A private constructor, so the class is used only through its static fields.
	 */
	private Messages()
	{
	}
}
