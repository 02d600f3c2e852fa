/*
 * Holds the localized strings for this package. When the class loads, NLS fills each public static
 * String field with the bundle entry whose key matches the field name, so field names and bundle
 * keys must stay in step. The private constructor prevents instances.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS 
{
	private static final String BUNDLE_NAME = "com.alrarix.flashbuilder.multiplatform.qnx.ui.properties.messages"; //$NON-NLS-1$

	public static String BlackBerryTabletProjectBuildPackagingUI_IncludeBBTLibrariesInTheBuildPath;
	public static String BlackBerryTabletProjectBuildPackagingUI_BBTIsNotInitialized;
	public static String BlackBerryTabletProjectBuildPackagingUI_EnableDigitalSigning;
	public static String BlackBerryTabletProjectBuildPackagingUI_ConfigureKeysAndCerts;
	public static String BlackBerryTabletProjectBuildPackagingUI_extraPackagingOptions;
	public static String BlackBerryTabletProjectBuildPackagingUI_extraOptionsExplanation;
	public static String BlackBerryTabletProjectBuildPackagingUI_missingSDK1;
	public static String BlackBerryTabletProjectBuildPackagingUI_advanced;
	
	static{
		// initialise resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages(){}
}
