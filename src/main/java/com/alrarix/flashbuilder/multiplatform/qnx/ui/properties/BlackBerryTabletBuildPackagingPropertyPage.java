/*
 * Binds the inherited multi-platform build packaging property page to a single platform. The base
 * page asks getPlatformID which platform it edits, and this subclass always answers with one fixed
 * platform identifier. The two public constants hold the identifiers of two page variants.
 */
package com.alrarix.flashbuilder.multiplatform.qnx.ui.properties;

import com.adobe.flashbuilder.project.multiplatform.ui.properties.MultiPlatformBuildPackagingPropertyPage;

public class BlackBerryTabletBuildPackagingPropertyPage extends MultiPlatformBuildPackagingPropertyPage
{
	public static final String PAGE_ID = "com.alrarix.flashbuilder.multiplatform.qnx.ui.properties.BlackBerryTabletBuildPackagingPropertyPage"; //$NON-NLS-1$
	public static final String PAGE_ID_AS = "com.alrarix.flashbuilder.multiplatform.qnx.ui.properties.BlackBerryTabletActionScriptBuildPackagingPropertyPage"; //$NON-NLS-1$
	
	public BlackBerryTabletBuildPackagingPropertyPage()
	{
	}
	
	protected String getPlatformID()
	{
		return "com.alrarix.flexide.multiplatform.qnx.platform"; //$NON-NLS-1$
	}
}
